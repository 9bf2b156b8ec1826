/*
 * Lets the user check in to or out of a nearby toll station from the GPS position. Each button
 * starts a search thread that waits for a fix and reads nearby rows of the local carpark table.
 * The thread then posts the position and the local uids to the server and brings the table in line
 * with the reply. One returned station starts the entry or exit request at once; several go to the
 * main-thread handler, which shows them for the user to pick. The threads share location,
 * tollStationUid and remoteTollStationInfoList, and spoken feedback works only once the speech
 * engine from the data check has been created.
 */
package com.miririx.yunbanlv.tollstation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.PositionUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnInitListener so the TextToSpeech built in onActivityResult reports its readiness to
 * onInit.
 */
public class TollStationActivity extends Activity implements
		TextToSpeech.OnInitListener{

	private Button btnEnterTollStation, btnExitTollStation;
	private ListView lvTollStationList;

	private ProgressDialog pd;
	private TollStationAdapter tollStationAdapter;
	public Context context;
	/**
	 * Static and assigned in initView from DatabaseHelper.getInstance, so every instance of the
	 * activity uses the helper obtained by the latest initView.
	 */
	private static DatabaseHelper dbHelper;

	private LocationManager loctionManager;
	private String contextService, provider;
	/**
	 * The three endpoints are built once, when the class loads, by appending a servlet name to
	 * GlobalVariableUtil.psUrl1.
	 */
	private static String strSearchTollStationUrl= GlobalVariableUtil.psUrl1 + "SearchTollStationServlet";
	private Location location;
	private static String strEnterTollStationUrl = GlobalVariableUtil.psUrl1 + "EnterTollStationServlet";
	private static String strExitTollStationUrl = GlobalVariableUtil.psUrl1 + "ExitTollStationServlet";

	/**
	 * Written by a search thread or a list button just before an entry or exit thread starts. That
	 * thread reads it only when its run method calls the server, so the value at that moment
	 * decides which station is sent.
	 */
	private String tollStationUid;
	/**
	 * Holds the parsed server reply of the latest search; null means no station was returned. Both
	 * search threads and dealPostionInfo read and overwrite it.
	 */
	private List<String> remoteTollStationInfoList = null;
	
	/**
	 * Request code of the speech data check started in initView and matched again in
	 * onActivityResult.
	 */
	private int MY_DATA_CHECK_CODE = 0;
    private TextToSpeech tts;
	/**
	 * This flag is static, so it is shared by every instance. While it is true, a new
	 * EnterTollStationThread does nothing. The thread that set it clears it after any reply.
	 */
	static boolean isEnteringTollStation=false;
	
	/**
	 * The layout must be set before initView, because initView looks up the buttons and the list
	 * by id.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tollstation);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Refreshes the stored fix and registers the listener again, because onPause removes it.
        location = loctionManager.getLastKnownLocation(provider);
        loctionManager.requestLocationUpdates(provider, 2000, 1, locationListener);
		StringUtil.print("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops GPS updates while the activity is not in the foreground.
		loctionManager.removeUpdates(locationListener); 
		StringUtil.print("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBb");
	}
	
	private void initView() {
		context = this;
		pd = new ProgressDialog(context);
		dbHelper = DatabaseHelper.getInstance(context);
		contextService = Context.LOCATION_SERVICE; 
		loctionManager = (LocationManager) getSystemService(contextService);
        // Only the GPS provider is used; getLastKnownLocation can return null before a first fix,
        // and the search threads wait in a loop for that case.
        provider = LocationManager.GPS_PROVIDER;
        location = loctionManager.getLastKnownLocation(provider);
        loctionManager.requestLocationUpdates(provider, 2000, 1, locationListener);
		
		btnEnterTollStation = (Button)findViewById(R.id.btnEnterTollStation);
		btnExitTollStation = (Button)findViewById(R.id.btnExitTollStation);
		lvTollStationList = (ListView)findViewById(R.id.lvTollStationList);
		
		// Network and database work runs on a new thread per click, since Android forbids network
		// calls on the main thread; each tap starts another search.
		btnEnterTollStation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					StringUtil.print("进停车场");
					Log.e("CarPark", "进停车场");
					new SearchTollStationINThread().start();
			}
		});

		btnExitTollStation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					StringUtil.print("出停车场");
					Log.e("CarPark", "出停车场");
					new SearchTollStationExitThread().start();

			}
		});
		// Created once; its station list stays null, and it shows no rows, until the handler fills
		// it.
		tollStationAdapter = new TollStationAdapter(this);

		// Asks the speech engine whether its voice data is installed; the answer arrives in
		// onActivityResult, and tts stays null until then, so speech calls are skipped.
		Intent checkIntent = new Intent();
		checkIntent
				.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
	}
	

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there.
	 * Worker threads post here instead of touching views. A value of 0 hides the list, and 1 shows
	 * the stations the message carries (arg1 1 for an exit search) so the user can pick one.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				lvTollStationList.setVisibility(View.GONE);
				break;
			case 1:
				// The adapter fields are changed only here, on the main thread, and setting the
				// adapter again makes the list redraw from the new data.
				tollStationAdapter.stationList = (List<String>) msg.obj;
				tollStationAdapter.forExit = msg.arg1 == 1;
				lvTollStationList.setVisibility(View.VISIBLE);
				lvTollStationList.setAdapter(tollStationAdapter);
				break;
			}
			super.handleMessage(msg);
			
		}
	};

	class SearchTollStationINThread extends Thread{
		@Override
		public void run() {
			// Writes the shared location field, which the other search thread and onResume also
			// write.
			location = loctionManager.getLastKnownLocation(provider);
			StringUtil.print("aaaaaaaaaaaa      "+ String.valueOf(location));
			// The thread cannot go on without coordinates, so it reads the last known fix every 2 s
			// until the updates registered on the main thread have brought one.
			while(location == null){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				location = loctionManager.getLastKnownLocation(provider);
				StringUtil.print("location=================null"); 
			}

			// The formatted strings must parse as integers, because searchLocalTollStationIN
			// passes them to Integer.valueOf.
			String latStr = PositionUtil.formatLatitude(location.getLatitude());
			String longStr = PositionUtil.formatLongitude(location.getLongitude());

			StringUtil.print(latStr);
			StringUtil.print(longStr);
			
			// 获取数据库中的停车场信息
			String[] localTollStation = searchLocalTollStationIN(latStr, longStr);
			String localTollStationUidListStr = localTollStation[0];// 停车场的id
			String localTollStationInfoListStr = localTollStation[1];// 停车场的所有信息
			
			// 与服务器进行交互 (经度，纬度)
			String result = HttpUrlUtil.getHttpPostResultForSearchTollStationUrl(strSearchTollStationUrl, "0", localTollStationUidListStr, latStr, longStr);
			// A null reply is turned into "exception" so that a failed request and an explicit
			// error reply take the same branch.
			if (result == null) {
				StringUtil.print("向 服务器发送请求时发生异常，返回null");
				result = "exception";
			}
			StringUtil.print("result::::::::::::::::   " + result);
			// On failure only the progress dialog is cancelled; the table, the list and the
			// selection stay as they were.
			if ("exception".equals(result)) {
				pd.cancel();
			} else {
				String remoteTollStationInfoListStr = "";// 从服务器返回发来的停车场信息
				if ("0".equals(result)) {// 0：没有附近停车场
					remoteTollStationInfoList = null;
				} else {
					// Reply after the flag: comma-separated station records with six
					// pipe-separated fields each. For example "n,A|x|1|2|3|4,B|y|5|6|7|8" gives a
					// list of two records and the string "A|x|1|2|3|4,B|y|5|6|7|8,". String.split
					// drops trailing empty tokens.
					String[] tollStationInfoListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  "
							+ tollStationInfoListTemp.length);
					//由header flag 判断
					if ("n".equals(tollStationInfoListTemp[0])) { // 返回了停车场信息
						remoteTollStationInfoList = new ArrayList<String>();
						for (int i = 1; i < tollStationInfoListTemp.length; i++) {
							remoteTollStationInfoList
									.add(tollStationInfoListTemp[i]);
							// Rebuilt with a trailing comma after every record, the same shape as
							// the local info string, so that dealPostionInfo can compare the two
							// with equals.
							remoteTollStationInfoListStr += tollStationInfoListTemp[i]
									+ ",";
						}
					} else { // 没有返回停车场信息
						remoteTollStationInfoList = null;
					}
				}

				// 更新停车场表
				dealPostionInfo(localTollStationUidListStr, localTollStationInfoListStr,
						remoteTollStationInfoListStr);
				pd.cancel();
				// When the list is null no message is posted, so the list view keeps whatever it
				// showed before. With one record the uid is its first pipe field, entry starts at
				// once and the list is hidden.
				if (remoteTollStationInfoList != null) {
					if (remoteTollStationInfoList.size() == 1) {
						StringUtil.print("1111111111111111111111");
						tollStationUid = remoteTollStationInfoList.get(0)
								.split("\\|")[0];
						new EnterTollStationThread().start();
						
						handler.sendEmptyMessage(0);
					} else {
						StringUtil.print("nnnnnnnnnnnnnnnnnnnnnnnnnn");
						// Message 1 with arg1 0, so the handler marks the list as an entry list.
						handler.obtainMessage(1, 0, 0, remoteTollStationInfoList).sendToTarget();
					}
				} 
			}
		}
	}

	/**
	 * This uses the same lookup and reply handling as SearchTollStationINThread, but a single
	 * match starts ExitTollStationThread instead of entry.
	 */
	class SearchTollStationExitThread extends Thread{
		@Override
		public void run() {
			location = loctionManager.getLastKnownLocation(provider);
			StringUtil.print("aaaaaaaaaaaa      "+ String.valueOf(location));
			while(location == null){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				location = loctionManager.getLastKnownLocation(provider);
				StringUtil.print("location=================null"); 
			}

			String latStr = PositionUtil.formatLatitude(location.getLatitude());
			String longStr = PositionUtil.formatLongitude(location.getLongitude());
			
			StringUtil.print(latStr);
			StringUtil.print(longStr);

			String[] localTollStation = searchLocalTollStationIN(latStr, longStr);
			String localTollStationUidListStr = localTollStation[0];
			String localTollStationInfoListStr = localTollStation[1];
			
			// 与服务器进行交互 (经度，纬度)
			String result = HttpUrlUtil.getHttpPostResultForSearchTollStationUrl(strSearchTollStationUrl, "0", localTollStationUidListStr, latStr, longStr);
			if (result == null) {
				StringUtil.print("向 服务器发送请求时发生异常，返回null");
				result = "exception";
			}
			StringUtil.print("result::::::::::::::::   " + result);
			if ("exception".equals(result)) {
				pd.cancel();
			} else {
				String remoteTollStationInfoListStr = "";// 从服务器返回发来的停车场信息
				if ("0".equals(result)) {// 0：没有附近停车场
					remoteTollStationInfoList = null;
				} else {
					String[] tollStationInfoListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  "
							+ tollStationInfoListTemp.length);
					//由header flag 判断
					if ("n".equals(tollStationInfoListTemp[0])) { // 返回了停车场信息
						remoteTollStationInfoList = new ArrayList<String>();
						for (int i = 1; i < tollStationInfoListTemp.length; i++) {
							remoteTollStationInfoList
									.add(tollStationInfoListTemp[i]);
							remoteTollStationInfoListStr += tollStationInfoListTemp[i]
									+ ",";
						}
					} else { // 没有返回停车场信息
						remoteTollStationInfoList = null;
					}
				}

				// 更新停车场表
				dealPostionInfo(localTollStationUidListStr, localTollStationInfoListStr,
						remoteTollStationInfoListStr);
				pd.cancel();
				if (remoteTollStationInfoList != null) {
					if (remoteTollStationInfoList.size() == 1) {
						StringUtil.print("1111111111111111111111");
						tollStationUid = remoteTollStationInfoList.get(0)
								.split("\\|")[0];
						new ExitTollStationThread().start();						
						handler.sendEmptyMessage(0);
					} else {
						StringUtil.print("nnnnnnnnnnnnnnnnnnnnnnnnnn");
						// arg1 1 tells the handler to set forExit, so the row buttons start
						// ExitTollStationThread.
						handler.obtainMessage(1, 1, 0, remoteTollStationInfoList).sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * Selects stations whose entry coordinates lie strictly within 90 units of the position on
	 * both axes, in the integer units PositionUtil produces. For latStr "1000" the filter is 910 <
	 * latitudein < 1090. It returns {uid list, record list}; each entry ends with a comma, and
	 * both strings are empty when no row matches.
	 */
	private String[] searchLocalTollStationIN(String latStr, String longStr) {
		int latInt0 = Integer.valueOf(latStr) - 90;
		int latInt1 = Integer.valueOf(latStr) + 90;
		int longInt0 = Integer.valueOf(longStr) - 90;
		int longInt1 = Integer.valueOf(longStr) + 90;
		String searchTollStationSql = "select uid,name,latitudein,longitudein,latitudeexit,longitudeexit from carpark"
				+ " where latitudein>"
				+ latInt0
				+ " and latitudein<"
				+ latInt1
				+ " and longitudein>"
				+ longInt0 + " and longitudein<" + longInt1;
		StringUtil.print(searchTollStationSql);
		SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
		Cursor cursor = dbRead.rawQuery(searchTollStationSql, null);

		String localTollStationInfoListStr = "";
		String localTollStationUidListStr = "";
		while (cursor.moveToNext()) {// 遍历所有数据库中停车场，只返回一定范围内的
			StringUtil.print("@@##$$%%^^&&**(())");
			String localTollStationUid = cursor.getString(cursor
					.getColumnIndex("uid"));
			String localTollStationName = cursor.getString(cursor
					.getColumnIndex("name"));
			String localTollStationLatitudeIN = cursor.getString(cursor
					.getColumnIndex("latitudein"));
			String localTollStationLongitudeIN = cursor.getString(cursor
					.getColumnIndex("longitudein"));
			String localTollStationLatitudeExit = cursor.getString(cursor
					.getColumnIndex("latitudeexit"));
			String localTollStationLongitudeExit = cursor.getString(cursor
					.getColumnIndex("longitudeexit"));
			localTollStationUidListStr += localTollStationUid + ",";
			// Same six-field order as the server records, so identical stations in the same order
			// give identical strings.
			localTollStationInfoListStr += localTollStationUid + "|"
					+ localTollStationName + "|" + localTollStationLatitudeIN
					+ "|" + localTollStationLongitudeIN  + "|"
					+ localTollStationLatitudeExit
					+ "|" + localTollStationLongitudeExit
					+ ",";
		}
		StringUtil.print("localCarParkUidListStr  :: "
				+ localTollStationUidListStr);
		StringUtil.print("localCarParkInfoListStr  :: "
				+ localTollStationInfoListStr);
		return new String[] {localTollStationUidListStr,
				localTollStationInfoListStr };
	}

	/**
	 * Same query and result shape as searchLocalTollStationIN, but the window is applied to the
	 * exit coordinates.
	 */
	private String[] searchLocalTollStationExit(String latStr, String longStr) {
		int latInt0 = Integer.valueOf(latStr) - 90;
		int latInt1 = Integer.valueOf(latStr) + 90;
		int longInt0 = Integer.valueOf(longStr) - 90;
		int longInt1 = Integer.valueOf(longStr) + 90;
		String searchTollStationSql = "select uid,name,latitudein,longitudein,latitudeexit,longitudeexit from carpark"
				+ " where latitudeexit>"
				+ latInt0
				+ " and latitudeexit<"
				+ latInt1
				+ " and longitudeexit>"
				+ longInt0 + " and longitudeexit<" + longInt1;
		StringUtil.print(searchTollStationSql);
		SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
		Cursor cursor = dbRead.rawQuery(searchTollStationSql, null);
 
		String localTollStationInfoListStr = "";
		String localTollStationUidListStr = "";
		while (cursor.moveToNext()) {// 遍历所有数据库中停车场，只返回一定范围内的
			StringUtil.print("@@##$$%%^^&&**(())");
			String localTollStationUid = cursor.getString(cursor
					.getColumnIndex("uid"));
			String localTollStationName = cursor.getString(cursor
					.getColumnIndex("name"));
			String localTollStationLatitudeIN = cursor.getString(cursor
					.getColumnIndex("latitudein"));
			String localTollStationLongitudeIN = cursor.getString(cursor
					.getColumnIndex("longitudein")); 			

			String localTollStationLatitudeExit = cursor.getString(cursor
					.getColumnIndex("latitudeexit"));
			String localTollStationLongitudeExit = cursor.getString(cursor
					.getColumnIndex("longitudeexit"));
			localTollStationUidListStr += localTollStationUid + ",";
			localTollStationInfoListStr += localTollStationUid + "|"
					+ localTollStationName + "|" + localTollStationLatitudeIN
					+ "|" + localTollStationLongitudeIN  + "|"
					+ localTollStationLatitudeExit
					+ "|" + localTollStationLongitudeExit
					+ ",";
		}
		StringUtil.print("localCarParkUidListStr  :: "
				+ localTollStationUidListStr);
		StringUtil.print("localCarParkInfoListStr  :: "
				+ localTollStationInfoListStr);
		return new String[] {localTollStationUidListStr,
				localTollStationInfoListStr };
	}


	/**
	 * When the local and remote strings are equal, nothing is written. Otherwise each local match
	 * is deleted by uid, and a record is inserted only when exactly one came back. With two or
	 * more remote records the table ends up without those stations, and each later search differs
	 * again.
	 */
	private void dealPostionInfo(String localTollStationUid,
			String localTollStationInfo, String remoteTollStationInfo) {
		// 如果停车场信息相同则skip
		if (localTollStationInfo.equals(remoteTollStationInfo)) {
			// Both sides empty: the list is cleared so the caller starts nothing and posts no
			// list.
			if ("".equals(localTollStationInfo)) {
				remoteTollStationInfoList = null;
				StringUtil.print("本地和远程获取到停车场信息相同 ///本地和远程都没有获取到停车场信息");
			} else if (localTollStationInfo.indexOf(",") >= 0) {
				StringUtil.print("本地和远程获取到停车场信息相同 ///获取多条停车场信息");
			} else {
				StringUtil.print("本地和远程获取到停车场信息相同  /// 获取1条停车场信息");
			}
		} else {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (!"".equals(localTollStationInfo)) {// 本地不为空,删除重新添加
				StringUtil.print("将本地的停车场信息删除，");
				ContentValues values = new ContentValues();
				// The trailing comma leaves no empty token: "A,B," splits into ["A","B"], one
				// delete per uid.
				String[] args = localTollStationUid.split(",");
				StringUtil.print("args" + localTollStationUid);
				for (int i = 0; i < args.length; i++) {
					String deleteCarParkSql = "delete from carpark where uid = ?";
					StringUtil.print("deleteCarParkSql  ::  " + deleteCarParkSql);
					db.execSQL(deleteCarParkSql, new Object[] { args[i] });
				}
				StringUtil.print("将本地的停车场信息删除，OK");
				// 添加停车场信息
				if (remoteTollStationInfoList != null && remoteTollStationInfoList.size() == 1) {// 远程只获取到一条停车场信息，
					values = new ContentValues();
					String[] carparkInfo = remoteTollStationInfoList.get(0)
							.split("\\|");
					values.put("uid", carparkInfo[0]);
					values.put("name", carparkInfo[1]);
					values.put("latitudein", carparkInfo[2]);
					values.put("longitudein", carparkInfo[3]);
					values.put("latitudeexit", carparkInfo[4]);
					values.put("longitudeexit", carparkInfo[5]);
					db.insert("carpark", null, values);
				}
			} else { // 直接添加
				// The local string is empty here and differs from the remote one, so the remote
				// string is non-empty. That happens only after the search thread has built the
				// list, so the list is non-null at this point.
				StringUtil.print("将远程获取到的停车场信息保存到本地数据库");
				// 添加停车场信息
				if (remoteTollStationInfoList.size() == 1) {// 远程只获取到一条停车场信息，
					ContentValues values = new ContentValues();
					String[] carparkInfo = remoteTollStationInfoList.get(0)
							.split("\\|");
					values.put("uid", carparkInfo[0]);
					values.put("name", carparkInfo[1]);
					values.put("latitudein", carparkInfo[2]);
					values.put("longitudein", carparkInfo[3]);
					values.put("latitudeexit", carparkInfo[4]);
					values.put("longitudeexit", carparkInfo[5]);
					
					db.insert("carpark", null, values);
				}
			} // 更新停车场表结束
		}
	}

	/**
	 * Row count follows stationList, the list the handler last showed, and is 0 when it is null.
	 * Each row shows the station name, and its button requests entry, or exit for the list of an
	 * exit search, for that row's uid.
	 */
	private class TollStationAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Assigned only by the handler, on the main thread.
		 */
		private List<String> stationList;
		/**
		 * Set from the message's arg1: true for a list posted by an exit search.
		 */
		private boolean forExit;

		public TollStationAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return stationList != null ? stationList
					.size() : 0;
		}

		/**
		 * Rows are read straight from stationList by position, so neither getItem nor getItemId is
		 * used for binding.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is used only for a newly inflated view; a recycled view brings back
			// the holder stored in its tag.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.merchant_list, null);
				holder.tvMerchantAlias = (TextView) convertView
						.findViewById(R.id.tvMerchantAlias);
				holder.btnRequestPayment = (Button) convertView
						.findViewById(R.id.btnRequestPayment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text and click are set on every call, so a recycled view shows and acts on the
			// station at this position.
			if (stationList != null) {
				String[] remoteTollStationInfoA = stationList
						.get(position).split("\\|");
				// A record without exactly six fields leaves the row unbound.
				if (remoteTollStationInfoA.length == 6) {
					final String remoteTollStationUid = remoteTollStationInfoA[0];
					String remoteTollStationAlias = remoteTollStationInfoA[1];
					holder.tvMerchantAlias.setText(remoteTollStationAlias);
					
					
					holder.btnRequestPayment
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							StringUtil
									.print("---------------"
											+ stationList
													.get(position));
							// Only uids of exactly 7 characters start a request; any other
							// uid is ignored.
							if (remoteTollStationUid.length() == 7) {// uid有效
								System.out.println("MMMMMMMMMMMMMMMMMMMMMMMMMMVVVVVVVVVVVVVVVVV "
										+ remoteTollStationUid);
								// Set before the thread starts, because the thread reads it when
								// it sends the request.
								tollStationUid = remoteTollStationUid;
								(forExit ? new ExitTollStationThread() : new EnterTollStationThread()).start();
							}
						}
					});
				}
			}
			return convertView;
		}
	}

	private class ViewHolder {
		public TextView tvMerchantAlias;
		public Button btnRequestPayment;
	}

	// 定义一个位置监听器
    private final LocationListener locationListener = new LocationListener() {    
        public void onStatusChanged(String provider, int status, Bundle extras) { 
        }
     
        @Override 
        public void onProviderEnabled(String provider) {
        }
     
        @Override 
        public void onProviderDisabled(String provider) {
        }
     
        @Override
        public void onLocationChanged(Location location) {      
        }
    }; 

	/**
	 * Posts parkState "0", the user guid and the selected uid to the entry servlet, and speaks
	 * "welcome" only on the reply "EnterTollStationSuccess"; any other non-failure reply is
	 * ignored.
	 */
	class EnterTollStationThread extends Thread {
		@Override
		public void run() {
			System.out.println("EnterTollStationThread---------------------------");
			if(!isEnteringTollStation){
				isEnteringTollStation = true;
				String parkState = "0";
				String result = HttpUrlUtil.getHttpPostResultForEnterTollStationUrl(strEnterTollStationUrl, parkState, UserUtil.guid, tollStationUid);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result::::::::::::::::   " + result);

				if ("exception".equals(result)) {
					pd.cancel();
				} else {
					if("EnterTollStationSuccess".equals(result)){
						String text = "welcome";
						// QUEUE_ADD appends to the speech queue instead of interrupting speech
						// that is already playing.
						if (tts != null && text != null && text.length() > 0) {
							tts.speak(text, TextToSpeech.QUEUE_ADD, null);
						}
					}
				}
				// Cleared after success, failure or any other reply, so the next click can send a
				// request again.
				isEnteringTollStation = false;
			}
		}
	}
	
	/**
	 * Same request as entry but to the exit servlet, with no shared flag, so every start sends a
	 * request; it speaks "bye bye" only on "ExitTollStationSuccess".
	 */
	class ExitTollStationThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("AccessCarparkThread---------------------------");
			String parkState = "0";
			String result = HttpUrlUtil
					.getHttpPostResultForExitTollStationUrl(strExitTollStationUrl, parkState, UserUtil.guid, tollStationUid);
			if (result == null) {
				StringUtil.print("向 服务器发送请求时发生异常，返回null");
				result = "exception";
			} 
			StringUtil.print("result::::::::::::::::   " + result);
			
			if ("exception".equals(result)) {
				pd.cancel();
			}else{if("ExitTollStationSuccess".equals(result)){
				String text = "bye bye";
				if (tts != null && text != null && text.length() > 0) {
					tts.speak(text, TextToSpeech.QUEUE_ADD, null);
				}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The engine is created only when the data check passes; on any other result tts stays
		// null and both request threads skip speech.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Data exists, so we instantiate the TTS engine
				tts = new TextToSpeech(this, this);
				StringUtil.print("OKkkkkkkkkkkkk");
			} else {
				StringUtil.print("ssssssssssssOKkkkkkkkkkkkk");
			}
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Toast.makeText(this, "Text-To-Speech engine is initialized",
					Toast.LENGTH_LONG).show();
			tts.setLanguage(Locale.US);
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this,
					"Error occurred while initializing Text-To-Speech engine",
					Toast.LENGTH_LONG).show();
		}
	}

}
