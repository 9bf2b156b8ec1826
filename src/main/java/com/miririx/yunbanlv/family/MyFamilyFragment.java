/*
 * Shows the signed-in user's family and friend entries, fetched from a server, and lets the user
 * run one of five account operations on an entry. onResume starts GetFamilyThread, which parses
 * the reply and posts it to the handler, and the handler stores it as the list the adapter reads.
 * A row button records its position and toggles a shared popup. The popup's buttons post codes 1
 * to 5, and each code opens a password dialog whose positive button copies the row's uid, alias
 * and password into static fields and starts a worker thread. Each worker posts a result code and
 * then code 15, which closes the popup and reloads the list.
 */
package com.miririx.yunbanlv.family;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyFragment extends Fragment {
	/**
	 * Set from getActivity() in initView, so the dialogs, toasts, adapter and popup are all bound
	 * to the activity the view was last created in.
	 */
	static Context context = null;
	/**
	 * Shared by the handler, the dialog listeners and the list view, and replaced each time
	 * initView runs.
	 */
	static MyFamilyAdapter myFamilyAdapter;
	/**
	 * One busy flag per worker type. A thread sends its request only while its flag is false, sets
	 * the flag for the whole request and clears it after posting its messages. A second
	 * GetFamilyThread started during a load therefore returns without sending anything.
	 */
	static boolean isGettingFamily = false, isLocking = false, isUnlocking = false, isChangeingMobile = false, isExcessingPayment = false, isDeleteingFamily = false;
	/**
	 * Row whose button last opened the popup. The handler and the dialogs read the uid and alias
	 * for this row, not for the row that was on screen when a dialog was built.
	 */
	static int lvMyFamilyListPosition = 0;
	/**
	 * Built once in initView and reused. The handler sets a message before showing any dialog
	 * whose text depends on the row or the result.
	 */
	static AlertDialog lockAlert, unLockAlert, changeMobileAlert, excessPaymentAlert, deleteFamilyAlert, illegalOperationAlert, pwdErrorAlert, operationSuccessAlert, networkExceptionAlert, errorAlert, dialogAlert;
	static ListView lvMyFamilyList;
	/**
	 * Entries of the current list, one server record each, split on '|' by the adapter. A null
	 * list shows as zero rows.
	 */
	static List<String> myFamilyInfoList = null;
	/**
	 * Scratch split result written by both GetFamilyThread and DeleteFamilyThread.
	 */
	static String[] myFamilyListTemp = null;
	/**
	 * myFamilyUid, myFamilyAlias and mypaypwd are written by a dialog's positive button just
	 * before it starts a worker, and the worker sends them. myFamilyAlias also fills the success
	 * messages for codes 10 and 11.
	 */
	static String myFamilyInfo = "", myFamilyInfoA[] = null, myFamilyUid = "", myFamilyAlias = "", mypaypwd = "";
	public Button btnLock, btnUnlock, btnChangeMobile, btnExcessPayment, btnDeleteFamily;
	/**
	 * One password field per dialog, each used as that dialog's content view.
	 */
	EditText etPaypwdLock = null, etPaypwdUnlock = null, etPaypwdChangeMobile = null, etPaypwdExcessPayment = null, etPaypwdDeleteFamily = null;
	/**
	 * A single popup holding the five operation buttons, shared by all rows and anchored under
	 * whichever row button was tapped.
	 */
	private PopupWindow pop;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Worker threads post codes here so that dialogs and the list are touched on the UI
		// thread. Code 0 shows a new list, 1 to 5 open the confirm dialog for the chosen row, 6 to 14
		// and 16 report results, and 15 closes the popup and reloads the list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A thread sends its new list in obj; it replaces myFamilyInfoList here, and setting
				// the adapter again makes the list re-read it.
				myFamilyInfoList = (List<String>) msg.obj;
				lvMyFamilyList.setAdapter(myFamilyAdapter);
				break;
			case 1:
				StringUtil.print("锁定");
				// getFamilyAlias reads the current list at the stored position, so the prompt
				// names the row whose button opened the popup.
				lockAlert.setMessage("确认锁定 '" + myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition) + "' 的账户吗? 请输入支付密码 :");
				lockAlert.show();
				break;
			case 2:
				StringUtil.print("解锁");
				unLockAlert.setMessage("家人朋友昵称: " + myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition));
				unLockAlert.show();
				break;
			case 3:
				StringUtil.print("换手机");
				changeMobileAlert.setMessage("家人朋友昵称: " + myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition));
				changeMobileAlert.show();
				break;
			case 4:
				StringUtil.print("超额支付");
				excessPaymentAlert.setMessage("家人朋友昵称: " + myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition));
				excessPaymentAlert.show();
				break;
			case 5:
				StringUtil.print("删除家人朋友");
				deleteFamilyAlert.setMessage("要删除的家人朋友昵称: " + myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition));
				deleteFamilyAlert.show();
				break;
			case 6:
				StringUtil.print("非法操作,操作失败");
				illegalOperationAlert.show();
				break;
			case 7:
				StringUtil.print("密码错误，操作失败");
				pwdErrorAlert.show();
				break;
			case 8:
				StringUtil.print("操作成功");
				operationSuccessAlert.setMessage("操作成功");
				operationSuccessAlert.show();
				break;
			case 9:
				StringUtil.print("网络异常");
				networkExceptionAlert.show();
				break;
			case 10:
				StringUtil.print("锁定操作成功");
				// myFamilyAlias was set by the lock dialog before LockThread started, so the
				// message names the account that request targeted.
				operationSuccessAlert.setMessage(myFamilyAlias + "的账户已成功锁定");
				operationSuccessAlert.show();
				break;
			case 11:
				StringUtil.print("解锁锁操作成功");
				operationSuccessAlert.setMessage(myFamilyAlias + "的账户已可正常使用");
				operationSuccessAlert.show();
				break;
			case 12:
				StringUtil.print("家人朋友关系超过两天才有解锁对方账户的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有解锁对方账户的权利");
				errorAlert.show();
				break;
			case 13:
				StringUtil.print("家人朋友关系超过两天才有第三方证明对方换手机的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有第三方证明对方换手机的权利");
				errorAlert.show();
				break;
			case 14:
				StringUtil.print("家人朋友关系超过两天才有第三方证明对方超额支付的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有第三方证明对方超额支付的权利");
				errorAlert.show();
				break;
			case 15:
				// Every operation thread posts 15 after its result code. Messages run in order, so
				// the result dialog is shown before the popup closes and the list reloads.
				pop.dismiss();
				new GetFamilyThread().start();
				break;
			case 16:
				dialogAlert.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("MyFamilyFragment  onResume");
		// Reloads on every resume. If a load is still running, its busy flag makes this new thread
		// exit.
		new GetFamilyThread().start();
	}

	@Override
	public void onPause() {
		super.onPause();
		StringUtil.print("MyFamilyFragment onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_my_family, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		context = getActivity();
		lvMyFamilyList = (ListView) view.findViewById(R.id.lvMyFamilyList);
		myFamilyAdapter = new MyFamilyAdapter(context);

		etPaypwdLock = new EditText(context);
		// Digits plus a decimal point, no sign, at most 6 characters, masked as typed. The same
		// setup is repeated for all five fields.
		etPaypwdLock.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdLock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		etPaypwdLock.setTransformationMethod(PasswordTransformationMethod.getInstance());

		etPaypwdUnlock = new EditText(context);
		etPaypwdUnlock.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdUnlock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		etPaypwdUnlock.setTransformationMethod(PasswordTransformationMethod.getInstance());

		etPaypwdChangeMobile = new EditText(context);
		etPaypwdChangeMobile.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdChangeMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		etPaypwdChangeMobile.setTransformationMethod(PasswordTransformationMethod.getInstance());

		etPaypwdExcessPayment = new EditText(context);
		etPaypwdExcessPayment.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdExcessPayment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		etPaypwdExcessPayment.setTransformationMethod(PasswordTransformationMethod.getInstance());

		etPaypwdDeleteFamily = new EditText(context);
		etPaypwdDeleteFamily.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdDeleteFamily.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		etPaypwdDeleteFamily.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// Row data and the password are read when the user presses the positive button. An empty
		// password only shows a toast, the dialog still closes, and no request is made.
		lockAlert = new AlertDialog.Builder(context).setTitle("锁定家人朋友账户").setView(etPaypwdLock).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myFamilyUid = myFamilyAdapter.getFamilyUid(lvMyFamilyListPosition);
				myFamilyAlias = myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition);
				// Only this dialog trims the password, and it clears the field only when a request
				// is sent. The other four dialogs clear the field before checking it.
				mypaypwd = etPaypwdLock.getText().toString().trim();
				if (mypaypwd.length() < 1) {
					Toast.makeText(context, "请输入密码", 2000).show();
				} else {// 确认判断支付密码是否正确
					etPaypwdLock.setText("");
					new LockThread().start();
				}
			}
		}).setNegativeButton("否", null).create();

		unLockAlert = new AlertDialog.Builder(context).setTitle("解锁家人朋友账户").setView(etPaypwdUnlock).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myFamilyUid = myFamilyAdapter.getFamilyUid(lvMyFamilyListPosition);
				myFamilyAlias = myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition);
				mypaypwd = etPaypwdUnlock.getText().toString();
				// Cleared before the length check, so even an empty attempt leaves the field blank
				// for the next opening.
				etPaypwdUnlock.setText("");
				if (mypaypwd.length() < 1) {
					Toast.makeText(context, "请输入密码", 2000).show();
				} else {
					new UnlockThread().start();
				}
			}
		}).setNegativeButton("否", null).create();

		changeMobileAlert = new AlertDialog.Builder(context).setTitle("证明家人朋友换手机").setView(etPaypwdChangeMobile).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myFamilyUid = myFamilyAdapter.getFamilyUid(lvMyFamilyListPosition);
				myFamilyAlias = myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition);
				mypaypwd = etPaypwdChangeMobile.getText().toString();
				etPaypwdChangeMobile.setText("");
				if (mypaypwd.length() < 1) {
					Toast.makeText(context, "请输入密码", 2000).show();
				} else {
					new ChangeMobileThread().start();
				}
			}
		}).setNegativeButton("否", null).create();

		excessPaymentAlert = new AlertDialog.Builder(context).setTitle("证明家人朋友换超额支付或额度设置").setView(etPaypwdExcessPayment).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myFamilyUid = myFamilyAdapter.getFamilyUid(lvMyFamilyListPosition);
				myFamilyAlias = myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition);
				mypaypwd = etPaypwdExcessPayment.getText().toString();
				etPaypwdExcessPayment.setText("");
				if (mypaypwd.length() < 1) {
					Toast.makeText(context, "请输入密码", 2000).show();
				} else {
					new ExcessPaymentThread().start();
				}
			}
		}).setNegativeButton("否", null).create();

		deleteFamilyAlert = new AlertDialog.Builder(context).setTitle("删除家人朋友").setView(etPaypwdDeleteFamily).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myFamilyUid = myFamilyAdapter.getFamilyUid(lvMyFamilyListPosition);
				myFamilyAlias = myFamilyAdapter.getFamilyAlias(lvMyFamilyListPosition);
				mypaypwd = etPaypwdDeleteFamily.getText().toString();
				etPaypwdDeleteFamily.setText("");
				if (mypaypwd.length() < 1) {
					Toast.makeText(context, "请输入密码", 2000).show();
				} else {
					new DeleteFamilyThread().start();
				}
			}
		}).setNegativeButton("否", null).create();

		// Result dialogs have no click listeners, so each of their buttons only closes the dialog.
		illegalOperationAlert = new AlertDialog.Builder(context).setTitle("非法操作").setPositiveButton("是", null).setNegativeButton("否", null).create();
		pwdErrorAlert = new AlertDialog.Builder(context).setTitle("Error").setMessage("密码错误，操作失败").setPositiveButton("是", null).setNegativeButton("否", null).create();
		operationSuccessAlert = new AlertDialog.Builder(context).setTitle("操作成功").setMessage("操作成功").setPositiveButton("是", null).setNegativeButton("否", null).create();
		networkExceptionAlert = new AlertDialog.Builder(context).setTitle("Error").setMessage("网络异常，请重新操作").setPositiveButton("是", null).setNegativeButton("否", null).create();
		// The initial message is replaced by the handler for codes 12 to 14 before the dialog is
		// shown.
		errorAlert = new AlertDialog.Builder(context).setTitle("Error").setMessage("网络异常，请重新操作").setPositiveButton("是", null).setNegativeButton("否", null).create();
		// Workers set this dialog's message before posting code 16, and the handler only shows it.
		dialogAlert = new AlertDialog.Builder(context).setTitle("提示").setPositiveButton("确定", null).create();
		// Built last because its buttons post to the handler, whose cases use the dialogs created
		// above.
		initmPopupWindowView();
	}

	public void initmPopupWindowView() {
		View view = LayoutInflater.from(context).inflate(R.layout.popview_item, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		btnLock = (Button) view.findViewById(R.id.btnLock);
		btnUnlock = (Button) view.findViewById(R.id.btnUnlock);
		btnChangeMobile = (Button) view.findViewById(R.id.btnChangeMobile);
		btnExcessPayment = (Button) view.findViewById(R.id.btnExcessPayment);
		btnDeleteFamily = (Button) view.findViewById(R.id.btnDeleteFamily);

		btnLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not shown here. Code 1 makes the handler fill in the lock prompt
				// for lvMyFamilyListPosition and show it. The popup stays open until code 15 or an
				// outside touch.
				handler.sendEmptyMessage(1);
			}
		});
		btnUnlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});
		btnChangeMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
			}
		});
		btnExcessPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(4);
			}
		});
		btnDeleteFamily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(5);
			}
		});
	}

	/**
	 * Reply format: "0" means no entries. Otherwise the reply is split on commas, and if the first
	 * part is "n" the remaining parts are the entries. For example, "n,a|b|c|d,e|f|g|h" gives two
	 * rows. Any other reply, including a null reply turned into "exception", yields a null list,
	 * which empties the view.
	 */
	class GetFamilyThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("GetFamilyThread------------------------");
			if (!isGettingFamily) {
				isGettingFamily = true;
				String result = HttpUrlUtil.getHttpPostResultForGetMyFamilyUrl(FamilyTabActivity.strGetMyFamilyUrl, "0", UserUtil.guid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				List<String> list = null;
				if ("0".equals(result)) {
					list = null;
				} else {
					myFamilyListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  " + myFamilyListTemp.length);
					if ("n".equals(myFamilyListTemp[0])) {
						list = new ArrayList<String>();
						for (int i = 1; i < myFamilyListTemp.length; i++) {
							list.add(myFamilyListTemp[i]);
						}
					} else {
						list = null;
					}
				}
				// Posted even when the list is null, so a failed load clears the rows that were on
				// screen.
				handler.obtainMessage(0, list).sendToTarget();
				isGettingFamily = false;
			}
		}
	}

	/**
	 * Reads the static myFamilyInfoList directly. The handler replaces that list and then sets the
	 * adapter again so the rows are rebuilt from it.
	 */
	public class MyFamilyAdapter extends BaseAdapter {
		/**
		 * Scratch values overwritten by getFamilyUid and getFamilyAlias. When an entry does not
		 * split into exactly four parts, both methods return whatever the last four-part entry
		 * left here, or "" if there was none.
		 */
		String familyInfo = "", familyInfoA[] = null, familyUid = "", familyAlias = "";
		private LayoutInflater mInflater;

		public MyFamilyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return myFamilyInfoList != null ? myFamilyInfoList.size() : 0;
		}

		public Object getItem(int position) {
			familyInfo = myFamilyInfoList.get(position);
			return familyInfo;
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public String getFamilyUid(int position) {
			familyInfo = myFamilyInfoList.get(position);
			// split takes a regex, so the bar is escaped. For example, "1234567|alias|x|y" gives
			// the uid "1234567" and the alias "alias".
			familyInfoA = familyInfo.split("\\|");
			if (familyInfoA.length == 4) {
				familyUid = familyInfoA[0];
				familyAlias = familyInfoA[1];
			}
			return familyUid;
		}

		public String getFamilyAlias(int position) {
			familyInfo = myFamilyInfoList.get(position);
			familyInfoA = familyInfo.split("\\|");
			if (familyInfoA.length == 4) {
				familyUid = familyInfoA[0];
				familyAlias = familyInfoA[1];
			}
			return familyAlias;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewMyFamilyHolder holder = new ViewMyFamilyHolder();
			// A row is inflated once; its text and click listener are set for the position on every
			// call, so a recycled view shows and operates on its new entry.
			if (convertView == null) {
				// Inflated without a parent, so the list view sizes the row.
				convertView = mInflater.inflate(R.layout.my_family_list, null);
				holder.tvMyFimilyAlias = (TextView) convertView.findViewById(R.id.tvMyFimilyAlias);
				holder.btnOperation = (Button) convertView.findViewById(R.id.btnOperation);
				convertView.setTag(holder);
			} else {
				holder = (ViewMyFamilyHolder) convertView.getTag();
			}
			if (myFamilyInfoList != null) {
				holder.tvMyFimilyAlias.setText(getFamilyAlias(position));
				holder.btnOperation.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The popup opens only when the uid of this row's entry has 7 characters.
						if (getFamilyUid(position).length() == 7) {
							// The position is recorded even when the tap closes an open popup, and
							// a tap on a different row while the popup is open only closes it.
							lvMyFamilyListPosition = position;
							if (pop.isShowing()) {
								pop.dismiss();
							} else {
								pop.showAsDropDown(v);
							}
						}
					}
				});
			}
			return convertView;
		}
	}

	public class ViewMyFamilyHolder {
		public TextView tvMyFimilyAlias;
		public Button btnOperation;
	}

	/**
	 * Sends a lock request for myFamilyUid with mypaypwd. A null reply shows the network error,
	 * code 9. "0" shows code 10. A reply of "1" followed by "00", "01", "02" or "03" shows code 6,
	 * 7, 9 or 12. Any other reply posts no result, and code 15 follows in every case.
	 */
	class LockThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("LockThread--------------------");
			if (!isLocking) {
				isLocking = true;
				// Uses the statics set by the lock dialog just before this thread started.
				String result = HttpUrlUtil.getHttpPostResultForLockThirdPartyUrl(FamilyTabActivity.strLockThirdPartyUrl, "0", UserUtil.guid, UserUtil.uuid, mypaypwd, myFamilyUid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				if ("exception".equals(result)) {
					StringUtil.print("网络异常");
					handler.sendEmptyMessage(9);
				} else if ("0".equals(result)) {// 锁定成功
					handler.sendEmptyMessage(10);
				} else {
					String[] resultA = result.split(",");
					if ("1".equals(resultA[0])) {// 操作失败
						if ("00".equals(resultA[1])) {// 非法操作,操作失败
							handler.sendEmptyMessage(6);
						} else if ("01".equals(resultA[1])) {// 密码错误
							handler.sendEmptyMessage(7);
						} else if ("02".equals(resultA[1])) {// 网络异常
							handler.sendEmptyMessage(9);
						} else if ("03".equals(resultA[1])) {// 家人朋友关系未超过两天
							handler.sendEmptyMessage(12);
						}
					}
				}
				// Posted after any result, so the popup closes and the list reloads whether the
				// request succeeded or not.
				handler.sendEmptyMessage(15);
				isLocking = false;
			}
		}
	}

	/**
	 * Handles replies like LockThread, except that success shows code 11 and there is no "02"
	 * branch, so "1,02" shows nothing before code 15.
	 */
	class UnlockThread extends Thread {
		@Override
		public void run() {
			Log.e("UnlockThread", "0000000000000000000000000000000000000");
			StringUtil.print("UnlockThread--------------------");
			if (!isUnlocking) {
				isUnlocking = true;
				// The argument order differs from LockThread: the family uid comes before the
				// password and the device id comes last.
				String result = HttpUrlUtil.getHttpPostResultForUnlockThirdPartyUrl(FamilyTabActivity.strUnlockThirdPartyUrl, "0", UserUtil.guid, myFamilyUid, mypaypwd, UserUtil.uuid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				if ("exception".equals(result)) {
					handler.sendEmptyMessage(9);
				} else if ("0".equals(result)) {// 解锁成功
					handler.sendEmptyMessage(11);
				} else {
					String[] resultA = result.split(",");
					if ("1".equals(resultA[0])) {// 操作失败
						if ("00".equals(resultA[1])) {// 非法操作,操作失败
							handler.sendEmptyMessage(6);
						} else if ("01".equals(resultA[1])) {// 密码错误
							handler.sendEmptyMessage(7);
						} else if ("03".equals(resultA[1])) {// 家人朋友关系未超过两天
							handler.sendEmptyMessage(12);
						}
					}
				}
				handler.sendEmptyMessage(15);
				isUnlocking = false;
			}
		}
	}

	/**
	 * Handles replies like UnlockThread, except that success shows the generic code 8 and "03"
	 * shows the change-mobile wording, code 13.
	 */
	class ChangeMobileThread extends Thread {
		@Override
		public void run() {
			Log.e("ChangeMobileThread", "0000000000000000000000000000000000000");
			StringUtil.print("ChangeMobileThread--------------------");
			if (!isChangeingMobile) {
				isChangeingMobile = true;
				String result = HttpUrlUtil.getHttpPostResultForChangeMobileThirdPartyUrl(FamilyTabActivity.strChangeMobileThirdPartyUrl, "0", UserUtil.guid, myFamilyUid, mypaypwd, UserUtil.uuid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				if ("exception".equals(result)) {
					handler.sendEmptyMessage(9);
				} else if ("0".equals(result)) {// 操作成功
					handler.sendEmptyMessage(8);
				} else {
					String[] resultA = result.split(",");
					if ("1".equals(resultA[0])) {// 操作失败
						if ("00".equals(resultA[1])) {// 非法操作,操作失败
							handler.sendEmptyMessage(6);
						} else if ("01".equals(resultA[1])) {// 密码错误
							handler.sendEmptyMessage(7);
						} else if ("03".equals(resultA[1])) {// 家人朋友关系未超过两天
							handler.sendEmptyMessage(13);
						}
					}
				}
				handler.sendEmptyMessage(15);
				isChangeingMobile = false;
			}
		}
	}

	/**
	 * Handles replies like ChangeMobileThread, except that "03" shows code 14 and "09" reports a
	 * failed payment request through dialogAlert.
	 */
	class ExcessPaymentThread extends Thread {
		@Override
		public void run() {
			Log.e("ExcessPaymentThread", "0000000000000000000000000000000000000");
			StringUtil.print("ExcessPaymentThread--------------------");
			if (!isExcessingPayment) {
				isExcessingPayment = true;
				String result = HttpUrlUtil.getHttpPostResultForExcessPaymentThirdPartyUrl(FamilyTabActivity.strExcessPaymentThirdPartyUrl, "0", UserUtil.guid, myFamilyUid, mypaypwd, UserUtil.uuid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				if ("exception".equals(result)) {
					handler.sendEmptyMessage(9);
				} else if ("0".equals(result)) {// 操作成功
					handler.sendEmptyMessage(8);
				} else {
					String[] resultA = result.split(",");
					if ("1".equals(resultA[0])) {// 操作失败
						if ("00".equals(resultA[1])) {// 非法操作,操作失败
							handler.sendEmptyMessage(6);
						} else if ("01".equals(resultA[1])) {// 密码错误
							handler.sendEmptyMessage(7);
						} else if ("03".equals(resultA[1])) {// 家人朋友关系未超过两天
							handler.sendEmptyMessage(14);
						} else if ("09".equals(resultA[1])) {// 支付申请失败
							// The message is set from this worker thread, and the handler only
							// shows the dialog when code 16 arrives.
							dialogAlert.setMessage("支付申请失败");
							handler.sendEmptyMessage(16);
						}
					}
				}
				handler.sendEmptyMessage(15);
				isExcessingPayment = false;
			}
		}
	}

	/**
	 * "0" means the entry was deleted: a success message is shown and a null list is posted. Any
	 * other reply is parsed like the list reply, so "n,..." replaces the list. Otherwise the
	 * second part "01" reports a wrong password, "02" reports a network error, and anything else
	 * shows nothing. Unlike the other workers, the first part is not required to be "1".
	 */
	class DeleteFamilyThread extends Thread {
		@Override
		public void run() {
			Log.e("DeleteFamilyThread", "0000000000000000000000000000000000000");
			StringUtil.print("DeleteFamilyThread---------------------");
			if (!isDeleteingFamily) {
				isDeleteingFamily = true;
				String result = HttpUrlUtil.getHttpPostResultForDeleteFamilyUrl(FamilyTabActivity.strDeleteFamilyUrl, "0", UserUtil.guid, UserUtil.uuid, mypaypwd, myFamilyUid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				List<String> list = null;
				if ("0".equals(result)) {
					list = null;
					// Both this message and the null list posted below are queued ahead of code
					// 15.
					dialogAlert.setMessage("删除成功");
					handler.sendEmptyMessage(16);
				} else {
					myFamilyListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  " + myFamilyListTemp.length);
					if ("n".equals(myFamilyListTemp[0])) {
						list = new ArrayList<String>();
						for (int i = 1; i < myFamilyListTemp.length; i++) {
							list.add(myFamilyListTemp[i]);
						}
					} else {
						// a reply without an error code (e.g. "exception") has only one part
						if (myFamilyListTemp.length > 1 && "01".equals(myFamilyListTemp[1])) {
							dialogAlert.setMessage("密码错误，删除失败");
							handler.sendEmptyMessage(16);
						} else if (myFamilyListTemp.length > 1 && "02".equals(myFamilyListTemp[1])) {
							handler.sendEmptyMessage(9);
						}
						list = null;
					}
				}
				// The list posted here, which may be null, is shown only until code 15's
				// GetFamilyThread posts the server's current list.
				handler.obtainMessage(0, list).sendToTarget();
				handler.sendEmptyMessage(15);
				isDeleteingFamily = false;
			}
		}
	}
}
