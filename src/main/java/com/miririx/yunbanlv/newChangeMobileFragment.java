/*
 * Lets a user find their account by an 11-digit phone number and move it onto the current device.
 * A search thread posts the number to one server, falls back to a second, keeps the
 * comma-separated reply in the shared static list and sends message 0 so the static handler binds
 * the adapter. The adapter's row splits that reply into account and server fields and opens a
 * password dialog; confirming it starts the change thread. The change thread posts to the
 * account's own servers, saves a matching reply in the local user table and opens the main screen.
 * Every outcome reaches the user through handler codes 0 to 8.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class newChangeMobileFragment extends Activity
{
	private Button btnSearchMyselfByMobile;
	private AlertDialog retrieveMyselfAlert;

	
	/**
	 * Set in initView before any dialog, adapter or handler use; the static handler casts it to
	 * Activity, so it must be set before a worker thread can send a message.
	 */
	static Context context = null;
	//变更请求是否正在进行
	static boolean isFindMyselfByMobile = false;
	/**
	 * Starting values only; the change thread rebuilds both URLs from the selected account's ip1,
	 * ip2 and portHttps before posting.
	 */
	static  String strChangeMobileUrl1 = GlobalVariableUtil.psUrl1+"ChangeMobileServlet";
	static  String strChangeMobileUrl2 = GlobalVariableUtil.psUrl2+"ChangeMobileServlet";
	/**
	 * Holds at most one entry, the whole raw search reply, or null when nothing was found; the
	 * adapter's getCount reads it.
	 */
	static List<String> myselfInfoList = null;
	/**
	 * Split search reply; fields 3 and 4 become oldUUID and oldIMSI.
	 */
	static String[] myselfInfoListTemp = null;
	//--------------------自己对象----------
	String findMyselfGuid = "";
	/**
	 * Filled by the adapter's getView from reply fields 1, 2, 3, 4 and 6 to 10; the change thread
	 * sends them and builds its server address from ip1, ip2 and portHttps.
	 */
	String myselfGuid;
	String myselfAlias;
	String myselfUUID;
	String myselfImsi;
	String myselfMail;
	String ip1;
	String ip2;
	String portHttp;
	String portHttps;
	/**
	 * Account's device values from the search reply, sent with the change request.
	 */
	String oldUUID = null;
	String oldIMSI = null;
	
	/**
	 * First set from the search box by the search thread, then replaced by field 5 of a successful
	 * change reply.
	 */
	String mobile;
	String mypaypwd = "";
	
	/**
	 * Filled from the change reply and written to the local user table.
	 */
	String guid;
	String uuid;
	String imsi;
	String alias;
	String email;
	EditText etPaypwdRetrieveMyself = null;
	
	static AlertDialog retrieveMyselfSuccessAlert;
	static AlertDialog illegalOperationAlert;
	static AlertDialog pwdErrorAlert;
	static AlertDialog networkExceptionAlert;
	static AlertDialog errorAlert;
	
	static EditText etSearchMyselfByMobile;
	private static MyselfAdapter myselfAdapter;
	
	/** 搜索自己列表 */
	static ListView lvMyselfList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.new_fragment_binding);
		initView();
	}
	@SuppressLint("ShowToast")
	private void initView()
	{
		context = this;
		lvMyselfList= (ListView)findViewById(R.id.lvMyselfList);
		
		// 通过手机号搜索自己
		btnSearchMyselfByMobile = (Button)findViewById(R.id.btnSearchMyselfByMobile);//搜索按钮
		etSearchMyselfByMobile = (EditText)findViewById(R.id.etSearchMyselfByMobile);
		btnSearchMyselfByMobile.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				String text_phone = etSearchMyselfByMobile.getText().toString();
				StringUtil.print("找回的手机号码是" + text_phone);
				// Empty input and any length other than 11 only show a toast; for example a
				// 10-digit number is rejected without a request.
				if (text_phone.length() == 0 || text_phone ==null)
				{
					Toast.makeText(context, "请输入您要搜索的手机号",
							3000).show();
				}else
				{
					if( text_phone.length()!=11)
					{
						Toast.makeText(context, "您输入的手机号有误",
								3000).show();
					}else
					{
						// Network work runs off the main thread; the result returns as handler
						// message 0.
						new SearchMyselfByMobileThread(handler,"0").start();
					}
				}
			}
		});
		
		//显示确认密码提示框
		etPaypwdRetrieveMyself = new EditText(context);
		// No sign, decimal point allowed; with the length filter and password mask the field takes
		// at most six masked characters.
		etPaypwdRetrieveMyself.setKeyListener(new DigitsKeyListener(false,true));
		etPaypwdRetrieveMyself.setFilters(new InputFilter[] {new  InputFilter.LengthFilter(6)});
		etPaypwdRetrieveMyself.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		retrieveMyselfAlert = new AlertDialog.Builder(context).setTitle("请输入密码：")
				.setView(etPaypwdRetrieveMyself)
				.setPositiveButton("是", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						StringUtil.print("retrieveMyselfAlert---------------------");
						// Cleared right after reading so the next dialog starts empty; a blank
						// password just closes the dialog with no request.
						mypaypwd = etPaypwdRetrieveMyself.getText().toString().trim();
						etPaypwdRetrieveMyself.setText("");
						if(!"".equals(mypaypwd))
						{
							new ChangeMobileThread().start();
							etPaypwdRetrieveMyself.getText().clear();
						}
					}
				})
				.setNegativeButton("否", null)
				.create();
		
		//找回自己的对象
		retrieveMyselfSuccessAlert = new AlertDialog.Builder(context)
				.setTitle("操作成功")
				.setMessage("操作成功")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null)
				.create();
		//illegalOperationAlert
		illegalOperationAlert = new AlertDialog.Builder(context)
				.setTitle("无效申请")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null)
				.create();
		
		//pwdErrorAlert
		pwdErrorAlert = new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("密码错误，操作失败")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null)
				.create();
		
		//networkExceptionAlert
		networkExceptionAlert = new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("网络异常，请重新操作")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null)
				.create();
		
		//errorAlert
		errorAlert = new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("网络异常，请重新操作")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null)
				.create();
		// Created once; it is attached to the list only when message 0 arrives, and each
		// setAdapter makes the list read getCount again.
		myselfAdapter = new MyselfAdapter(context);
	}
	
	/**
	 * Worker threads send only codes here, so all dialogs, toasts and list changes happen on the
	 * handler's thread. Codes 6 to 8 change errorAlert's message in place, so a later code 5 shows
	 * whichever message was set last.
	 */
	static Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// A reply that comes after the screen has closed has no window to show on.
			if (((Activity) context).isFinishing()) return;
			switch (msg.what)
			{
				case 0:
					lvMyselfList.setAdapter(myselfAdapter);
					break;
				case 1:
					Toast.makeText(context, "找回成功" ,Toast.LENGTH_SHORT).show();
					break;
				case 2:
					illegalOperationAlert.show();
					break;
				case 3:
					pwdErrorAlert.show();
					break;
				case 4:
					networkExceptionAlert.show();
					break;
				case 5:
					errorAlert.show();
					break;
				case 6 :
					errorAlert.setMessage("操作失败，用户换手机,需请家人朋友第三方证明");
					errorAlert.show();
					break;
				case 7 :
					errorAlert.setMessage("操作失败!");
					errorAlert.show();
					break;
					//该手机设备已绑定其它账号
				case 8 :
					errorAlert.setMessage("操作失败，该手机设备已绑定其它账号");
					errorAlert.show();
					break;
				default:
			}

			super.handleMessage(msg);
		}
	};
	
	//通过手机找回  变更
	class ChangeMobileThread extends Thread 
	{
		/**
		 * Posts the change to the first server, falls back to the second, then maps the status of
		 * the comma-separated reply to a handler code.
		 */
		public void run()
		{
			StringUtil.print("FindMyselfByMobileThread--------------------");
			if(!isFindMyselfByMobile)
			{
				isFindMyselfByMobile = true;
				try
				{
					String result;
					if("0".equals("0"))
					{
						strChangeMobileUrl1 = "https://"+ip1+":"+portHttps+"/ps/servlet/ChangeMobileServlet";
						strChangeMobileUrl2 = "https://"+ip2+":"+portHttps+"/ps/servlet/ChangeMobileServlet";
					}else
					{
						strChangeMobileUrl1 = "https://192.168.1.111:9577/ps/servlet/ChangeMobileServlet";
						strChangeMobileUrl2 = "https://192.168.1.111:9577/ps/servlet/ChangeMobileServlet";
					}
					StringUtil.print("strRetrieveUrl::::"+strChangeMobileUrl1);
					result = HttpUrlUtil.getHttpPostResultForChangeMobileUrl(strChangeMobileUrl1, "0",
							myselfGuid,mobile,UserUtil.uuid,UserUtil.imsi,mypaypwd,oldUUID,oldIMSI,myselfAlias);
					// Null, "exception" or "1,89" from the first server triggers the same request
					// to the second.
					if (result == null || "exception".equals(result) || "1,89".equals(result))
					{
						StringUtil.print("strRetrieveUrl2::::"+strChangeMobileUrl2);
						result = HttpUrlUtil.getHttpPostResultForChangeMobileUrl(strChangeMobileUrl2, "0",
								myselfGuid,mobile,UserUtil.uuid,UserUtil.imsi,mypaypwd,oldUUID,oldIMSI,myselfAlias);
					}
					StringUtil.print("result:::::::::::::::::   "+result);
					// 请求服务器出现异常
					if (result == null || "exception".equals(result) || "1,87".equals(result))
					{
						handler.sendEmptyMessage(4);
					} else
					{
						// Success replies are read by index up to 6, so they need at least seven
						// fields; a shorter reply throws inside the try, no message is sent, and
						// the finally still clears the flag.
						String[] resultA = result.split(",");
						// 获取返回状态正常
						if ("0".equals(resultA[0]))
						{
							// 获取返回的数据
							guid = resultA[1];
							uuid  = resultA[2];
							imsi = resultA[3];
							// Field 4 of the reply is not read; alias comes from the search
							// result.
							alias = myselfAlias;
							mobile = resultA[5];
							email = resultA[6];
							StringUtil.print("以下是获取回来的数据");
							StringUtil.print("uid::::::::"+guid);
							StringUtil.print("uuid:::::"+uuid);
							StringUtil.print("imsi:::::::"+imsi);
							StringUtil.print("alias:::::::::"+alias);
							StringUtil.print("mobile::::::::"+mobile);
							StringUtil.print("email:::::::"+email);
							// Data is stored only when the server's uuid and imsi equal this
							// device's UserUtil values; otherwise code 2 is sent.
							if(uuid.equals(UserUtil.uuid) && imsi.equals(UserUtil.imsi))
							{
								StringUtil.print("开始把取回来的数据存进本地");
								ContentValues values = new ContentValues();
								values.put("userRegAreaIP1", ip1);
								values.put("userRegAreaIP2", ip2);
								values.put("userRegAreaPortHttp", portHttp);
								values.put("userRegAreaPortHttps", portHttps);
								values.put("guid", guid);
								values.put("uuid", UserUtil.uuid);
								values.put("imsi", UserUtil.imsi);
								values.put("alias", alias);
								values.put("mobile", mobile);
								values.put("email", email);
								values.put("userRegAreaIP1", ip1);
								values.put("userRegAreaIP2",ip2);
								values.put("userRegAreaPortHttp", portHttp);
								values.put("userRegAreaPortHttps", portHttps);
								DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
								SQLiteDatabase db = dbHelper.getWritableDatabase();
								db.insert(TableUtil.t_user, null, values);
								StringUtil.print("结束把取回来的数据存进本地");
								handler.sendEmptyMessage(1);
								//跳转到主界面
								Intent intent =new Intent (newChangeMobileFragment.this,MainActivity.class);
								startActivity(intent);
								
								
								
							}else
							{
								StringUtil.print("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
								handler.sendEmptyMessage(2);
							}
						} else if("1".equals(resultA[0]))
						{
							// Status 1 subcodes: 00 to 2, 01 to 3 (for example "1,01" shows the
							// wrong-password dialog), 02 to 6, 5044 to 7, 5046 to 8; any other
							// subcode sends no message.
							if("00".equals(resultA[1]))
							{
								 handler.sendEmptyMessage(2);
							}else if("01".equals(resultA[1]))
							{
								handler.sendEmptyMessage(3);
							}else if("02".equals(resultA[1]))
							{
								handler.sendEmptyMessage(6);
							}else if("5044".equals(resultA[1]))
							{
								handler.sendEmptyMessage(7);
							}else if("5046".equals(resultA[1]))
							{
								StringUtil.print("该手机设备已绑定其它帐号");
								handler.sendEmptyMessage(8);
							}
							
						}else
						{
							// Any status other than 0 or 1 shows the generic error.
							handler.sendEmptyMessage(5);
						}
					}
				}catch (Exception e)
				{
					
				}finally
				{
					// Runs even after an exception, so a failed request never blocks the next one.
					isFindMyselfByMobile = false;
				}
			}
		}
	}
	
	class SearchMyselfByMobileThread extends Thread
	{
		Handler handler = null;
		String flag = null;

		public SearchMyselfByMobileThread(Handler handler, String flag)
		{
			this.handler = handler;
			this.flag = flag;
		}

		@Override
		public void run()
		{
			System.out.println("SearchMyselfByMobileThread----------------------");
			// Shared flag in IngUtil; while a search runs, further taps start threads that return
			// at once.
			if (!IngUtil.isSearchingMyselfByMobile)
			{
				IngUtil.isSearchingMyselfByMobile = true;
				String result;
				mobile = etSearchMyselfByMobile.getEditableText().toString().trim();
				try
				{

					HttpUtil.getUserSJZXURL();
					// 请求第1个服务器
					result = HttpUrlUtil.getHttpPostResultForSearchMyselfByMobileUrl(
							GlobalVariableUtil.strSearchMyselfByMobileUrl1, "0",mobile);
					if (result == null || "exception".equals(result))
					{
						// 请求第2个服务器
						result = HttpUrlUtil.getHttpPostResultForSearchMyselfByMobileUrl(
								GlobalVariableUtil.strSearchMyselfByMobileUrl2, "0",mobile);
					}
					// Both servers failing turns into "exception", which splits to one field that
					// is not "0", so the list becomes null and an empty list is shown.
					if (result == null)
					{
						StringUtil.print("向 服务器发送请求时发生异常，返回null");
						result = "exception";
					}
					// A bare "0" reply means no account uses this number.
					if ("0".equals(result))
					{
						myselfInfoList = null;
					} else
					{
						myselfInfoListTemp = result.split(",");
						StringUtil.print("merchantInfoListTemp len  "+ myselfInfoListTemp.length);
						StringUtil.print("zhaohuidemyselfInfoListTemp:::"+myselfInfoListTemp);
						//首项为0表示找到
						if ("0".equals(myselfInfoListTemp[0]))
						{
							StringUtil.speak("通过手机号查找用户信息成功");
							myselfInfoList = new ArrayList<String>();
							// The raw reply is stored whole; the adapter splits it again when it
							// builds the row.
							myselfInfoList.add(result);
							
							// These fields are sent as oldUUID and oldIMSI by the change thread.
							oldUUID = myselfInfoListTemp[3];
							oldIMSI = myselfInfoListTemp[4];
							StringUtil.print("oldUUID:::::::::::"+oldUUID+"::::::::oldIMSI::::::::::"+oldIMSI);
						} else
						{
							myselfInfoList = null;
						}
					}
					// Sent for found and not-found alike, so the list is rebound either way.
					handler.sendEmptyMessage(0);
				} catch (Exception e)
				{

				} finally
				{
					IngUtil.isSearchingMyselfByMobile = false;
				}
			}
		}
	}

	/** 搜索结果适配器 */
	public class MyselfAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater = null;
		String myselfInfo = "";
		String[] myselfInfoA = null;
		@SuppressLint("UseSparseArrays")
		public MyselfAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Always 0 or 1, as the search stores at most one reply.
			return myselfInfoList != null ? myselfInfoList.size() : 0;
		}
		
		public Object getItem(int position)
		{

			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Replaced by the tagged holder when a recycled view is passed in.
			ViewHolder holder = new ViewHolder();
			// 优化listview 加载
			if (convertView == null)
			{
				// Account fields and the button listener are set only when a row is inflated, so a
				// recycled view keeps the values from its first binding.
				convertView = mInflater.inflate(R.layout.myself_list, null);
				holder.tvMyselfAlias = (TextView) convertView.findViewById(R.id.tvMyselfAlias);
				
				holder.btnRetrieveMyself = (Button) convertView.findViewById(R.id.btnRetrieveMyself);
				if (myselfInfoList != null)
				{
					myselfInfo = myselfInfoList.get(position);
					myselfInfoA = myselfInfo.split(",");
					// A reply with fewer than 11 fields leaves the account fields at their earlier
					// values while the alias is still shown.
					if(myselfInfoA.length >= 11)
					{
						myselfGuid = myselfInfoA[1];
						myselfAlias = myselfInfoA[2];
						myselfUUID = myselfInfoA[3];
						myselfImsi = myselfInfoA[4];
						myselfMail = myselfInfoA[6];
						ip1 = myselfInfoA[7];
						ip2 = myselfInfoA[8];
						portHttp = myselfInfoA[9];
						portHttps = myselfInfoA[10];
					}
					holder.tvMyselfAlias.setText(myselfAlias);
					
					// 设置监听事件
					holder.btnRetrieveMyself.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							StringUtil.print("btnRetrieveMyself-----------------"
									+ myselfInfoList.get(position));
							
							// The change thread reads myselfGuid, not findMyselfGuid, when
							// posting.
							findMyselfGuid = myselfGuid;
							retrieveMyselfAlert.show();
						}
					});
				}
				// 保存查看的状态
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's views as its tag so a recycled row skips findViewById.
	 */
	public class ViewHolder
	{
		public TextView tvMyselfAlias;
		public Button btnRetrieveMyself;
	}
}
