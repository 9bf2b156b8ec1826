/*
 * Shows the bind requests made against the user's cars and lets the user accept or reject each
 * one. Each resume starts a background fetch whose reply is parsed into rows and posted as message
 * 0 to the handler, which stores the rows in the static list and sets the adapter again. A row's
 * button copies that row's fields into the static fields and opens a confirm dialog, and
 * confirming starts a thread that sends those fields. Every request goes to the first URL and
 * repeats on the second when the reply is null, "exception" or "1,89". Static flags make a thread
 * return at once while another of its kind is running, and the accept and delete threads share one
 * flag.
 */
package com.miririx.yunbanlv.car;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BindRequestFragment extends Fragment {
	/**
	 * Both dialogs are built once in initView and reused for every row; "否" only closes them.
	 */
	private AlertDialog acceptBindRequestAlert;
	private AlertDialog deleteBindRequestAlert;
	/**
	 * These static references are set in initView and read by the handler, so a message must not
	 * be handled before the view is created.
	 */
	static ListView lvBindRequestList;
	static BindRequestAdapter bindRequestAdapter;
	static Context context = null;
	/**
	 * A fetch thread that finds this true returns without requesting, and the flag is cleared in
	 * finally so a failed fetch does not leave it set.
	 */
	static boolean isGettingBindRequestInfoList = false;
	/**
	 * Shared by the accept and delete threads, so confirming one while the other is in flight does
	 * nothing.
	 */
	static boolean isAcceptBindRequesting = false;
	/**
	 * These five hold the fields of the row last tapped; the accept and delete threads send
	 * whatever they hold at the moment they run.
	 */
	static String stcNO = null;
	static String guid = null;
	static String alias = null;
	static String mobile = null;
	static String plateNumber = null;
	/**
	 * Null means the server reported no requests or gave an unrecognised reply; getCount then
	 * returns 0. Only the handler assigns it, on the main thread.
	 */
	static List<String> bindRequestList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	/**
	 * A fresh fetch on every resume keeps the list current after the user returns to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		new GetBindRequestListThread().start();
	}

	@Override
	public void onPause(){
		super.onPause();
		StringUtil.print("BindRequestFragment  onPause");
	}
	/**
	 * initView must run here, before a fetch can finish, because the handler uses the list view
	 * and adapter it creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bind_request, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		context = this.getActivity();
		// Starts empty, so the list shows no rows until the first reply is handled.
		bindRequestList = new ArrayList<String>();
		lvBindRequestList = (ListView) view.findViewById(R.id.lvBindRequestList);
		// The adapter is attached to the list view only by handler case 0, once data arrives.
		bindRequestAdapter = new BindRequestAdapter(context);
		acceptBindRequestAlert = new AlertDialog.Builder(context).setTitle("提示").setMessage("授权后对方可使用您的车辆").setPositiveButton("是", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new AcceptBindRequestThread().start();
			}
		}).setNegativeButton("否", null).create();
		
		deleteBindRequestAlert = new AlertDialog.Builder(context).setTitle("提示").setMessage("拒绝对方使用您的车辆").setPositiveButton("是", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new DeleteBindRequestThread().start();
			}
		}).setNegativeButton("否", null).create();
	    
	}
	/**
	 * Reads the static bindRequestList directly, so handler case 0 replacing that list changes
	 * what the adapter reports.
	 */
	public class BindRequestAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		// 每项格式：stcNO|guid|alias|mobile|plateNumber
		String bindRequestInfo = "";
		/**
		 * Scratch fields that each getter overwrites; they carry no state between calls.
		 */
		String bindRequestInfoA[] = null;
		
		public BindRequestAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			if(bindRequestList != null){
				return bindRequestList.size();
			}else{
				return 0;
			}		
		}
		@Override
		public Object getItem(int position) {
			// Rows are read through the field getters below instead, so getItem and getItemId are
			// not used for data.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Each getter splits the row again, indexes 0 to 4 follow the format above. The limit -1
		 * keeps trailing empty fields, so "a|b|c|d|" gives five parts and an empty plate.
		 */
		public String getStcNO(int position) {
			bindRequestInfo = bindRequestList.get(position);
			bindRequestInfoA = bindRequestInfo.split("\\|", -1);
			return bindRequestInfoA[0];
		}
		public String getGuid(int position) {
			bindRequestInfo = bindRequestList.get(position);
			bindRequestInfoA = bindRequestInfo.split("\\|", -1);
			return bindRequestInfoA[1];
		}
		public String getAlias(int position) {
			bindRequestInfo = bindRequestList.get(position);
			bindRequestInfoA = bindRequestInfo.split("\\|", -1);
			return bindRequestInfoA[2];
		}
		public String getMobile(int position) {
			bindRequestInfo = bindRequestList.get(position);
			bindRequestInfoA = bindRequestInfo.split("\\|", -1);
			return bindRequestInfoA[3];
		}
		public String getPlateNumber(int position) {
			bindRequestInfo = bindRequestList.get(position);
			bindRequestInfoA = bindRequestInfo.split("\\|", -1);
			return bindRequestInfoA[4];
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 
		  	// This fresh holder is discarded when a recycled view is passed in, in favour of the
		  	// one saved in its tag.
		  	ViewGatheringRecordsHolder holder = new ViewGatheringRecordsHolder(); 
			if (convertView == null) {
				
				convertView = mInflater.inflate(R.layout.bind_request_list, null);
				//返回  ID 
				holder.tvLicenseplateNumber = (TextView)convertView.findViewById(R.id.tvLicenseplateNumber);
				holder.tvBindRequesterAlias = (TextView)convertView.findViewById(R.id.tvBindRequesterAlias);
				holder.btnAcceptBindRequest = (Button)convertView.findViewById(R.id.btnAcceptBindRequest);
				holder.btnDeleteBindRequest = (Button)convertView.findViewById(R.id.btnDeleteBindRequest);
								
				
				// Saving the holder lets later calls with this recycled view skip the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				
				holder = (ViewGatheringRecordsHolder) convertView.getTag();
			}
			// Text and listeners are set on every call, so a recycled view shows and acts on the
			// row at this position.
			//赋值
			if(bindRequestList != null){
				
				// Shows this row's own fields; each button sets the shared static fields for its
				// own row before its dialog opens.
				holder.tvLicenseplateNumber.setText(StringUtil.provinceCode2Name(getPlateNumber(position)));
				holder.tvBindRequesterAlias.setText(getAlias(position));
				
				holder.btnAcceptBindRequest.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						stcNO = getStcNO(position);
						guid = getGuid(position);
						alias = getAlias(position);
						mobile = getMobile(position);
						plateNumber = getPlateNumber(position);
						acceptBindRequestAlert.show();
					}
				});
				
				holder.btnDeleteBindRequest.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						// Reject only sets guid and plate; stcNO, alias and mobile keep the values
						// of the last accept tap.
						guid = getGuid(position);
						plateNumber = getPlateNumber(position);
						deleteBindRequestAlert.show();
					}
				});
					
			}

			return convertView;
		} 
		
	}
	
	 public class ViewGatheringRecordsHolder {
		 	
	    	public TextView tvLicenseplateNumber;
	    	public TextView tvBindRequesterAlias;
	    	public Button btnAcceptBindRequest;
	    	public Button btnDeleteBindRequest;
	    	
	 }
	/**
	 * Fetches the request list for UserUtil.guid and posts the result to the handler as message 0.
	 */
	class GetBindRequestListThread extends Thread{
	    	@Override
	    	public void run() {
	    		if(!isGettingBindRequestInfoList){
	    			isGettingBindRequestInfoList = true;
	    			try {
	    				// Its boolean result is not checked here, so the request goes ahead either
	    				// way.
	    				UrlUtil.initCarSJZXUrl();
	    	    		String result = HttpUrlUtil.httpGetBindRequestInfo(GlobalVariableUtil.strGetBindRequestInfoUrl1, "10", "5.18", UserUtil.guid);
	    				// "1,89" on the first URL, or no usable reply, makes the same request on
	    				// the second URL.
	    				if(result == null || "exception".equals(result)|| "1,89".equals(result)){
	    		    			result = HttpUrlUtil.httpGetBindRequestInfo(GlobalVariableUtil.strGetBindRequestInfoUrl2, "10", "5.18", UserUtil.guid);
	    		        }
	    	    		// Starting from the current list means that on null, "exception" or "1,87"
	    	    		// after the retry the same rows are posted back and the screen is
	    	    		// unchanged.
	    	    		List<String> list = bindRequestList;
	    	    		if(result == null || "exception".equals(result)|| "1,87".equals(result)) {   			
	    	        		//服务器出错
	    		        }else{   						 					
	    					// "0" means no requests. Otherwise the reply is "n" followed by rows;
	    					// for example, "n,a|b|c|d|e" gives one row in a new list. Any other
	    					// first token gives no list.
	    					if("0".equals(result)){
	    						list = null;						
	    					}else{
	    						// split drops trailing empty strings, so a reply of "n," gives
	    						// just ["n"] and posts an empty list rather than null.
	    						String[] resultA =result.split(",");					
	    						if("n".equals(resultA[0])){						
	    							list = new ArrayList<String>();
	    							for(int i=1;i<resultA.length;i++){
	    								list.add(resultA[i]);
	    							}						
	    						}else{
	    							list = null;
	    						}
	    					}
	    		        }
	    	    		// The main thread takes the parsed list and sets the adapter again.
	    	    		handler.obtainMessage(0, list).sendToTarget();
	    				
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}finally{
	    				// Cleared in finally so the next resume can fetch again whatever happened.
	    				isGettingBindRequestInfoList = false;
	    			}
	    		}
	    	}	
	}
    /**
     * What 0 takes the list in msg.obj and rebinds it; 1 and 3 only show toasts.
     */
    Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {   	
           	switch (msg.what) {
	        case 0:
	        	// Setting the adapter again after replacing the list makes the list view read
	        	// getCount and every row anew; a null obj shows no rows.
	        	bindRequestList = (List<String>) msg.obj;
	        	lvBindRequestList.setAdapter(bindRequestAdapter);
				break;
	        case 1:
	        	Toast.makeText(context, GlobalVariableUtil.strGetBindRequestInfoUrl1, 3000).show();
				break;
	        case 3:
	        	Toast.makeText(context, "777", 3000).show();
				break;

			default:
				break;
			}
 
            super.handleMessage(msg);           
        }  
          
    };
    
    class AcceptBindRequestThread extends Thread{
    	@Override
    	public void run() {
    		StringUtil.print("AcceptBindRequestThread---------------");
    		// The static row fields are read when this line runs, so a tap on another row before
    		// the thread starts changes what is sent.
    		if(!isAcceptBindRequesting) {
    			isAcceptBindRequesting = true;
        		try {
        			/*----------同意绑定请求-----------*/
        			UrlUtil.initCarSJZXUrl();
        			// Sends the static row fields. The reply is handled the same way as the list
        			// reply, including the server fallback, the "0" / "n,..." parsing into a new
        			// list and its hand-over to the main thread.
        			String result = HttpUrlUtil.httpAcceptBindRequest(GlobalVariableUtil.strAcceptBindRequestInfoUrl1, stcNO, UserUtil.guid,guid, alias, mobile,plateNumber);
        			if(result == null || "exception".equals(result)|| "1,89".equals(result)){
    		    			result = HttpUrlUtil.httpAcceptBindRequest(GlobalVariableUtil.strAcceptBindRequestInfoUrl2, stcNO, UserUtil.guid,guid, alias, mobile,plateNumber);
    		        }
        			// As in the fetch thread, a server error posts the current list back
        			// unchanged.
        			List<String> list = bindRequestList;
        			if(result == null || "exception".equals(result)|| "1,87".equals(result)) {   			
        				//服务器出错
    		        } else { 						
    					if("0".equals(result)){
    						list = null;						
    					}else{
    						String[] resultA =result.split(",");					
    						if("n".equals(resultA[0])){						
    							list = new ArrayList<String>();
    							for(int i=1;i<resultA.length;i++){
    								list.add(resultA[i]);
    							}						
    						}else{
    							list = null;
    						}
    					}
    		        }
        			handler.obtainMessage(0, list).sendToTarget();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}finally{
        			isAcceptBindRequesting = false;
        		} 
    		}
    	}	
	}
    
    /**
     * Sends the reject for the guid and plate last set by a reject tap.
     */
    class DeleteBindRequestThread extends Thread{
    	@Override
    	public void run() {
    		StringUtil.print("DeleteBindRequestThread---------------");
    		if(!isAcceptBindRequesting) {
    			isAcceptBindRequesting = true;
        		try {
        			// Unlike the other two threads, nothing is sent when URL setup returns false.
        			if(UrlUtil.initCarSJZXUrl()){
        				String result = HttpUrlUtil.httpDeleteBindRequest(GlobalVariableUtil.strDeleteBindRequestInfoUrl1, "10", "5.18",UserUtil.guid,guid, plateNumber);
            			if(result == null || "exception".equals(result)|| "1,89".equals(result)){
        		    			result = HttpUrlUtil.httpDeleteBindRequest(GlobalVariableUtil.strDeleteBindRequestInfoUrl2, "10", "5.18", UserUtil.guid,guid, plateNumber);
        		        }
            			if(result == null || "exception".equals(result)|| "1,87".equals(result)) { 
            				//服务器出错
            			}else{
            				// Only "0" starts a refetch, which updates the screen through the
            				// handler; any other reply posts nothing and the rejected row stays
            				// shown.
            				if("0".equals(result)) {
            					//删除成功，再次尝试获取最新的绑定信息
            					new GetBindRequestListThread().start();
            				}
            			}
        			}
        			
        			
        		} catch (Exception e) {
        			e.printStackTrace();
        		}finally{
        			// Cleared in finally, so an exception does not block later accept or reject
        			// requests.
        			isAcceptBindRequesting = false;
        		}
    		}
    	}
	}
 
    
}
