/*
 * Shows a carpark name passed in by the launching Intent and then, on a background thread, posts
 * the carpark uid and uid to a charge-standard servlet. A reply other than "0" is split on commas
 * into resultA, whose first element is compared with "n".
 */
package com.miririx.yunbanlv.carpark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

public class TingchechangDetailActivity extends Activity{
	private String tingcheName = "";
	private String carparkUid = "";
	private String uid = "";
	private String type = "";
	/**
	 * Built once, when the class is loaded, from the base address in GlobalVariableUtil.psUrl1.
	 */
	private static String strGetCarparkDetailUrl = GlobalVariableUtil.psUrl1
			+ "GetCarparkChargeStandardServlet";
	private Context context;
	private String[] resultA = null;
	private TextView tingchechangName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytingchechang_xinxi_activity);
		context = this;
		//设置
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The four extras are read by these exact keys, including "carparUid", so the caller must
		// use the same spellings.
		tingcheName = b.getString("tingchechangName");
		carparkUid = b.getString("carparUid");
		uid = b.getString("guid");
		type = b.getString("type");
		// findview runs after tingcheName is read, because it copies that name into the title
		// view.
		findview();
		GetCarparkDetailThread getDetailThread = new GetCarparkDetailThread();
		getDetailThread.start();
	}
	
	//组件初始化
	public void findview(){
		tingchechangName = (TextView)findViewById(R.id.tingchechang_xiangqing_text);
		tingchechangName.setText(tingcheName);
	}
	
	class GetCarparkDetailThread extends Thread {

		@Override
		public void run() {
			Log.e("GetMyCarThread", "0000000000000000000000000000000000000");
			StringUtil.print("GetMyCarThread---------------");
			StringUtil.print("carparUid+++++++" + carparkUid);
			StringUtil.print("type+++++++" + type);
			StringUtil.print("uid+++++++" + UserUtil.guid);
			
			try {
				String result = HttpUrlUtil.getHttpPostResultForGetCarDetail(
						strGetCarparkDetailUrl, carparkUid, uid, "0");
				StringUtil.print("result----------" + result);
				// Replacing null with "exception" keeps the split below from failing; with no
				// comma it yields a one-element array whose first element is not "n".
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print(
								"result:::::::::::::::::777777777   " + result);

				if("0".equals(result)){
					
				}else{
					resultA = result.split(",");
					StringUtil.print("myCarInfoList len  "+ resultA.length);
					if ("n".equals(resultA[0])) {
						//车辆信息
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
