/*
 * Runs an Alipay payment in two background hops joined by `mHandler`. `pay` starts `getOrderID`,
 * which fetches an order string from the AliPayApi endpoint (base URL 1, then 2 on failure),
 * stores it in `payInfo` and posts OPEN_PAY. The handler then runs `payRunnable` on a new thread;
 * it passes `payInfo` to `PayTask.pay` and posts the raw result as SDK_PAY_FLAG. On that message
 * the handler parses the result with `PayResult` and shows a toast chosen by its status code.
 * `postResultofzhifubaoThread` reports a charge to AlipayServlet, and `getOutTradeNo` builds a
 * time-based order number.
 */
package com.miririx.yunbanlv.personalaccount;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 完整的支付流程
 * 
 * 1.调用pay接口，获取到服务端创建订单信息。
 * 2.然后商户app调用alipay sdk 的pay接口将订单信息传递给SDK，发起支付。
 */
public class PayDemoActivity extends FragmentActivity {

	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the SDK's raw result string, OPEN_PAY says
	 * the order string is ready in payInfo.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int OPEN_PAY = 2;
	/**
	 * Assigned in pay() and read when OPEN_PAY arrives.
	 */
	Runnable payRunnable;
	ImageView callback_image;
	String result = null; 
	/**
	 * Epoch milliseconds as a decimal string, fixed when the instance is built, so every report
	 * from this activity uses the same id.
	 */
	String orderId = String.valueOf(Calendar.getInstance()
			.getTimeInMillis());

	private String amount2;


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
	}

	class postResultofzhifubaoThread extends Thread{
		private String amount1;
		public void run() {
			StringUtil.print("postResultofzhifubaoThread---------------");
			try {
				String result=null;
				// Inserting at the string's length is the same as appending, so "12" becomes
				// "1200".
				String charge_number=new StringBuilder().append(GlobalVariableUtil.moneyAlipay)
						.insert(GlobalVariableUtil.moneyAlipay.length(), "00").toString();
				GlobalVariableUtil.strAlipayUrl1 = GlobalVariableUtil.psUrl1+"AlipayServlet";
				GlobalVariableUtil.strAlipayUrl2 = GlobalVariableUtil.psUrl2+"AlipayServlet";
				// Unlike the other requests, this one tries the second base URL first and falls
				// back to the first on null or "exception". The reply is only logged.
				result = HttpUrlUtil.postResultofzhifubao(GlobalVariableUtil.strAlipayUrl2,
						"0", UserUtil.guid,orderId, charge_number);
				if(result==null||"exception".equals(result)){
					StringUtil.print("GlobalVariableUtil.strAlipayUrl1::::"+GlobalVariableUtil.strAlipayUrl1);
					result = HttpUrlUtil.postResultofzhifubao(GlobalVariableUtil.strAlipayUrl1,
							"0", UserUtil.guid,orderId, charge_number);
				}
				
				StringUtil.print("result:::::::::::::::::"+result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class getOrderID extends Thread{
		private String amount1;
		public void run() {
			StringUtil.print("getOrderID---------------");
			try {
				String result=null;
				
				String charge_number = GlobalVariableUtil.moneyAlipay;
				GlobalVariableUtil.strAlipay1 = GlobalVariableUtil.psUrl1+"AliPayApi";
				GlobalVariableUtil.strAlipay2 = GlobalVariableUtil.psUrl2+"AliPayApi";
				result = HttpUrlUtil.getOrderIdHttp(GlobalVariableUtil.strAlipay1,
						charge_number, UserUtil.guid);
				if(result==null||"exception".equals(result)){
					StringUtil.print("url::::"+GlobalVariableUtil.strAlipay2);
					result = HttpUrlUtil.getOrderIdHttp(GlobalVariableUtil.strAlipay2,
							charge_number, UserUtil.guid);
				}
					
				// payInfo is written before OPEN_PAY is posted, so payRunnable reads this value
				// when it runs. If both URLs fail, null or "exception" is stored and OPEN_PAY is
				// still sent.
				payInfo = result;	
				StringUtil.print("获取订单result:::::::::::::::::"+result);
				Message msg=new Message();
				msg.what=OPEN_PAY;
				msg.obj=result;
				// Any exception above stops this message, so the payment never opens.
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 支付宝支付业务
	 */
	String payInfo = "";
	public void pay(View v) {
		
		// The thread starts before payRunnable is assigned. That is fine because OPEN_PAY is
		// handled later on this same main thread, after this method has returned.
		new getOrderID().start();
		  payRunnable = new Runnable() {
			@Override
			public void run() {
				StringUtil.print("payRunnable--------------------");
                // PayTask.pay waits until the payment UI finishes, so it runs on its own thread
                // and sends its result back through mHandler.
                PayTask alipay = new PayTask(PayDemoActivity.this);

                //调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
			}
		};
	}

	/**
	 * 获取支付宝 SDK 版本号。
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	private String getOutTradeNo() {
		// Ten digits of month-to-second time, then the random int (which may start with a minus
		// sign), cut to 15 characters. That keeps the time digits plus the first five characters
		// of the random part.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Fixed signature-type fragment, in the quoted key="value" form.
		return "sign_type=\"RSA\"";
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// PayResult splits the raw SDK string into the status and the result text
					// logged below. The toast reflects only this client-side status; nothing is
					// sent to the server here.
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					StringUtil.print("resultInfo============="+resultInfo);
					String resultStatus = payResult.getResultStatus();
					StringUtil.print("resultStatus============="+resultStatus);
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						try{
							StringUtil.print("调用postResultofzhifubao方法开始");
							StringUtil.print("调用postResultofzhifubao方法结束"+result);
							Toast.makeText(PayDemoActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
						}
						catch(Exception e){
							StringUtil.print("zxcxzcxzcxzcxzczxcxzcxzc");
						}
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(PayDemoActivity.this, "8000" + "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(PayDemoActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}

			case OPEN_PAY: {
				// A new thread is started on each OPEN_PAY, so each order string gets its own
				// PayTask call.
				new Thread(payRunnable).start();
				break;
			}

			default:
				break;
			}
		};
	};

}
