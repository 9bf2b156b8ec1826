/*
 * Lists the month and year cards held by a chosen plate and opens a detail screen for a tapped
 * card. Plates come from CarUtil's shared lists into a spinner, and each selection stores the
 * plate and starts a background thread that queries the server for it. The thread posts the plate
 * and the raw reply to a main-thread handler, which calls show() only while that plate is still
 * selected. show() parses the reply into a new list, swaps it into prepaidDatas and refreshes the
 * list adapter, or shows an error toast. Tapping a row sends that card to MonthCardData as a
 * Serializable extra.
 */
package com.miririx.yunbanlv.monthcarprepaid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.been.PrepaidData;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.JsonUtil;
import com.miririx.yunbanlv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 月卡查询和年卡续费首页面
 *
 */
public class MonthCardActivity extends Activity implements AdapterView.OnItemClickListener {
	static List<String> myCarInfoList_Name = null;// 显示车牌信息
	static String myCarListTemp[] = null;
	String plateNumber;
	public ListView car_park_list;
	PrepaidData prepaidData2;
	PrepaidData prepaidData;
	List<PrepaidData> prepaidDatas;
	String resultCarPark;
	static boolean isGettingMyCaring = false;
	/**
	 * Extra key used by this screen, by MonthCardData and by the intent to MonthCarPaid to pass
	 * one PrepaidData between them.
	 */
	public static String SER_KEY = "com.miririx.yunbanlv.monthcarprepaid.key";

	public MonthCardActivity() {
		prepaidData = new PrepaidData();
		// prepaidDatas starts empty, so the list shows no rows until a reply for the selected
		// plate has been parsed.
		prepaidDatas = new ArrayList<PrepaidData>();
	}
	
	/**
	 * Renders prepaidDatas and reads that field on every call, so assigning a new list to it and
	 * calling notifyDataSetChanged is enough to redraw. Rows are reused: a view is inflated only
	 * when convertView is null, and its ViewHold is stored as the tag so later calls skip the
	 * findViewById lookups.
	 */
	private BaseAdapter baseAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			if(convertView==null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.month_card_prepaid_item, null);
				hold = new ViewHold();
				hold.car_list_item = (LinearLayout) convertView.findViewById(R.id.car_list_item);
				hold.tv_car_type_item = (TextView) convertView.findViewById(R.id.tv_car_type_item);
				hold.tv_car_park_item = (TextView) convertView.findViewById(R.id.tv_car_park_item);
				hold.tv_daoqishijian = (TextView) convertView.findViewById(R.id.tv_daoqishijian);
				convertView.setTag(hold);
			}else{
				hold = (ViewHold) convertView.getTag();
			}
			// Card type 0 shows the month-card label; any other value shows the year-card label,
			// the same rule MonthCardData uses.
			if(prepaidDatas.get(position).getCardType()==0){
				hold.tv_car_type_item.setText("月卡");
			}else{
				hold.tv_car_type_item.setText("年卡");
			}
			hold.tv_car_park_item.setText(prepaidDatas.get(position).getCarparkName());
			hold.tv_daoqishijian.setText(prepaidDatas.get(position).getEndTime());
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return prepaidDatas.get(position);
		}
		@Override
		public int getCount() {
			return prepaidDatas.size();
		}
		class ViewHold{
			public LinearLayout car_list_item;
			public TextView tv_car_type_item;
			public TextView tv_car_park_item;
			public TextView tv_daoqishijian;
		}
	};
	
	public ImageView callback_image;
	public Spinner car_number_spinner;

	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);// 设置没标题
		setContentView(R.layout.month_card_prepaid_list);
		
		callback_image = (ImageView) this.findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		car_number_spinner = (Spinner) findViewById(R.id.car_number_spinner);
		car_park_list = (ListView) findViewById(R.id.car_park_list);
		car_park_list.setAdapter(baseAdapter);
		car_park_list.setOnItemClickListener(this);
		// When the shared plate list is empty and has not been fetched yet, CarUtil is asked to
		// fetch it and the size is checked right after that call. The spinner is filled only if
		// plates are there by then. If the list was already fetched and is still empty, the
		// spinner gets no adapter, so no card query ever starts.
		if (CarUtil.myCarInfoList.size() == 0) {// 如果车牌集合为0,则再进行一次获取数据
			if (!CarUtil.isHavenGetCarInfo) {
				CarUtil.getCarInfoList(GlobalVariableUtil.context);
				if (CarUtil.myCarInfoList.size() > 0) {// 如果车牌集合为大于0,则显示车牌集合
					plateNumberSpinner();
				}
			}
		} else {
			plateNumberSpinner();
		}
	}

	private void plateNumberSpinner() {
		// The spinner shows CarUtil.plateNumberNList, but the selection handler reads
		// CarUtil.myCarInfoList at the same position. Both lists must therefore be in the same
		// order, and myCarInfoList must be at least as long.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CarUtil.plateNumberNList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		car_number_spinner.setAdapter(adapter);
		car_number_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView) view).setTextColor(Color.BLACK);
				// The plate is the first comma-separated field of the entry. It is stored before
				// the thread starts so the runnable picks up the new value, and the handler
				// compares replies against it.
				plateNumber = CarUtil.myCarInfoList.get(position).split(",")[0];
				// Every selection starts another request thread and earlier ones keep running;
				// their late replies are dropped by the handler once the plate has changed.
				new Thread(runnable).start();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Created on the main thread along with the activity, so its messages are handled there. what
	 * 1 means the month card reply has arrived, with obj {plate, reply}; a reply for a plate no
	 * longer selected is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (((String[]) msg.obj)[0].equals(plateNumber)) {
					resultCarPark = ((String[]) msg.obj)[1];
					show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Runs off the main thread so the blocking HTTP call stays off the UI thread. The plate is
	 * copied once into a local, so the query and the tag sent back with the reply match even if
	 * plateNumber changes mid-request. On any exception the stack trace is printed and no message
	 * is sent, so nothing changes on screen for that plate.
	 */
	private Runnable runnable = new Runnable() {
		String url = null;

		@Override
		public void run() {
			try {
				String plate = plateNumber;
				url = HttpUtil.getYWSJZXURL() + "GetMemberAndCardByCarNoServlet";
				String result = HttpUrlUtil.httpGetMonthlyCardInfoByPlateNumber(url, plate);
				StringUtil.print("请求月卡接口返回值：" + result);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = new String[] {plate, result};
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Expects the reply as comma-separated text; null or fewer than two fields counts as a network
	 * failure. A first field of n marks card data, and everything from index 2 on is parsed as
	 * JSON, e.g. n,[...] becomes [...]. Otherwise a second field of [] means the plate has no
	 * cards and the list is emptied; any other reply gets the contact-support toast.
	 */
	private void show() {
		StringUtil.print("show():::::::::::::::::" + resultCarPark);
		if (resultCarPark != null && resultCarPark.split(",").length > 1) {
			if (resultCarPark.split(",")[0].equals("n")) {
				try {
					// The cards are read into a new list that replaces the shown one only when
					// every entry parsed, so each plate query replaces the list rather than
					// adding to it.
					List<PrepaidData> cards = new ArrayList<PrepaidData>();
					List<Map<String, String>> cardMaps = JsonUtil.getMonthCard(resultCarPark.substring(2));
					for (int i = 0; i < cardMaps.size(); i++) {
						StringUtil.print("2222222222222222==========" + i);
						prepaidData2 = new PrepaidData();
						Map<String, String> carData = cardMaps.get(i);

						prepaidData2.setCarparkId(carData.get("carparkId"));
						// The plate comes from the current plateNumber, which the handler has just
						// checked against the plate this reply was requested for.
						prepaidData2.setPlateNumber(plateNumber);
						prepaidData2.setCarparkName(carData.get("carparkName"));
						// Integer.valueOf throws NumberFormatException when carType or cardType is
						// missing or not a number. That aborts the whole parse and leaves the
						// previous list on screen.
						prepaidData2.setCarType(Integer.valueOf(carData.get("carType")));
						prepaidData2.setBeginTime(carData.get("beginTime"));
						prepaidData2.setEndTime(carData.get("endTime"));
						prepaidData2.setChargingStandardId(carData.get("chargingStandardId"));
						prepaidData2.setCardType(Integer.valueOf(carData.get("cardType")));
						cards.add(prepaidData2);
						prepaidData2 = null;
					}
					prepaidDatas = cards;
					baseAdapter.notifyDataSetChanged();
				} catch (NumberFormatException e) {
					StringUtil.print("1111111111111112256");
					e.printStackTrace();
					Toast.makeText(MonthCardActivity.this, "没有获取到月卡信息，请与管理处或示例出行客服联系", Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					StringUtil.print("55555555555555555555sss");
					e.printStackTrace();
					Toast.makeText(MonthCardActivity.this, "没有获取到月卡信息，请与管理处或示例出行客服联系", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					StringUtil.print("6666666666666666552356");
					e.printStackTrace();
					Toast.makeText(MonthCardActivity.this, "没有获取到月卡信息，请与管理处或示例出行客服联系", Toast.LENGTH_LONG).show();
				}
			} else {
				if (resultCarPark.split(",")[1].equals("[]")) {
					// Unlike the n branch, this empties the current list in place, so the old
					// plate's rows disappear.
					prepaidDatas.clear();
					baseAdapter.notifyDataSetChanged();
					Toast.makeText(MonthCardActivity.this, "该车没有获取到月卡信息", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MonthCardActivity.this, "没有获取到月卡信息，请与管理处或示例出行客服联系", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(MonthCardActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MonthCardData.class);
		Bundle bundle = new Bundle();
		// The tapped row's card is passed as a Serializable under SER_KEY, and MonthCardData reads
		// it back with the same key.
		bundle.putSerializable(SER_KEY, prepaidDatas.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

}
