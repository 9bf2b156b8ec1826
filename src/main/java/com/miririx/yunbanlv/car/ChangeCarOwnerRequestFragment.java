/*
 * Shows a list of server entries and lets the user pick one. Each resume starts a background
 * thread that fetches a comma-separated reply for the user's guid, trying a second URL if needed,
 * and parses it into "left|right" strings. A Handler on the main thread stores that list in the
 * static familyRequestList and sets the adapter again. Tapping a row's button saves that entry's
 * parts in instance fields and shows a confirm dialog. Confirming builds a comma-joined string of
 * the other entries. The views and dialogs are built in onCreateView, which runs before onResume
 * starts the first fetch.
 */
package com.miririx.yunbanlv.car;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeCarOwnerRequestFragment extends Fragment {

	/**
	 * Static fields are shared by every instance of this fragment and by its background threads,
	 * not held per instance.
	 */
	static ListView lvFamilyRequestList;
	static FamilyRequestAdapter familyRequestAdapter;
	static String setCurrentCarInfo = "";
	static String[] myCarListTemp = null;
	static boolean isGettingMyCaring = false;
	static boolean isSetCurrentCaring = false;
	/**
	 * The row click sets this and carMotorcycleType, and the confirm dialog reads them.
	 */
	String licensePlateNumber = "";
	String carMotorcycleType = "";
	static Context context = null;
	/**
	 * Holds the whole tapped entry, such as "A1|car", and not just the plate.
	 */
	private String carNumber = "";
	private TextView dangqiancar;
	private myhandle myhand;
	private boolean deleteIsOk = false;
	static boolean isRefuseingFamilyRequest = false;
	/**
	 * Stops a new fetch thread from working while one is running; the finally block clears it.
	 */
	static boolean isGettingFamilyRequest = false;
	static boolean isAcceptingFamilyRequest = false;
	static List<String> familyRequestList = null;
	static String[] familyRequestListTemp = null;
	private AlertDialog refuseFamilyRequestAlert;
	private AlertDialog acceptFamilyRequestAlert;
	static String requestFamilyUid = "";

	/**
	 * 列表数据加载后设置适配器的handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 carries is the parsed list, or null, which makes getCount return 0 and leaves
			// the list empty.
			switch (msg.what) {
			case 0:
				familyRequestList = (List<String>) msg.obj;
				lvFamilyRequestList.setAdapter(familyRequestAdapter);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("FamilyRequestFragment  onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("FamilyRequestFragment  onResume");
		// Reloads on every resume, so the list is fetched again when the user comes back to this
		// screen.
		new GetFamilyRequestThread().start();
	}

	@Override
	public void onPause() {
		super.onPause();
		StringUtil.print("FamilyRequestFragment  onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		StringUtil.print("FamilyRequestFragment  onCreateView");
		View view = inflater.inflate(R.layout.fragment_delete_car, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The static context is used to build the adapter and dialogs here, and later by myhandle.
		context = getActivity();
		// Starts empty so getCount returns 0 until the first reply arrives.
		familyRequestList = new ArrayList<String>();
		myhand = new myhandle();

		dangqiancar = (TextView) view.findViewById(R.id.dangqiancar2);
		dangqiancar.setText(GlobalVariableUtil.currentPlateNumber);

		lvFamilyRequestList = (ListView) view
				.findViewById(R.id.lvFamilyRequestList);
		familyRequestAdapter = new FamilyRequestAdapter(context);
		// 确认选择的弹出框
		acceptFamilyRequestAlert = new AlertDialog.Builder(context)
				.setTitle("确认").setMessage("确定吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 收集除选中车辆外的其余车辆
						setCurrentCarInfo = licensePlateNumber + "|" + carMotorcycleType;
						// Cleared first so that entries from an earlier confirm are not added
						// again. For example, the list ["A1|car","B2|bus"] with carNumber "A1|car"
						// gives "B2|bus,", with a trailing comma.
						requestFamilyUid = "";
						for (int i = 0; i < familyRequestList.size(); i++) {
							if (!carNumber.equals(familyRequestList.get(i))) {
								requestFamilyUid += (familyRequestList.get(i) + ",");
							}
						}
						// When the chosen entry is the last remaining one, the current plate is
						// cleared.
						if (familyRequestList != null && familyRequestList.size() == 1) {
							GlobalVariableUtil.currentPlateNumber = "";
						}
					}
				}).setNegativeButton("否", null).create();

	}

	/**
	 * 家庭消息适配器
	 */
	public class FamilyRequestAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		String familyRequestInfo = "";
		String[] familyRequestInfoA = null;
		String familyUid = "";
		String familyAlias = "";

		String gatheringRecordsAccount = "";

		String carInfo = "";
		String[] carInfoA = null;
		String licensePlateNumber = "";
		String carMotorcycleType = "";

		public FamilyRequestAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as no rows.
			return (familyRequestList != null) ? familyRequestList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * If the entry does not split into exactly two parts, this returns the plate left by the
		 * last entry that did. For example, "A1|car" gives "A1", and "X" gives the previous plate.
		 */
		public String getLicensePlateNumber(int position) {
			carInfo = familyRequestList.get(position);
			carInfoA = carInfo.split("\\|");
			if (carInfoA.length == 2) {
				licensePlateNumber = carInfoA[0];
				carMotorcycleType = carInfoA[1];
			}
			return licensePlateNumber;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// This new holder is only kept for a new view; a recycled view brings back its own
			// holder from the tag.
			ViewGatheringRecordsHolder holder = new ViewGatheringRecordsHolder();
			if (view == null) {
				view = mInflater.inflate(R.layout.family_request_list, null);

				holder.tvRequestFamilyAlias = (TextView) view
						.findViewById(R.id.tvRequestFamilyAlias);
				holder.btnAcceptFamilyRequest = (Button) view
						.findViewById(R.id.btnAcceptFamilyRequest);

				view.setTag(holder);
			} else {
				holder = (ViewGatheringRecordsHolder) view.getTag();
			}
			// Text and the click listener are set on every call, so a recycled view shows and
			// acts on the entry at this position.
			if (familyRequestList != null) {
				// The uid and alias come from the entry at position, as do the label and
				// the click handler.
				familyRequestInfo = familyRequestList.get(position);
				// familyUid and familyAlias are adapter fields shared by all rows, so each call
				// overwrites what the last row set.
				familyRequestInfoA = familyRequestInfo.split("\\|");
				StringUtil.print("familyRequestInfoA.length"
						+ familyRequestInfoA.length);
				if (familyRequestInfoA.length == 2) {
					familyUid = familyRequestInfoA[0];
					familyAlias = familyRequestInfoA[1];
					StringUtil.print("familyGuid" + familyUid);
				}

				holder.tvRequestFamilyAlias
						.setText(getLicensePlateNumber(position));
				holder.btnAcceptFamilyRequest
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < familyRequestList.size(); i++) {
									StringUtil
											.print("familyRequestList的点击后的子项"
													+ familyRequestList
															.get(i));
								}
								StringUtil
										.print("familyUid.length()"
												+ familyUid.length());
								// The position captured by this listener is used to read the list
								// again at click time.
								carNumber = familyRequestList.get(position);
								String[] arrstr = carNumber.split("\\|");
								// The tapped entry gives the uid the check below reads and the
								// plate and type the dialog's confirm reads.
								if (arrstr.length == 2) {
									familyUid = arrstr[0];
									ChangeCarOwnerRequestFragment.this.licensePlateNumber = arrstr[0];
									ChangeCarOwnerRequestFragment.this.carMotorcycleType = arrstr[1];
								}

								// The dialog opens only for a uid of exactly seven characters.
								// "A1|car" gives "A1", length 2, so no dialog opens. An entry
								// without two parts keeps whatever uid was last stored.
								if (familyUid.length() == 7) {
									acceptFamilyRequestAlert.show();
								}
							}
						});
			}
			return view;
		}
	}

	class GetFamilyRequestThread extends Thread {
		@Override
		public void run() {
			Log.e("GetFamilyRequestThread", "0000000000000000000000000000000000000");
			StringUtil.print("GetFamilyRequestThread----------------------------");
			if (!isGettingFamilyRequest) {
				isGettingFamilyRequest = true;
				try {
					// Runs before the URL fields are read for the request.
					UrlUtil.initCarSJZXUrl();
					String result = HttpUrlUtil.httpGetMyCarInfo(
							GlobalVariableUtil.strGetMyCarUrl1, UserUtil.guid);

					// A null reply, "exception" or "1,89" from the first URL sends the same
					// request to the second URL.
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						result = HttpUrlUtil.httpGetMyCarInfo(
								GlobalVariableUtil.strGetMyCarUrl2,
								UserUtil.guid);
					}
					// The default is the list already shown. So a failed reply or "1,87" still
					// posts it and the rows stay the same.
					List<String> list = familyRequestList;
					if (result != null && !"exception".equals(result)
							&& !"1,87".equals(result)) {
						// "0" gives a null list, which clears the rows.
						if ("0".equals(result)) {
							list = null;
						} else {
							familyRequestListTemp = result.split(",");
							StringUtil.print("familyRequestListTemp的值：==="
									+ familyRequestListTemp);
							StringUtil.print("merchantInfoListTemp len  "
									+ familyRequestListTemp.length);

							// A reply must start with "n". For example, "n,A1|car,B2|bus" yields
							// the two entries "A1|car" and "B2|bus" in a new list. Any other first
							// token gives no list.
							if ("n".equals(familyRequestListTemp[0])) {
								list = new ArrayList<String>();
								for (int i = 1; i < familyRequestListTemp.length; i++) {
									list.add(familyRequestListTemp[i]);
								}

							} else {
								list = null;
							}
						}
					}
					// The main thread takes the parsed list and sets the adapter again.
					handler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					// No message is posted after an exception, so the list on screen stays as it
					// was.
					e.printStackTrace();
				} finally {
					isGettingFamilyRequest = false;
				}
			}
		}
	}

	/**
	 * Kept in each row's tag so a recycled row does not have to find its label and button again.
	 */
	public class ViewGatheringRecordsHolder {
		public TextView tvRequestFamilyAlias;
		public Button btnAcceptFamilyRequest;
	}

	/**
	 * Shows a dialog saying whether the delete worked, based on deleteIsOk. Its OK button starts a
	 * new fetch so the list is reloaded.
	 */
	class myhandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle("提示");
			if (deleteIsOk) {
				b.setMessage("删除成功");
			} else if (!deleteIsOk) {
				b.setMessage("删除失败");
			}
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new GetFamilyRequestThread().start();
				}
			});
			b.create().show();
		}
	}

}
