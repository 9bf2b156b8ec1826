/*
 * Starts a WeChat Pay payment in three steps, each run through `handler` on the main thread. In
 * `onCreate`, message 1 starts a thread that runs `GetNetIp`, which stores the server's text reply
 * in `amount`. In `pay`, message 2 starts `payweixinthread`; it posts `amount` to the WeChat API
 * endpoint, stores the comma-separated reply in `back`, and sends message 3. That message makes
 * `genPayReq` fill `req` and send it through `msgApi`. `amount`, `back` and `req` are shared
 * between the worker threads and the handler, and `order_ID` is static.
 */
package com.miririx.yunbanlv.personalaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class PayActivity extends Activity{
	ImageView callback_image;
	private ProgressDialog progressDialog;
	String amount;
	StringBuffer sb;
	/**
	 * Public and static, so it is shared by every instance; genPayReq overwrites it with the
	 * eighth reply field each time it builds a request.
	 */
	public static String order_ID="";
	final IWXAPI msgApi=WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	Map<String,String> resultunifiedorder;
	/**
	 * Reply text written by payweixinthread and split by genPayReq; it stays null until the
	 * request thread has finished.
	 */
	private String back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_external);
		TextView tvPrice = (TextView)findViewById(R.id.product_price);
		tvPrice.setText(GlobalVariableUtil.moneyAlipay);
		callback_image = (ImageView)findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		req=new PayReq();
		sb=new StringBuffer();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// Network access is queued here and done on a separate thread, because Android rejects
		// network calls on the main thread.
		handler.sendEmptyMessage(1);
		}
	/**
	 * Message codes: 0 builds the request without touching the dialog, 1 fetches `amount`, 2
	 * starts the payment request thread, 3 dismisses the dialog and builds the request, 4 only
	 * dismisses the dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				genPayReq();
				break;
			case 1:
				new Thread(){
					public void run() {
					PayActivity.this.GetNetIp();
					};
				}.start();
				
				break;
			case 2:
				new payweixinthread().start();
				break;
			case 3:
				
				// progressDialog is set by now because pay() shows it in the same call that queues
				// message 2, before the request thread even starts.
				progressDialog.dismiss();
				genPayReq();
				
				break;
			case 4:
				
				// Queued by pay() 4000 ms ahead, so the dialog closes even if payweixinthread
				// throws and never sends message 3.
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Concatenates the body lines with no separators, so "a\nb" becomes "ab". A non-200 status or
	 * any exception returns null and leaves `amount` at its previous value.
	 */
	public String GetNetIp() {
		try {
			StringUtil.print("kaishishishsishishs");
			StringUtil.print(HttpUtil.getYWSJZXURL()+"GetWideIpServlet");
			URL infoUrl = new URL(HttpUtil.getYWSJZXURL()+"GetWideIpServlet");
			URLConnection connection = infoUrl.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			if(httpConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
				InputStream inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line= null;
				while((line=reader.readLine())!=null){
					strber.append(line);
				}
				inStream.close();
				String wideIp = strber.toString();
				StringUtil.print("获取到的wideip为：：：：：：：：：：k"+wideIp+"k");
				amount=wideIp;
				return amount;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void pay(View v){	
		handler.sendEmptyMessage(2);
		showProgressDialog("", "正在跳转微信");	
		handler.sendEmptyMessageDelayed(4, 4000);
	}
	private void genPayReq(){
		try {
			// A first field of "1" means a server error. Otherwise fields 1–7 map in order to
			// appId, partnerId, prepayId, nonceStr, timeStamp, sign and order_ID:
			// "0,a,b,c,d,e,f,g" gives appId "a" and order_ID "g". A null `back` or fewer than
			// eight fields throws, and the exception is caught here, so no request is sent.
			String[] data = back.split(",");
			if(data[0].equals("1")){
				Toast.makeText(PayActivity.this, "服务器异常", 3000).show();
			}else{
				StringUtil.print("back::::"+back);
				req.appId =	data[1];
				req.partnerId = data[2];
				req.prepayId = data[3];			
				req.packageValue = "Sign=WXPay";
				req.nonceStr = data[4];
				req.timeStamp = data[5];
				req.sign = data[6];
				order_ID = data[7];
				sendPayReq();
			}
		} catch (Exception e) {
					e.printStackTrace();
		}
	}
	/**
	 * The first call creates a dialog that is indeterminate and cannot be cancelled. Later calls
	 * change the title and message only while it is showing; otherwise show() brings back the old
	 * text.
	 */
	public void showProgressDialog(String title, String message) {
    	if(progressDialog == null) {
    		progressDialog = ProgressDialog.show(this, title, message, true,
					  false);
    	} else {
    		if(progressDialog.isShowing()) {
    			progressDialog.setTitle(title);
    			progressDialog.setMessage(message);
    		}
    	}
    	progressDialog.show();
    }
	private void sendPayReq() {
		StringUtil.print("sendPayReq-----------------------");
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}
    class payweixinthread extends Thread{
    	public void run() {
    		StringUtil.print("payweixinthread---------------");
    		try {
    			String result=null;
    			
    			// The global URL fields are rebuilt on every run, so changes to psUrl1 and psUrl2
    			// take effect on the next payment.
    			GlobalVariableUtil.strWeixinUrl1 = GlobalVariableUtil.psUrl1+"WeChatApi";
    			GlobalVariableUtil.strWeixinUrl2 = GlobalVariableUtil.psUrl2+"WeChatApi";
    			result = HttpUrlUtil.weixinzhifu(GlobalVariableUtil.strWeixinUrl1,
    					GlobalVariableUtil.moneyUpay,amount, UserUtil.guid);
    			// The second base URL is tried only when the first returns null or the literal
    			// "exception". Whatever comes back, even null, is still handed to genPayReq.
    			if(result==null||"exception".equals(result)){
    				StringUtil.print("GlobalVariableUtil.strWeixinUrl2::::"+GlobalVariableUtil.strWeixinUrl2);
    				result = HttpUrlUtil.weixinzhifu(GlobalVariableUtil.strWeixinUrl2,
							GlobalVariableUtil.moneyUpay,amount, 
							UserUtil.guid);
    			}
    			
    			StringUtil.print("payweixinthread result:::::::::::::::::"+result);
    			
    			// An exception before this line skips message 3, leaving the message-4 timeout as
    			// the only thing that closes the dialog.
    			back=result;
    			handler.sendEmptyMessage(3);
    		} catch (Exception e) {
				e.printStackTrace();
    		}
		}
    }
}
