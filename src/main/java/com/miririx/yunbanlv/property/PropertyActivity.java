/*
 * Shows the properties linked to the logged-in mobile number in a spinner, and lists the monthly
 * fee rows of the chosen property; a row opens PropertyPaid. onCreate starts GetMyPropertyThread,
 * which posts to the server, parses the reply into the static map list and sends message 0. The
 * handler then builds the spinner labels and binds the spinner. Each selection stores the current
 * carpark and room and starts a GetPropertyFeeInfoThread, whose reply comes back as message 1
 * carrying the thread itself. The adapter reads the static fee list directly, and both a row tap
 * and a row's button pass "carparkId,roomNO,year,month" under MonthCardActivity.SER_KEY.
 */
package com.miririx.yunbanlv.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.been.PrepaidData;
import com.miririx.yunbanlv.monthcarprepaid.MonthCardActivity;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.JsonUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PropertyActivity extends Activity implements
		AdapterView.OnItemClickListener {
	public Spinner property_spinner;
	public ListView property_list;

	ArrayAdapter<String> adapter;
	public ImageView callback_image;
	PrepaidData prepaidData2;
	String property;
	public static String SER_KEY = "com.miririx.yunbanlv.monthcarprepaid.key";
	/**
	 * These are static, so every instance shares them: the property thread and the handler write
	 * the lists and the adapter reads them directly.
	 */
	static boolean isGettingMyPropertying = false;
	/**
	 * Parsed property list: each map is read for "carparkname", "carparkId" and "roomNO"; it is
	 * written on the worker thread before message 0 is sent.
	 */
	static List<Map<String, String>> myPropertyInfoMapList = null;
	/**
	 * Rows of the fee list, replaced only in handler case 1 on the UI thread; null shows zero
	 * rows.
	 */
	static List<Map<String, String>> myPropertyFeeInfoMapList = null;
	/**
	 * Spinner labels, built index for index from myPropertyInfoMapList so a spinner position maps
	 * back to the same property map.
	 */
	static List<String> myPropertyInfoList = null;
	PrepaidData prepaidData = new PrepaidData();
	List<PrepaidData> propertyFeeDataList = new ArrayList<PrepaidData>();
	PropertyFeeInfoAdapter propertyFeeInfoAdapter = null;
	String resultCarPark;
	
	/**
	 * Current selection, empty until the spinner first reports one; the handler compares it to
	 * drop stale fee replies, and both payment paths build their key from it.
	 */
	String currentCarparkId = "";
	String currentRoomNO = "";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Null means the parse gave no list; if the parse threw instead, no message 0 is
				// sent at all. Example label: carparkname "A", roomNO "101" gives "A-101".
				if (myPropertyInfoMapList != null) {
					myPropertyInfoList = new ArrayList<String>();
					for (int i = 0; i < myPropertyInfoMapList.size(); i++) {
						myPropertyInfoList.add(myPropertyInfoMapList.get(i)
								.get("carparkname")
								+ "-"
								+ myPropertyInfoMapList.get(i).get("roomNO"));
					}
					propertySpinner();
				} else {
					Toast.makeText(PropertyActivity.this, "此账号还没有关联的房产，请找物业管理处进行处理！",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 1:
				// The fee thread sends itself as msg.obj, so its carparkID, roomNO and result list
				// travel together.
				GetPropertyFeeInfoThread fetch = (GetPropertyFeeInfoThread) msg.obj;
				// Only the reply for the property selected now replaces the rows, here on the UI
				// thread; a failed or empty fetch (null) leaves no rows of another property.
				if (fetch.carparkID.equals(currentCarparkId) && fetch.roomNO.equals(currentRoomNO)) {
					myPropertyFeeInfoMapList = fetch.feeInfoMapList;
					propertyFeeInfoAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
		setContentView(R.layout.property_list);
		initView();
	}

	public void initView() {
		callback_image = (ImageView) findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is set before any fees arrive; getCount returns 0 while the static fee list
		// is null.
		propertyFeeInfoAdapter = new PropertyFeeInfoAdapter(this);
		property_spinner = (Spinner) findViewById(R.id.property_spinner);
		property_list = (ListView) findViewById(R.id.property_list);
		property_list.setAdapter(propertyFeeInfoAdapter);
		property_list.setOnItemClickListener(PropertyActivity.this);

		// Only starts the fetch; the spinner gets its adapter later, in handler case 0.
		new GetMyPropertyThread().start();
	}

	private void propertySpinner() {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, myPropertyInfoList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		property_spinner.setAdapter(adapter);

		// A Spinner reports its initial selection once an adapter is set, so the first property's
		// fees load without user action.
		property_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextColor(Color.BLACK);
				String carparkID = myPropertyInfoMapList.get(position).get(
						"carparkId");
				currentCarparkId = carparkID;
				String roomNO = myPropertyInfoMapList.get(position).get(
						"roomNO");
				currentRoomNO = roomNO;
				// Every fee request asks for the year "2017".
				String year = "2017";
				// Each selection starts its own thread, so several requests can be in flight; only
				// the one matching the current selection is applied.
				new GetPropertyFeeInfoThread(carparkID, roomNO, year).start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Parses resultCarPark as "status,json": for "0,[...]" where the second comma field is not
	 * "[]", substring(2) drops the "0," prefix and each map becomes a PrepaidData in
	 * propertyFeeDataList.
	 */
	private void show() {
		StringUtil.print("show():::::::::::::::::" + resultCarPark);
		if (resultCarPark != null && resultCarPark.split(",").length > 1) {
			if (resultCarPark.split(",")[0].equals("0")
					&& !resultCarPark.split(",")[1].equals("[]")) {
				try {
					propertyFeeDataList.clear();
					List<Map<String, String>> propertyMaps = JsonUtil
							.getPropertyMapList(resultCarPark.substring(2));
					for (int i = 0; i < propertyMaps.size(); i++) {
						prepaidData2 = new PrepaidData();
						Map<String, String> carData = propertyMaps.get(i);
						prepaidData2.setCarparkId(carData.get("carparkId"));
						prepaidData2.setPlateNumber(property);
						prepaidData2.setCarparkName(carData
								.get("carparkName"));
						prepaidData2.setCarType(Integer.valueOf(carData
								.get("carType")));
						prepaidData2.setBeginTime(carData.get("beginTime"));
						prepaidData2.setEndTime(carData.get("endTime"));
						prepaidData2.setCardType(Integer.valueOf(carData
								.get("cardType")));
						propertyFeeDataList.add(prepaidData2);

						prepaidData2 = null;
					}
					propertyFeeInfoAdapter.notifyDataSetChanged();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (resultCarPark.split(",")[1].equals("[]")) {
				propertyFeeDataList.clear();
				propertyFeeInfoAdapter.notifyDataSetChanged();
				Toast.makeText(PropertyActivity.this, "该车没有获取到月卡信息",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PropertyActivity.this, "没有获取到月卡信息，请与管理处或云伴旅客服联系",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(PropertyActivity.this, "网络异常，请重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A row opens the payment screen of its own month; the server refuses a month already paid.
		Intent intent = new Intent(PropertyActivity.this, PropertyPaid.class);
		Bundle bundle = new Bundle();
		// Example key: carpark "12", room "3-101", row year "2017", month "5" gives
		// "12,3-101,2017,5".
		bundle.putSerializable(MonthCardActivity.SER_KEY, currentCarparkId + "," + currentRoomNO + ","
				+ propertyFeeInfoAdapter.getYear(position) + "," + propertyFeeInfoAdapter.getMonth(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class GetMyPropertyThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("GetMyPropertyThread-------------------");
			// A second call while a fetch runs returns at once without fetching; the finally block
			// clears the flag even when the request or parse throws.
			if (!isGettingMyPropertying) {
				isGettingMyPropertying = true;
				String result = "";
				String baseUrl = "";
				String url = "";
				try {
					baseUrl = HttpUtil.getYWSJZXURL();
					url = baseUrl + "GetPropertyListByMobileServlet";
					StringUtil.print("url::::" + url);
					result = HttpUrlUtil
							.getHttpPostResultForGetMyPropertyUrl(url, "0",
									UserUtil.mobile);
					// retry once on a failed request
					if (result == null || "exception".equals(result)
							|| ("1,89").equals(result)) {
						result = HttpUrlUtil
								.getHttpPostResultForGetMyPropertyUrl(url, "0",
										UserUtil.mobile);
					}
					StringUtil.print("result:::::::::::::::::" + result);
					// If parsing throws, message 0 is never sent and the spinner stays empty.
					myPropertyInfoMapList = JsonUtil.getPropertyMapList(result);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isGettingMyPropertying = false;
				}
			}
		}
	}

	class GetPropertyFeeInfoThread extends Thread {
		public String carparkID = null;
		public String roomNO = null;
		public String year = null;
		/**
		 * Filled on this worker thread and read by the handler only after message 1, which is sent
		 * after the assignment.
		 */
		List<Map<String, String>> feeInfoMapList = null;

		public GetPropertyFeeInfoThread(String carparkID, String roomNO,
				String year) {
			this.carparkID = carparkID;
			this.roomNO = roomNO;
			this.year = year;
		}

		@Override
		public void run() {
			String result = "";
			String baseUrl = "";
			String url = "";
			try {
				baseUrl = HttpUtil.getYWSJZXURL();
				url = baseUrl + "GetPropertyFeeInfoListServlet";

				result = HttpUrlUtil
						.getHttpPostResultForGetPropertyFeeInfoUrl(url, "0",
								carparkID, roomNO, year);
				// retry once on a failed request
				if (result == null || "exception".equals(result)
						|| ("1,89").equals(result)) {
					result = HttpUrlUtil
							.getHttpPostResultForGetPropertyFeeInfoUrl(url,
									"0", carparkID, roomNO, year);
				}
				StringUtil.print("result:::::::::::::::::" + result);
				feeInfoMapList = JsonUtil
						.getPropertyFeeInfoMapList(result);
				handler.obtainMessage(1, this).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every row and accessor reads the static fee list by position; each accessor returns "" when
	 * the list is null, and position must be below its size.
	 */
	public class PropertyFeeInfoAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private String propertyFee = null;
		private String payStatus = null;
		private String payWay = null;

		public PropertyFeeInfoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count comes straight from the static list, so the rows follow whatever the handler
			// last stored.
			return myPropertyFeeInfoMapList != null ? myPropertyFeeInfoMapList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public String getYear(int position) {
			return myPropertyFeeInfoMapList != null ? myPropertyFeeInfoMapList
					.get(position).get("year") : "";
		}

		public String getMonth(int position) {
			return myPropertyFeeInfoMapList != null ? myPropertyFeeInfoMapList
					.get(position).get("month") : "";
		}
		public String getPropertyFee(int position) {
			return myPropertyFeeInfoMapList != null ? myPropertyFeeInfoMapList
					.get(position).get("propertyFee") : "";
		}
		public String getPayStatus(int position) {
			return myPropertyFeeInfoMapList != null ? myPropertyFeeInfoMapList
					.get(position).get("payStatus") : "";
		}
		public String getPayWay(int position) {
			return myPropertyFeeInfoMapList != null ? myPropertyFeeInfoMapList
					.get(position).get("payWay") : "";
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is ignored, so the red text
			// of a paid row and the click listener never carry over to another row.
			convertView = mInflater.inflate(R.layout.property_fee_list, null);

			TextView tvYearMonth = (TextView) convertView
					.findViewById(R.id.tvYearMonth);
			TextView tvPropertyFee = (TextView) convertView
					.findViewById(R.id.tvPropertyFee);
			TextView tvPayStatus = (TextView) convertView
					.findViewById(R.id.tvPayStatus);
			TextView tvPayWay = (TextView) convertView
					.findViewById(R.id.tvPayWay);
			Button btnPayPropertyFee = (Button) convertView
					.findViewById(R.id.btnPayPropertyFee);

			btnPayPropertyFee.setText("缴费");

			// 如果列表不为null
			if (myPropertyFeeInfoMapList != null) {
				propertyFee = getPropertyFee(position);
				payStatus = getPayStatus(position);
				// Status code "0" and "1" each get a label, "1" also turns the text red; any other
				// value shows blank.
				if("0".equals(payStatus)){
					payStatus = "未缴费";
				}else if("1".equals(payStatus)){
					payStatus = "已缴费";
					tvPayStatus.setTextColor(Color.RED);
				}else{
					payStatus = "";
				}
				
				payWay = getPayWay(position);
				// Pay-way codes "0", "1" and "2" each map to a label; anything else shows blank.
				if("0".equals(payWay)){
					payWay = "无";
				}else if("1".equals(payWay)){
					payWay = "系统";
				}else if("2".equals(payWay)){
					payWay = "人工";
				}else{
					payWay = "";
				}
				tvYearMonth.setText(getYear(position)+"-"+getMonth(position));
				tvPropertyFee.setText(StringUtil.fen2yan(propertyFee));
				tvPayStatus.setText(payStatus);
				tvPayWay.setText(payWay);
				
				// The listener reads the raw status again by the captured final position, because
				// the payStatus field is overwritten by each later row and holds a label, not the
				// code.
				btnPayPropertyFee.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						StringUtil.print("position::::"+position);
						// Paid rows only log; unpaid rows open PropertyPaid with the same key
						// format as onItemClick.
						if("1".equals(getPayStatus(position))){
							StringUtil.print("已缴费");
						}else{
							
							Intent intent = new Intent(PropertyActivity.this,
									PropertyPaid.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable(MonthCardActivity.SER_KEY,
									currentCarparkId+","+
									currentRoomNO+","+
									getYear(position)+","+
									getMonth(position));
							intent.putExtras(bundle);
							startActivity(intent);
							
							StringUtil.print("未缴费");
						}
					}
				});
			}

			return convertView;
		}

	}

	public class ViewHolder {
		public TextView tvYearMonth;
		public TextView tvPropertyFee;
		public TextView tvPayStatus;
		public TextView tvPayWay;
		public Button btnEnterOrExit;
	}
}
