/*
 * Lists the user's cars, each row in the form "plate|type", and lets the user pick one through a
 * confirm dialog. Each resume starts a background fetch that parses the reply and posts it as
 * message 0 to handler, which stores the rows in the static list and sets the adapter again. A
 * row's button records that row's plate and type on the fragment and may open the dialog, and
 * confirming builds setCurrentCarInfo from them and gathers every other row into requestFamilyUid.
 * The fetch retries on a second URL when the first reply is null, "exception" or "1,89". myhandle
 * shows a success or failure dialog, chosen by deleteIsOk, whose OK button starts a new fetch.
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

public class CarOwnerFragment extends Fragment {

	/**
	 * "plate|type" of the car last confirmed in the dialog; it stays "" until then.
	 */
	static String setCurrentCarInfo = "";
	static String[] myCarListTemp = null;
	static ListView lvFamilyRequestList;
	static FamilyRequestAdapter familyRequestAdapter;
	static boolean isGettingMyCaring = false;
	static boolean isSetCurrentCaring = false;
	static Context context = null;
	static boolean isRefuseingFamilyRequest = false;
	/**
	 * Guards GetCarOwnerThread: a thread that finds it true returns without fetching, and it is
	 * cleared in finally.
	 */
	static boolean isGettingFamilyRequest = false;
	static boolean isAcceptingFamilyRequest = false;
	/**
	 * Rows of "plate|type"; null means the server reported no cars or gave an unrecognised reply,
	 * and getCount then returns 0.
	 */
	static List<String> familyRequestList = null;
	static String[] familyRequestListTemp = null;
	/**
	 * The confirm dialog rebuilds this as each row other than the chosen one followed by a comma;
	 * for rows "A|x" and "B|y" with "A|x" chosen it is "B|y,".
	 */
	static String requestFamilyUid = "";
	private AlertDialog acceptFamilyRequestAlert;
	private AlertDialog refuseFamilyRequestAlert;
	/**
	 * Set by a row's button and read by the dialog's confirm; these are separate from the
	 * adapter's fields of the same names.
	 */
	String licensePlateNumber = "";
	String carMotorcycleType = "";
	/**
	 * The whole raw row last tapped, compared by equals against each row so that the chosen car is
	 * left out of requestFamilyUid.
	 */
	private String carNumber = "";
	/**
	 * Decides which message myhandle shows; it starts false.
	 */
	private boolean deleteIsOk = false;
	private myhandle myhand;
	private String carName = "";
	private TextView dangqiancar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("FamilyRequestFragment  onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("FamilyRequestFragment  onResume");
		new GetCarOwnerThread().start();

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
		context = this.getActivity();

		familyRequestList = new ArrayList<String>();
		myhand = new myhandle();
		dangqiancar = (TextView) view.findViewById(R.id.dangqiancar2);
		// The label is set once from the global plate, so clearing that global on confirm does not
		// change what is shown here.
		dangqiancar.setText(GlobalVariableUtil.currentPlateNumber);
		lvFamilyRequestList = (ListView) view
				.findViewById(R.id.lvFamilyRequestList);
		// The adapter is attached to the list view only by handler case 0, once data arrives.
		familyRequestAdapter = new FamilyRequestAdapter(context);
		// 确认选择的弹出框
		acceptFamilyRequestAlert = new AlertDialog.Builder(context)
				.setTitle("确认").setMessage("确定吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 收集除选中车辆外的其余车辆

						setCurrentCarInfo = licensePlateNumber + "|"
								+ carMotorcycleType;
						requestFamilyUid = "";
						for (int i = 0; i < familyRequestList.size(); i++) {

							// Rows equal to the tapped one are all skipped, so duplicates of the
							// chosen car are left out too.
							if (!carNumber.equals(familyRequestList.get(i))) {
								requestFamilyUid += (familyRequestList.get(i) + ",");
							}
						}

						// When the chosen car is the only one, the global current plate is
						// cleared.
						if (familyRequestList != null && familyRequestList.size() == 1) {
							GlobalVariableUtil.currentPlateNumber = "";
						}

						StringUtil.print("setCurrentCarInfo=====" + setCurrentCarInfo);
					}
				}).setNegativeButton("否", null).create();

	}

	/**
	 * 显示listView的内容的适配器
	 */
	public class FamilyRequestAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Scratch fields shared by every getView call, overwritten as each row is drawn.
		 */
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
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (familyRequestList != null) {
				return familyRequestList.size();
			} else {
				return 0;
			}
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
		 * Returns the plate of the row, but a row that does not split into exactly two parts
		 * returns the value kept from the previous call, "" at first; after "A|x", a row "B" gives
		 * "A".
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// This fresh holder is discarded when a recycled view is passed in, in favour of the
			// one saved in its tag.
			ViewGatheringRecordsHolder holder = new ViewGatheringRecordsHolder();
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.family_request_list, null);
				// 返回ID
				holder.tvRequestFamilyAlias = (TextView) convertView
						.findViewById(R.id.tvRequestFamilyAlias);
				holder.btnAcceptFamilyRequest = (Button) convertView
						.findViewById(R.id.btnAcceptFamilyRequest);

				// Saving the holder lets later calls with this recycled view skip the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {

				holder = (ViewGatheringRecordsHolder) convertView.getTag();
			}
			// 赋值
			if (familyRequestList != null) {

				// familyUid and familyAlias come from the row at position, as do the label
				// and carNumber below.
				familyRequestInfo = familyRequestList.get(position);
				familyRequestInfoA = familyRequestInfo.split("\\|");

				StringUtil.print("familyRequestInfoA.length"
						+ familyRequestInfoA.length);
				if (familyRequestInfoA.length == 2) {
					familyUid = familyRequestInfoA[0];
					familyAlias = familyRequestInfoA[1];
					StringUtil.print("familyGuid" + familyUid);
				}

				// The row label shows the plate from the row, not an alias.
				holder.tvRequestFamilyAlias
						.setText(getLicensePlateNumber(position));
				holder.btnAcceptFamilyRequest
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								for (int i = 0; i < familyRequestList
										.size(); i++) {
									StringUtil.print("familyRequestList的点击后的子项"
											+ familyRequestList.get(i));
								}

								StringUtil.print("familyUid.length()"
										+ familyUid.length());
								// Keeps the whole row string so the dialog can exclude this car by
								// comparing full rows.
								carNumber = familyRequestList.get(position);
								String[] arrstr = carNumber.split("\\|");
								// The tapped row gives the plate the check below reads and the
								// plate and type the dialog's confirm reads.
								if (arrstr.length == 2) {
									familyUid = arrstr[0];
									CarOwnerFragment.this.licensePlateNumber = arrstr[0];
									CarOwnerFragment.this.carMotorcycleType = arrstr[1];
								}
								// The dialog opens only when the tapped row's plate is 7
								// characters long.
								if (familyUid.length() == 7) {
									acceptFamilyRequestAlert.show();
								}
							}
						});

			}

			return convertView;
		}

	}

	public class ViewGatheringRecordsHolder {

		public TextView tvRequestFamilyAlias;
		public Button btnAcceptFamilyRequest;

	}

	/**
	 * Fetches the user's cars for UserUtil.guid and posts the parsed rows to handler as message 0.
	 */
	class GetCarOwnerThread extends Thread {
		@Override
		public void run() {
			Log.e("GetCarOwnerThread", "0000000000000000000000000000000000000");
			StringUtil.print("GetCarOwnerThread----------------------------");
			if (!isGettingFamilyRequest) {
				isGettingFamilyRequest = true;

				try {
					// Its boolean result is not checked here, so the request goes ahead either
					// way.
					UrlUtil.initCarSJZXUrl();
					String result = HttpUrlUtil.httpGetMyCarInfo(
							GlobalVariableUtil.strGetMyCarUrl1, UserUtil.guid);
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						result = HttpUrlUtil.httpGetMyCarInfo(GlobalVariableUtil.strGetMyCarUrl2,
								UserUtil.guid);
					}
					// Starting from the current list means a server error ("1,87", null or
					// "exception" after the retry) posts the same rows back and the screen is
					// unchanged.
					List<String> list = familyRequestList;
					if (result == null || "exception".equals(result)
							|| "1,87".equals(result)) {
						// 服务器出错
					} else {
						// Both "0" and "1" mean no cars. "n,..." is parsed into a new list, and any
						// other first token gives no list.
						if ("0".equals(result)) {
							list = null;
						} else if ("1".equals(result)) {
							list = null;
						} else {
							// split drops trailing empty strings, so a reply of "n," gives just
							// ["n"] and posts an empty list rather than null.
							familyRequestListTemp = result.split(",");

							StringUtil.print("familyRequestListTemp的值：==="
									+ familyRequestListTemp);
							StringUtil.print("merchantInfoListTemp len  "
									+ familyRequestListTemp.length);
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
					// An exception skips the post, so the screen keeps its rows.
					e.printStackTrace();
				} finally {
					isGettingFamilyRequest = false;
				}
			}

		}

	}

	/**
	 * Created with no looper argument, it runs handleMessage on the thread that constructs the
	 * fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Setting the adapter again after replacing the list makes the list view read
				// getCount and every row anew; a null obj shows no rows.
				familyRequestList = (List<String>) msg.obj;
				lvFamilyRequestList.setAdapter(familyRequestAdapter);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows one dialog for any message it receives, with the message picked by deleteIsOk;
	 * pressing OK starts GetCarOwnerThread so the list is fetched again.
	 */
	class myhandle extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle("提示");
			// The two branches cover both values of deleteIsOk, so the dialog always gets a
			// message.
			if (deleteIsOk) {
				b.setMessage("删除成功");
			} else if (!deleteIsOk) {
				b.setMessage("删除失败");
			}
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new GetCarOwnerThread().start();
				}
			});
			b.create().show();
		}
	}

}
