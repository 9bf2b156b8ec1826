/*
 * Shows the signed-in user's cars and lets one of them be made the current car. Each resume starts
 * a background thread that fetches the car list from a primary URL, with one fallback URL. That
 * thread rewrites the local car table, updates the current plate and parking fields in
 * GlobalVariableUtil, and posts a list of "plate,carType" strings to the handler. On the UI
 * thread, the handler replaces myCarInfoList and attaches the adapter, which splits those strings
 * per row. A row's operation button starts a second thread that sends that plate to the server
 * and, on a "0" reply, runs the fetch again.
 */
package com.miririx.yunbanlv.car;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentCarFragment extends Fragment
{
	
	/**
	 * Shows the current plate after StringUtil.provinceCode2Name; set in initView and again on
	 * each handler refresh.
	 */
	private TextView dangqiancar;
	
	/**
	 * These fields are static, so every instance of the fragment shares them; each onCreateView
	 * overwrites them with the newest view's objects.
	 */
	static ListView lvMyCarList = null;
	static MyCarAdapter myCarAdapter = null;
	
	
	static Context context = null;
	
	/**
	 * Holds rows as "plateNumber,carType" strings built by the fetch thread; the handler replaces
	 * the whole list rather than editing it.
	 */
	static List<String> myCarInfoList = null;
	static String[] myCarListTempA = null;
	
	static TextView tvCurrentCar = null;
	
	/**
	 * Set by the fetch thread each time it writes the car table; values is rebuilt for every
	 * inserted row.
	 */
	DatabaseHelper dbHelper = null;
	SQLiteDatabase db = null;
	ContentValues values = null;
	
	/** 
	 * 
	 * Handler:刷新当前车辆与列表, 显示提示信息
	 * 
	 */  
	@SuppressLint("HandlerLeak") 
    Handler handler = new Handler(){   
        @Override  
        public void handleMessage(Message msg) {   
            // Message 0 refreshes the label and list. Messages 2 and 4 show
            // GlobalVariableUtil.errMsg, which the fetch thread sets just before sending 4.
            // Message 3 shows a fixed string.
            switch (msg.what) {  
            case 0:
            	// This runs on the thread that created the handler. The list in msg.obj replaces
            	// myCarInfoList, and setting the adapter again makes the list redraw from it.
            	dangqiancar.setText(StringUtil.provinceCode2Name(GlobalVariableUtil.currentPlateNumber));
            	myCarInfoList = (List<String>) msg.obj;
            	lvMyCarList.setAdapter(myCarAdapter);
                 break; 
            case 2:
            	Toast.makeText(context, GlobalVariableUtil.errMsg, 3000).show();
                 break;  
            case 3:
            	Toast.makeText(context, "777", 3000).show();
                 break;
            case 4:
            	Toast.makeText(context, GlobalVariableUtil.errMsg, 3000).show();
                 break;
            default:  
                 break;  
            }   
            super.handleMessage(msg);  
        }          
    };     
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the list is fetched again each time the fragment comes back
		// into view; a start while a fetch is still running returns at once because of the busy
		// flag.
		new GetMyCarThread().start(); 			// 获取我的车辆线程
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_current_car, container, false);
		initView(view);

		return view;
	}

	private void initView(View view)
	{
		// Called from onCreateView, which runs before onResume starts the fetch, so the views and
		// context the handler uses exist before any message is posted.
		context = getActivity();
		myCarInfoList = new ArrayList<String>();

		lvMyCarList = (ListView)view.findViewById(R.id.lvMyCarList);
		dangqiancar = (TextView)view.findViewById(R.id.dangqiancar);
		dangqiancar.setText(StringUtil.provinceCode2Name(GlobalVariableUtil.currentPlateNumber));
		// The adapter is attached to the list only when the handler receives message 0.
		myCarAdapter = new MyCarAdapter(context);
		
	}
	
	/**
	 * 
	 * 获取我的车辆线程
	 * 
	 */
	class GetMyCarThread extends Thread
    {
    	@Override  
    	public void run() 
    	{
    		// Checking and setting this global flag keeps a second fetch from starting while one
    		// runs; the finally block clears it on every exit from the try, early returns
    		// included.
    		if(!GlobalVariableUtil.isGettingMyCaring)
    		{
	    		GlobalVariableUtil.isGettingMyCaring = true;
    		try{
    			
    			// 获取我的车辆信息
				UrlUtil.initCarSJZXUrl();
				String returnMsg = HttpUrlUtil.httpGetMyCarInfo(GlobalVariableUtil.strGetMyCarUrl1, UserUtil.guid);
				// A null, "exception" or "1,89" reply from the first URL causes one retry against
				// the second URL; from here on, returnMsg holds whichever reply came last.
				if(returnMsg == null || "exception".equals(returnMsg) || "1,89".equals(returnMsg))
				{
					returnMsg = HttpUrlUtil.httpGetMyCarInfo(GlobalVariableUtil.strGetMyCarUrl2, UserUtil.guid);
				}
				// If the second reply still fails, the view gets an empty list; the globals and
				// the table keep their previous contents.
				if(returnMsg == null || "exception".equals(returnMsg) || "1,87".equals(returnMsg))
				{
					// 获取车辆信息异常
					handler.obtainMessage(0, new ArrayList<String>()).sendToTarget();
					return;
				}
				// "0" means the user has no cars, so the cached parking info and the current
				// plate are cleared, the view gets an empty list and the stored car rows are
				// deleted.
				if("0".equals(returnMsg))
				{
					GlobalVariableUtil.carInfoListForParking = null;
					CarUtil.isHavenGetCarInfo = false;
					GlobalVariableUtil.currentPlateNumber = "";
					// 刷新界面
					handler.obtainMessage(0, new ArrayList<String>()).sendToTarget();
					
					// The view has already been sent its empty list, so if the delete throws, the
					// list still empties and the catch then shows message 4.
					dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
					db = dbHelper.getWritableDatabase();
					// 清空车辆信息
					String sql = "delete from " + TableUtil.t_car_info;
					db.execSQL(sql);
					db.close();
					return;
				}
				// A "1" reply hands the view an empty list.
				if("1".equals(returnMsg))
				{
					handler.obtainMessage(0, new ArrayList<String>()).sendToTarget();
					return;
				}
				
				List<String> list = new ArrayList<String>();
				// Any reply other than the codes above is parsed as a JSON object with a string
				// count and a data array; a reply that is not JSON throws into the catch.
				JSONObject jo = new JSONObject(returnMsg);
				// Both count and the numeric fields arrive as JSON strings. A value that is not a
				// string fails the cast, and a non-numeric string fails valueOf; either way
				// control goes to the catch, message 4 is shown and the list keeps its rows.
				String count = (String)jo.get("count");
				// Clears everything the same way as a bare "0" reply, but for a JSON reply that
				// lists no cars.
				if("0".equals(count))
				{
					GlobalVariableUtil.carInfoListForParking = null;
					CarUtil.isHavenGetCarInfo = false;
					GlobalVariableUtil.currentPlateNumber = "";
					handler.obtainMessage(0, list).sendToTarget();
					
					dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
					db = dbHelper.getWritableDatabase();
					// 清空车辆信息
					String sql = "delete from " + TableUtil.t_car_info;
					db.execSQL(sql);
					db.close();
					return;
				}
				// 获取车辆信息
				dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
				db = dbHelper.getWritableDatabase();
				// 清空车辆信息
				String sql = "delete from " + TableUtil.t_car_info;
				db.execSQL(sql);

				
				Integer countInt = Integer.valueOf(count);
				JSONArray jarrData = jo.getJSONArray("data");
				// The loop follows count, not the array length: count "3" reads data[0] to
				// data[2]. A data array shorter than count makes get throw at the missing index,
				// which sends control to the catch.
				for(int i = 0 ; i < countInt ; i++)
				{
					jo = (JSONObject)jarrData.get(i);
					String plateNumber = (String)jo.get("plateNumber");
					Integer carType = Integer.valueOf((String)jo.get("carType"));
					Integer carType1 = Integer.valueOf((String)jo.get("carType1"));
					Integer plateColor = Integer.valueOf((String)jo.get("plateColor"));
					Integer carColor = Integer.valueOf((String)jo.get("carColor"));
					Integer seats = Integer.valueOf((String)jo.get("seats"));
					Integer axles = Integer.valueOf((String)jo.get("axles"));
					String ownerGuid = (String)jo.get("ownerGuid");
					String ownerAlias = (String)jo.get("ownerAlias");
					String ownerMobile = (String)jo.get("ownerMobile");
					Integer isETC = Integer.valueOf((String)jo.get("isETC"));
					String licensePlatePay = (String)jo.get("licensePlatePay");
					Integer carAuthentication = Integer.valueOf((String)jo.get("carAuthentication"));
					String parkingIp1 = (String)jo.get("parkingIp1");
					String parkingIp2 = (String)jo.get("parkingIp2");
					String parkingPort = (String)jo.get("parkingPort");
					String parkingPorts = (String)jo.get("parkingPorts");
					Integer isCarOwner = 0;
					// UserUtil.guid must be non-null here, because equals is called on it;
					// isCarOwner is 1 only when it matches ownerGuid.
					if(UserUtil.guid.equals(ownerGuid))
					{
						isCarOwner= 1;
					}
					Integer indexInt = Integer.valueOf((String)jo.get("indexInt"));
					
					// 存入数据库
					values = new ContentValues();
				    values.put("plateNumber", plateNumber);
				    values.put("carType", carType);
				    values.put("carType1", carType1);
				    values.put("plateColor", plateColor);
				    values.put("carColor", carColor);
				    values.put("seats", seats);
				    values.put("axles", axles);
				    values.put("ownerGuid", ownerGuid);
				    values.put("ownerAlias", ownerAlias);
				    values.put("ownerMobile", ownerMobile);
				    values.put("isETC", isETC);
				    values.put("licensePlatePay", licensePlatePay);
				    values.put("carAuthentication", carAuthentication);
				    values.put("parkingIp1", parkingIp1);
				    values.put("parkingIp2", parkingIp2);
				    values.put("parkingPort", parkingPort);
				    values.put("parkingPorts", parkingPorts);
				    values.put("isCarOwner", isCarOwner);
				    values.put("indexInt", indexInt);
				    
				    db.insert(TableUtil.t_car_info, null, values);
				    
				    // The car with indexInt 1 becomes current, and its plate and parking addresses
				    // go to GlobalVariableUtil. If several cars have index 1, the last one read
				    // wins; if none has it, the previous current plate stays.
				    if(indexInt == 1)
				    {
				    	GlobalVariableUtil.currentPlateNumber = plateNumber;
				    	GlobalVariableUtil.parkingIp1 = parkingIp1;
						GlobalVariableUtil.parkingIp2 = parkingIp2;
						GlobalVariableUtil.parkingPort = parkingPort;
						GlobalVariableUtil.parkingPorts = parkingPorts;
				    }
        			
					// A plate P with carType 2 is stored as "P,2", which MyCarAdapter later splits
					// on the comma.
					list.add(plateNumber + "," + carType);
				}
				db.close();
				// Resets the parking car cache and CarUtil.isHavenGetCarInfo after the table is
				// rewritten, as the no-car branches do.
				GlobalVariableUtil.carInfoListForParking = null;
				CarUtil.isHavenGetCarInfo = false;
        			// 刷新界面
				handler.obtainMessage(0, list).sendToTarget();
    		}catch (Exception e)
        	{
				e.printStackTrace();
				// errMsg is set before message 4 is sent, because the handler reads the global
				// when it shows the toast.
				GlobalVariableUtil.errMsg = e.getMessage();
				handler.sendEmptyMessage(4);
        	}finally
        	{
        		GlobalVariableUtil.isGettingMyCaring = false;
        	}
    		}
    	}
    };
	
	/**
	 * 
	 * 我的车辆列表
	 * 
	 *
	 */
	public class MyCarAdapter extends BaseAdapter
	{
		/**
		 * Scratch fields that getItem, getPlateNumber and getCarType overwrite on each call; they
		 * hold whichever position was read last.
		 */
		String carInfo = "";
		String[] carInfoA = null;
		
		String plateNumber = "";
		String carType = "";

		private LayoutInflater mInflater;

		public MyCarAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		// 得到Item的个数
		@Override
		public int getCount()
		{
			// Reads the outer static list, so setting the adapter again after the list is replaced
			// makes the count follow the latest fetch.
			return myCarInfoList != null ? myCarInfoList.size() : 0;
		}

		// 得到Item代表的对象
		@Override
		public Object getItem(int position)
		{
			carInfo = myCarInfoList.get(position);
			return carInfo;
		}

		// 得到Item的id
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		/**
		 * Splits the row on commas and reads both parts; a row without a comma would throw at
		 * carInfoA[1]. Rows from the fetch thread always contain one, so "P,2" gives plate P.
		 */
		public String getPlateNumber(int position)
		{
			carInfo = myCarInfoList.get(position);
			carInfoA = carInfo.split(",");
			
			plateNumber = carInfoA[0];
			carType = carInfoA[1];
			
			return plateNumber;
		}
		
		/**
		 * Uses the same split as getPlateNumber but returns the second part; both methods also
		 * leave plateNumber and carType set on the adapter.
		 */
		public String getCarType(int position)
		{
			carInfo = myCarInfoList.get(position);
			carInfoA = carInfo.split(",");
			
			plateNumber = carInfoA[0];
			carType = carInfoA[1];
			
			return carType;
		}

		// 得到Item的View视图
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			// A new holder is made on each call but is replaced by the tagged one when a view is
			// recycled, so it is kept only for freshly inflated views.
			ViewMyFamilyHolder holder = new ViewMyFamilyHolder();
			if(convertView == null)
			{
				// 根据自定义的Item布局加载布局
				convertView = mInflater.inflate(R.layout.my_car_list, null);

				holder.tvLicensePlateNumber = (TextView)convertView.findViewById(R.id.tvLicensePlateNumber);
				holder.btnUpdate = (Button)convertView.findViewById(R.id.btnUpdate);
				holder.btnDelete = (Button)convertView.findViewById(R.id.btnDelete);
				holder.btnOperation = (Button)convertView.findViewById(R.id.btnOperation);
								
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewMyFamilyHolder)convertView.getTag();
			}
			// Text and click listeners are set on every call, so a recycled row shows and acts
			// on the car at this position.
			if(myCarInfoList != null)
			{
				holder.tvLicensePlateNumber.setText(StringUtil.provinceCode2Name(getPlateNumber(position)));
    			
    			holder.btnUpdate.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
				
				holder.btnDelete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
				
					// 设为当前车辆
					holder.btnOperation.setOnClickListener(new View.OnClickListener()
    				{
    					@Override
    					public void onClick(View v)
    					{
		    					// The position is the one this row was last bound to.
		    					plateNumber = getPlateNumber(position);
		    					carType = getCarType(position);
		    					// The label and list change only after the server replies "0" and
		    					// the fetch it triggers completes.
		    					new SetCurrentCarThread(plateNumber).start();
    					}
    				});
			}

			return convertView;
		}
	}
	
	/**
	 * 
	 * 设置当前车辆信息线程
	 * 
	 */
	class SetCurrentCarThread extends Thread
    {
    	/**
    	 * The plate to make current, fixed at construction and cleared in finally after the single
    	 * run.
    	 */
    	String plateNumber = null;
    	
    	public SetCurrentCarThread(String plateNumber)
    	{
    		this.plateNumber = plateNumber;
    	}
		
    	@Override  
    	public void run() 
    	{
			// This flag lets only one set-current request run at a time; a tap while one is
			// pending is dropped with no message to the user.
			if(!IngUtil.isSetCurrentCaring)
			{
				IngUtil.isSetCurrentCaring= true;
		    	try{
		    		
		    		UrlUtil.initCarSJZXUrl();
		    		// 	设置当前车辆
		    		String returnMsg = HttpUrlUtil.httpSetCurrentCar(UrlUtil.strSetCurrentCarUrl1, UserUtil.guid, plateNumber);
		    		// Uses the same fallback rule as the fetch: one retry on the second URL after
		    		// a null, "exception" or "1,89" reply.
		    		if(returnMsg == null || "exception".equals(returnMsg) || "1,89".equals(returnMsg))
					{
						returnMsg = HttpUrlUtil.httpSetCurrentCar(UrlUtil.strSetCurrentCarUrl2, UserUtil.guid, plateNumber);
					}
		    		// On failure, only a console line is printed; the list and the current car
		    		// stay as they were.
		    		if(returnMsg == null || "exception".equals(returnMsg) || "1,87".equals(returnMsg))
					{
						System.out.println("访问服务器异常");
						return;
					}
		    		// On a "0" reply, a new fetch thread reloads the list and the current plate;
		    		// any other reply ends here without a refresh.
		    		if("0".equals(returnMsg))
					{
		    			// 重新获取我的车辆
		    			new GetMyCarThread().start();
						
						return;
					}
		    	}catch (Exception e)
		    	{
					e.printStackTrace();
		    	}finally
		    	{
		    		IngUtil.isSetCurrentCaring = false;
		    		 
		    		plateNumber = null;
		    	}
    		}
    	}
    };
    
	/**
	 * Holds one row's views and is stored as the row view's tag, so getView can rebind a recycled
	 * row without calling findViewById again.
	 */
	public class ViewMyFamilyHolder
	{
		public TextView tvLicensePlateNumber;
		
		public Button btnUpdate;
		public Button btnDelete;
		public Button btnOperation;
	}
	
}
