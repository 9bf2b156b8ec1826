/*
 * Shows a screen with one button. Once UrlUtil.initPSUrl() succeeds, the button toasts the current
 * URL and starts a worker thread that makes two parking requests in turn. The first goes by domain
 * with the user's ids and the stored area addresses and ports, and the second goes to
 * strAccessCarparkUrl1. The thread passes the first reply, the second URL and the second reply to
 * handler as code 5, which toasts each one on the main thread in that order.
 */
package com.miririx.yunbanlv.updateapk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

public class LinkActivity extends Activity
{
	String mobile;
	Button passwaysjzx;

	/**
	 * The handler is created as a field while the activity is built on the main thread, so it is
	 * bound to the main looper and its toasts run there even when the messages come from worker
	 * threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg)
		{
			// Codes: 0 sent, 1 bad phone number, 2 wrong device, 3 account locked, 4 other
			// failure, 5 the text in obj (a URL or reply of the button's requests); other values
			// show nothing.
			switch (msg.what)
			{
			case 0:
				Toast.makeText(LinkActivity.this, "发送成功，请等待。。。。。", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(LinkActivity.this, "手机号错误", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(LinkActivity.this, "设备不对", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(LinkActivity.this, "账户被锁定", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(LinkActivity.this, "发送失败", Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(LinkActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);
		StringUtil.print("LinkActivity  onCreate-------------------");
		this.init();
	}

	@SuppressLint("ShowToast")
	private void init()
	{
		try
		{
			StringUtil.print("PasswordActivity  init----------------------");
			passwaysjzx = (Button) findViewById(R.id.passwaysjzx);
			passwaysjzx.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// When initPSUrl returns false, nothing happens: there is no toast and no
					// request.
					if (UrlUtil.initPSUrl())
					{
						// This toast is shown on the main thread before the worker starts, so the
						// URL appears before any reply.
						Toast.makeText(LinkActivity.this, GlobalVariableUtil.url, 500).show();

						// The requests block, so they run on a worker thread, which hands each
						// URL and reply to handler (code 5) to be shown.
						new Thread()
						{
							@Override
							public void run()
							{
								//按域名发送车场请求
								String result = HttpUrlUtil.httpAccessCarparkByDomain(GlobalVariableUtil.url, "44",
										UserUtil.guid, UserUtil.uuid, UserUtil.alias, UserUtil.mobile, "44", "44",
										GlobalVariableUtil.userRegAreaIP1, GlobalVariableUtil.userRegAreaIP2,
										GlobalVariableUtil.userRegAreaPortHttp, GlobalVariableUtil.userRegAreaPortHttps, "44",
										"44", "44", "44", "0");

								// Code 5 carries the reply text itself as obj, so handler shows
								// whatever came back. The long toasts queue up, so each one waits
								// until the one before it has gone.
								handler.obtainMessage(5, result).sendToTarget();
								//发送车场请求
								handler.obtainMessage(5, GlobalVariableUtil.strAccessCarparkUrl1).sendToTarget();
								// This runs only after the first request has returned, since both
								// calls block this thread one after the other, and its reply is
								// shown after the URL toast.
								result = HttpUrlUtil.httpAccessCarpark(GlobalVariableUtil.strAccessCarparkUrl1, UserUtil.guid,
										UserUtil.uuid, "555", "6666");

								handler.obtainMessage(5, result).sendToTarget();
							}
						}.start();
					}

				}
			});
		} catch (Exception e)
		{
			// A failure while finding the button or setting its listener is only printed, and the
			// screen then stays up without a working button.
			e.printStackTrace();
		}
	}

	class FindPasswordThread extends Thread
	{

		@Override
		public void run()
		{
			StringUtil.print("FindPasswordThread--------------------");
			try
			{
				if (!"".equals(UserUtil.guid) && !"".equals(GlobalVariableUtil.userRegAreaIP1)
						&& !"".equals(GlobalVariableUtil.userRegAreaIP2) && UrlUtil.initPSUrl())
				{
					// 第一次提交信息
					String result = HttpUrlUtil.getHttpPostResultForFindPasswordUrl(
							GlobalVariableUtil.strSendSMSUrl1, UserUtil.guid, UserUtil.alias, mobile, UserUtil.email,
							UserUtil.uuid, UserUtil.imsi);
					// 如果第一次提交失败就继续提交一次
					if (result == null || "exception".equals(result) || "1,89".equals(result))
					{
						result = HttpUrlUtil.getHttpPostResultForFindPasswordUrl(
								GlobalVariableUtil.strSendSMSUrl1, UserUtil.guid, UserUtil.alias, mobile,
								UserUtil.email, UserUtil.uuid, UserUtil.imsi);
					}

					StringUtil.print("FindPasswordThread  result:::::::::::::::::" + result);

					if (!"exception".equals(result))
					{
						if ("0".equals(result))
						{
							StringUtil.print("发送成功！");
							handler.sendEmptyMessage(0);
						} else
						{
							StringUtil.print("发送失败！");
							String[] resultA = result.split(",");
							if ("1".equals(resultA[0]))
							{
								if ("03".equals(resultA[1]))//03 == 账户被锁定
								{
									handler.sendEmptyMessage(3);
								} else if ("37".equals(resultA[1]))//37 == 手机号错误
								{
									handler.sendEmptyMessage(1);
								} else if ("00".equals(resultA[1]))//00 == 设备不对
								{
									handler.sendEmptyMessage(2);
								} else
								{
									handler.sendEmptyMessage(4);
								}
							}
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();

			}
		}
	}

}
