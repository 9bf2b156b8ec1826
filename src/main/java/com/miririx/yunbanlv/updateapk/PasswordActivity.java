/*
 * Lets the user ask for a password reset. The button opens a dialog for a phone number, and
 * confirming stores the number in mobile and starts FindPasswordThread. The thread posts the
 * number with the user's stored ids to strSendSMSUrl1 and retries once on some failures. It then
 * maps the server's reply to a message code and hands that to handler, which shows the matching
 * toast on the main thread.
 */
package com.miririx.yunbanlv.updateapk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

public class PasswordActivity extends Activity
{
	String mobile;
	Button findPassword;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg)
		{
			// Codes 0 to 4 are the ones the thread sends, and any other value shows nothing.
			switch (msg.what)
			{
			case 0:
				Toast.makeText(PasswordActivity.this, "发送成功，请等待。。。。。", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(PasswordActivity.this, "手机号错误", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(PasswordActivity.this, "设备不对", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(PasswordActivity.this, "账户被锁定", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(PasswordActivity.this, "发送失败", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		StringUtil.print("PasswordActivity  onCreate-------------------");
		this.init();
	}

	private void init()
	{
		try
		{
			StringUtil.print("PasswordActivity  init----------------------");
			findPassword = (Button) findViewById(R.id.findpassword);
			findPassword.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					final EditText input = new EditText(PasswordActivity.this);
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					input.setTextColor(Color.WHITE);
					AlertDialog.Builder builder = new AlertDialog.Builder(PasswordActivity.this);
					builder.setTitle("请输入手机号").setIcon(android.R.drawable.screen_background_light).setView(input)
							.setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// mobile is set on the main thread before start(), so the new thread
							// is sure to see this value.
							mobile = input.getText().toString();
							new FindPasswordThread().start();

						}
					});
					builder.show();

				}
			});
		} catch (Exception e)
		{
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
				// Nothing is sent and no toast is shown unless guid and both area addresses are
				// non-empty and initPSUrl succeeds.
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
						// A null reply, "exception" or exactly "1,89" triggers this single second
						// try, and its result replaces the first either way.
						result = HttpUrlUtil.getHttpPostResultForFindPasswordUrl(
								GlobalVariableUtil.strSendSMSUrl1, UserUtil.guid, UserUtil.alias, mobile,
								UserUtil.email, UserUtil.uuid, UserUtil.imsi);
					}

					StringUtil.print("FindPasswordThread  result:::::::::::::::::" + result);

					// An "exception" reply after the retry ends the thread with no toast.
					if (!"exception".equals(result))
					{
						if ("0".equals(result))
						{
							StringUtil.print("发送成功！");
							handler.sendEmptyMessage(0);
						} else
						{
							StringUtil.print("发送失败！");
							// Replies have the form status,code. For example, "1,37" splits into
							// ["1","37"] and sends code 1, the wrong-number toast.
							String[] resultA = result.split(",");
							// If the first field is not "1", nothing is sent to handler.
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
				// A null reply, or one with no comma after "1", throws at split or at resultA[1]
				// and ends up here, so no toast appears.
				e.printStackTrace();

			}
		}
	}

}
