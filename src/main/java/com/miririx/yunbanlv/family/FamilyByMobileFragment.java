/*
 * Searches by mobile number for people to add as family and sends a request for the chosen person.
 * A search thread posts the number and gets back a comma-separated reply, which message 4 to the
 * handler turns into the list. Each list entry has the form "uid|alias". A row's button checks the
 * family count, records the row position and opens a confirmation dialog. That dialog starts a
 * request thread, whose reply code becomes a handler message shown as a toast. The static fields
 * carry the list, position and uid between the adapter, the dialogs and the threads.
 */
package com.miririx.yunbanlv.family;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyByMobileFragment extends Fragment {// 家人使用， 手机搜索

	/**
	 * Created on the main thread, so messages sent from the worker threads run on the UI thread.
	 * Codes 0 to 3 match the request replies "0" to "3". Code 4 shows a search's list, 5
	 * follows a null reply, and 6 means the family limit was reached.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "申请成功,等待对方处理", Toast.LENGTH_LONG)
						.show();
				break;
			case 1:
				Toast.makeText(context, "对方名额已满，申请失败",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(context, "已申请过，等待对方处理", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				Toast.makeText(context, "已是对方家人朋友", Toast.LENGTH_LONG).show();
				break;
			case 4:
				// The search thread sends its new list in obj; it replaces familyInfoList here, and
				// setting the adapter again makes the list re-read it.
				familyInfoList = (List<String>) msg.obj;
				lvFamilyUseByMobileList.setAdapter(familyAdapter);
				break;
			case 5:
				StringUtil.print("网络异常，请从新申请");
				break;
			case 6:
				familySizeAlert.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Button btnSearchFamilyByMobile;
	static ListView lvFamilyUseByMobileList;
	static FamilyAdapter familyAdapter;
	private AlertDialog requestFamilyAlert;
	private AlertDialog familySizeAlert;

	static Context context = null;

	/**
	 * Each worker thread sets its flag at the start and clears it at the end. A thread that finds
	 * its flag already set does nothing, so repeated clicks while a call is in progress send no
	 * second request.
	 */
	static boolean isSearchingFamilyByMobile = false;
	static boolean isRequestingFamily = false;

	/**
	 * Set by a row's button just before the confirmation dialog opens, and read by that dialog's
	 * "是" handler.
	 */
	static int lvFamilyByMobileListPosition = 0; // 搜索结果list的position

	static List<String> familyInfoList = null; // 搜索结果
	static String[] familyInfoListTemp = null;
	static String requestFamilyUid = ""; // 申请的uid
	static String familyByMobileInfo = ""; // 申请的
	static String[] familyByMobileInfoA = null;

	static EditText etSearchFamilyByMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("FamilyMobileFragment onCreate");
	}

	public void onResume() {
		super.onResume();
		StringUtil.print("FamilyMobileFragment onResume");
	}

	public void onPause() {
		super.onPause();
		StringUtil.print("FamilyMobileFragment onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View view = inflater.inflate(R.layout.fragment_family_mobile, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		context = getActivity();
		lvFamilyUseByMobileList = (ListView) view
				.findViewById(R.id.lvFamilyUseByMobileList);
		btnSearchFamilyByMobile = (Button) view
				.findViewById(R.id.btnSearchFamilyByMobile);
		etSearchFamilyByMobile = (EditText) view
				.findViewById(R.id.etSearchFamilyByMobile);

		// Both flags false and true means no sign and a decimal point allowed, so the field
		// accepts only digits and '.'.
		etSearchFamilyByMobile.setKeyListener(new DigitsKeyListener(false,true));

		etSearchFamilyByMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });// 最大输入长度
		btnSearchFamilyByMobile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click starts a new thread, and the worker reads the number from the text
				// field itself.
				new SearchFamilyByMobileThread().start();
			}
		});

		familySizeAlert = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(
						"")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		requestFamilyAlert = new AlertDialog.Builder(context)
				.setTitle("确认").setMessage("确定吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringUtil.print(">>>>>>>>>>>>>>>>>>>>>>>>>"
								+ requestFamilyUid);
						// Takes the entry at the stored position and splits it on a literal '|'
						// (escaped because split takes a regex). Only an entry with exactly two
						// parts sets requestFamilyUid and starts a request.
						if (familyInfoList != null) {

							familyByMobileInfo = familyInfoList
									.get(lvFamilyByMobileListPosition);
							familyByMobileInfoA = familyByMobileInfo
									.split("\\|");
							if (familyByMobileInfoA.length == 2) {
								requestFamilyUid = familyByMobileInfoA[0];
								new RequestFamilyThread().start();
							}
						}
					}
				}).setNegativeButton("否", null).create();

		// Created with no data of its own; it reads the static familyInfoList, so the list stays
		// empty until message 4 supplies entries.
		familyAdapter = new FamilyAdapter(context);

	}

	public class FamilyAdapter extends BaseAdapter {
		String familyInfo = "";
		String[] familyInfoA = null;
		String familyUid = "";
		String familyAlias = "";

		private LayoutInflater mInflater;

		public FamilyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list, as after a search that matched nobody, gives zero rows.
			return familyInfoList != null ? familyInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The new holder is used only when a view is inflated; a recycled view brings back its
			// own holder from the tag.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_family_list,
						null);
				holder.tvFamilyAlias = (TextView) convertView
						.findViewById(R.id.tvFamilyAlias);
				holder.btnRequestFamily = (Button) convertView
						.findViewById(R.id.btnRequestFamily);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (familyInfoList != null) {
				familyInfo = familyInfoList.get(position);
				familyInfoA = familyInfo.split("\\|");
				// familyUid and familyAlias are adapter fields, so an entry that does not split
				// into exactly two parts leaves the values set by the row bound before it.
				if (familyInfoA.length == 2) {
					familyUid = familyInfoA[0];
					familyAlias = familyInfoA[1];
				}
				holder.tvFamilyAlias.setText(familyAlias);
				// Copied into a final local so the click listener keeps this row's uid after the
				// shared field is reused for other rows.
				final String rowUid = familyUid;

				holder.btnRequestFamily
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								StringUtil.print("---------------"
										+ familyInfoList.get(position));
								// Five or more family entries only bring up a notice, and the
								// confirmation dialog is not opened.
								if (MyFamilyFragment.myFamilyInfoList != null) {

									if (MyFamilyFragment.myFamilyInfoList
											.size() >= 5) {
										handler.sendEmptyMessage(6);
										return;
									}
								}
								// Only a 7-character uid opens the dialog. For example,
								// "1234567|abc" opens it, while a 6-character uid does nothing on
								// click.
								if (rowUid.length() == 7) {
									lvFamilyByMobileListPosition = position;

									requestFamilyAlert.show();
								}
							}
						});

			}
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView tvFamilyAlias;
		public Button btnRequestFamily;
	}

	class RequestFamilyThread extends Thread {
		@Override
		public void run() {
			StringUtil
					.print("RequestFamilyThread--------------------------");

			if (!isRequestingFamily) {
				isRequestingFamily = true;

				// Sends "0", the signed-in user's guid and the chosen uid. The reply is compared
				// against the codes below.
				String result = HttpUrlUtil
						.getHttpPostResultForRequestFamilyUrl(
								FamilyTabActivity.strRequestFamilyUrl, "0",
								UserUtil.guid, requestFamilyUid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result :::::::::::  " + result);

				// "exception" maps to message 5, and "0" to "3" map to messages with the same
				// number. Any other reply sends no message, so nothing is shown.
				if ("exception".equals(result)) {
					handler.sendEmptyMessage(5);
				} else if ("0".equals(result)) {
					handler.sendEmptyMessage(0);
				} else if ("1".equals(result)) {
					handler.sendEmptyMessage(1);
				} else if ("2".equals(result)) {
					handler.sendEmptyMessage(2);
				} else if ("3".equals(result)) {
					handler.sendEmptyMessage(3);
				}

				isRequestingFamily = false;
			}
		}
	}

	// 搜索
	class SearchFamilyByMobileThread extends Thread {
		@Override
		public void run() {

			Log.e("etSearchFimilyInPhone",
					"000000000000000000000000000000000000000");
			StringUtil
					.print("SearchFamilyByMobileThread-------------------------");

			if (!isSearchingFamilyByMobile) {
				isSearchingFamilyByMobile = true;
				String mobile = etSearchFamilyByMobile.getEditableText()
						.toString().trim();
				
				String result = HttpUrlUtil
						.getHttpPostResultForSearchFamilyUrl(
								FamilyTabActivity.strSearchFamilyUrl, "0",
								UserUtil.guid, mobile);

				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);

				List<String> list = null;
				// A reply of "0" gives no results. Otherwise the reply is split on commas, and
				// only a first field of "n" marks a result list. For example,
				// "n,1234567|abc,7654321|def" gives two entries. Any other reply, including
				// "exception", also gives a null list.
				if ("0".equals(result)) {
					list = null;
				} else {
					familyInfoListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  "
							+ familyInfoListTemp.length);
					if ("n".equals(familyInfoListTemp[0])) {
						list = new ArrayList<String>();

						// The loop starts at 1 to skip the "n" marker.
						for (int i = 1; i < familyInfoListTemp.length; i++) {
							list.add(familyInfoListTemp[i]);
						}
					} else {
						list = null;
					}
				}

				// Message 4 carries the new list whatever the reply, so a cleared list is shown as well.
				handler.obtainMessage(4, list).sendToTarget();
				isSearchingFamilyByMobile = false;
			}
		}
	}
}
