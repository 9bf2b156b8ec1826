/*
 * Shows two versions. The installed versionName is read synchronously in onCreate. The server's
 * version is fetched on a background thread and passed to the main-thread handler, which writes it
 * into tvServerVersion.
 */
package com.miririx.yunbanlv.updateapk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.miririx.yunbanlv.R;

/**
 * Version page: the installed versionName and the version in the server's AppConfig.txt
 * (characters 9 to 12, as MyInfoActivity reads it).
 */
public class current_version extends Activity {
	private static final String CONFIG_URL = "https://www.server.example:9600/app/AppConfig.txt";
	private TextView tvServerVersion;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tvServerVersion.setText("最新版本：" + msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_version);
		TextView tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
		tvServerVersion = (TextView) findViewById(R.id.tv_server_version);
		// This fallback is what appears if the package lookup throws.
		String versionName = "1.00";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvCurrentVersion.setText("当前版本：" + versionName);
		new Thread() {
			@Override
			public void run() {
				String version = "获取失败";
				String banben = NetworkTool.getBanben(CONFIG_URL);
				// At least 13 characters are needed so substring(9, 13) has four characters to
				// take; shorter text leaves 获取失败.
				if (banben.length() >= 13) {
					version = banben.substring(9, 13);
				}
				// The text goes through the handler because views may only be changed on the main
				// thread.
				handler.obtainMessage(0, version).sendToTarget();
			}
		}.start();
	}
}
