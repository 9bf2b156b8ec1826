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
	 * These static fields are shared by every instance and are written from the worker thread.
	 */
	static ListView lvFamilyRequestList;
	static FamilyRequestAdapter familyRequestAdapter;
	static String setCurrentCarInfo = "";
	static String[] myCarListTemp = null;
	static boolean isGettingMyCaring = false;
	static boolean isSetCurrentCaring = false;
	String licensePlateNumber = "";
	String carMotorcycleType = "";
	static Context context = null;
	private String carNumber = "";
	private TextView dangqiancar;
	private myhandle myhand;
	private boolean deleteIsOk = false;
	static boolean isRefuseingFamilyRequest = false;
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
			switch (msg.what) {
			case 0:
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
		// The list is fetched again every time the fragment resumes.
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
		context = getActivity();
		familyRequestList = new ArrayList<String>();
		myhand = new myhandle();

		dangqiancar = (TextView) view.findViewById(R.id.dangqiancar2);
		dangqiancar.setText(GlobalVariableUtil.currentPlateNumber);

		lvFamilyRequestList = (ListView) view
				.findViewById(R.id.lvFamilyRequestList);
		familyRequestAdapter = new FamilyRequestAdapter(context);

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

		public String getLicensePlateNumber(int position) {
			carInfo = familyRequestList.get(position);
			carInfoA = carInfo.split("\\|");
			// Only an entry with exactly two parts updates the fields. Otherwise the plate parsed
			// for an earlier row is returned again, because the fields belong to the adapter, not
			// the row.
			if (carInfoA.length == 2) {
				licensePlateNumber = carInfoA[0];
				carMotorcycleType = carInfoA[1];
			}
			return licensePlateNumber;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewGatheringRecordsHolder holder = new ViewGatheringRecordsHolder();
			// Text and the click listener are set only when a new row is inflated. A recycled view
			// keeps whatever it showed before.
			if (view == null) {
				view = mInflater.inflate(R.layout.family_request_list, null);

				holder.tvRequestFamilyAlias = (TextView) view
						.findViewById(R.id.tvRequestFamilyAlias);
				holder.btnAcceptFamilyRequest = (Button) view
						.findViewById(R.id.btnAcceptFamilyRequest);
				if (familyRequestList != null) {
					// The uid and alias come from the entry counted from the end (count 3,
					// position 0 reads index 2), while the label and the click handler use the
					// entry at position itself.
					familyRequestInfo = familyRequestList.get(getCount() - 1
							- position);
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
									carNumber = familyRequestList.get(position);
									carNumber.split("\\|");
									if (familyRequestList != null
											&& familyRequestList.size() == 1) {
										// When the last remaining entry is clicked, the current
										// plate is cleared.
										GlobalVariableUtil.currentPlateNumber = "";
									}

									// The accept dialog opens only when the uid parsed for this
									// row is exactly seven characters long.
									if (familyUid.length() == 7) {
										acceptFamilyRequestAlert.show();
									}
								}
							});
				}

				view.setTag(holder);
			} else {
				holder = (ViewGatheringRecordsHolder) view.getTag();
			}
			return view;
		}
	}

	class GetFamilyRequestThread extends Thread {
		@Override
		public void run() {
			Log.e("GetFamilyRequestThread", "0000000000000000000000000000000000000");
			StringUtil.print("GetFamilyRequestThread----------------------------");
			// This static flag skips a fetch while another one is running. The finally block
			// resets it, even after an exception.
			if (!isGettingFamilyRequest) {
				isGettingFamilyRequest = true;
				try {
					UrlUtil.initCarSJZXUrl();
					String result = HttpUrlUtil.httpGetMyCarInfo(
							GlobalVariableUtil.strGetMyCarUrl1, UserUtil.guid);

					// If the first URL returns null, "exception" or "1,89", the second URL is
					// tried once.
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						result = HttpUrlUtil.httpGetMyCarInfo(
								GlobalVariableUtil.strGetMyCarUrl2,
								UserUtil.guid);
					}
					// This message is sent before the result is parsed. The adapter reads the
					// static list only later, when it draws rows on the main thread.
					handler.sendEmptyMessage(0);
					// For "exception", "1,87" or null, the list keeps its previous contents.
					if (result != null && !"exception".equals(result)
							&& !"1,87".equals(result)) {
						// A reply of "0" means no entries. A null list makes getCount return 0.
						if ("0".equals(result)) {
							familyRequestList = null;
						} else {
							familyRequestListTemp = result.split(",");
							StringUtil.print("familyRequestListTemp的值：==="
									+ familyRequestListTemp);
							StringUtil.print("merchantInfoListTemp len  "
									+ familyRequestListTemp.length);

							// A reply must start with "n". For example, "n,A1|car,B2|bus" yields
							// the two entries "A1|car" and "B2|bus". Any other first token empties
							// the list.
							if ("n".equals(familyRequestListTemp[0])) {
								// 之前的结果可能已把列表置空
								if (familyRequestList == null) {
									familyRequestList = new ArrayList<String>();
								}
								familyRequestList.clear();
								for (int i = 1; i < familyRequestListTemp.length; i++) {
									familyRequestList
											.add(familyRequestListTemp[i]);
								}

							} else {
								familyRequestList = null;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isGettingFamilyRequest = false;
				}
			}
		}
	}

	public class ViewGatheringRecordsHolder {
		public TextView tvRequestFamilyAlias;
		public Button btnAcceptFamilyRequest;
	}

	class myhandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle("提示");
			// The dialog reports the result held in deleteIsOk. Pressing its button starts a fresh
			// fetch of the list.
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
