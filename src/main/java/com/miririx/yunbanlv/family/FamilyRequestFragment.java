/*
 * Lists incoming family requests and lets the user accept one after confirming it. Each resume
 * starts a background thread that posts to the server, turns the comma-separated reply into a
 * list, and passes it to the handler, which stores it in the static familyRequestList and
 * refreshes the adapter. The adapter reads that list in reverse and splits each entry on "|" into
 * a uid and an alias. Pressing a row's button stores that uid in requestFamilyUid, which the
 * accept and refuse threads send. Each thread has its own static busy flag, set before its request
 * and cleared after its result is posted.
 */
package com.miririx.yunbanlv.family;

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
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyRequestFragment  extends Fragment {
	

	/**
	 * Set in initView from the hosting activity, and used to build the adapter and all three
	 * dialogs.
	 */
	static Context context = null;
	/**
	 * Busy flags for the three threads. A thread that finds its flag set returns at once, so
	 * starting it again during a request sends nothing.
	 */
	static boolean isGettingFamilyRequest = false;
	static boolean isAcceptingFamilyRequest = false;
	static boolean isRefuseingFamilyRequest = false;
	
	/**
	 * Replaced only by handler message 0. A null value means there is nothing to show, and
	 * getCount then returns 0.
	 */
	static List<String> familyRequestList = null;
	/**
	 * Scratch array holding the last reply split on commas. Whichever of the three threads ran
	 * last overwrote it.
	 */
	static String[] familyRequestListTemp = null;
	
	static ListView lvFamilyRequestList;
	
	private AlertDialog  familySizeAlert = null;
	private AlertDialog  acceptFamilyRequestAlert = null;
	private AlertDialog  refuseFamilyRequestAlert = null;
	

	static FamilyRequestAdapter familyRequestAdapter;
	/**
	 * Uid of the row whose button was last pressed with a seven-character uid. The accept and
	 * refuse threads read it when they build their requests.
	 */
	static String requestFamilyUid = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("FamilyRequestFragment  onCreate");
	}
    @Override  
    public void onResume() {
    	super.onResume();
    	StringUtil.print("FamilyRequestFragment  onResume");
    	// Fetches on every resume, so the list is reloaded from the server each time the tab is
    	// shown again.
    	new GetFamilyRequestThread().start();
    }  
    @Override  
    public void onPause() {
    	super.onPause();
    	StringUtil.print("FamilyRequestFragment  onPause");
    }  
  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
    	StringUtil.print("FamilyRequestFragment  onCreateView");
        /** 
         * 初始化布局  
         * */  
        View view = inflater.inflate(R.layout.fragment_family_request, container, false);  
        initView(view);
        return view;  
    }  
    
    private void initView(View view) {
    	// Must be assigned before the adapter and dialogs below are built, because they all take
    	// it.
    	context = this.getActivity();
    	lvFamilyRequestList = (ListView) view.findViewById(R.id.lvFamilyRequestList);
    	familyRequestAdapter = new FamilyRequestAdapter(context);
    	// Pressing "是" starts AcceptFamilyRequestThread, which sends the current requestFamilyUid.
    	// "否" has no listener, so it only closes the dialog.
    	acceptFamilyRequestAlert = new AlertDialog.Builder(context)
        .setTitle("确认")
        .setMessage("确定吗？")
        .setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                    	new AcceptFamilyRequestThread().start();
                    }
                }).setNegativeButton("否", null).create();
    	
    	// The positive button's listener is empty, so tapping it only dismisses the alert.
    	familySizeAlert = new AlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage("")
        .setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                    }
                }).create();

    	// Pressing "是" starts RefuseFamilyRequestThread, which uses the same requestFamilyUid as
    	// the accept path.
    	refuseFamilyRequestAlert = new AlertDialog.Builder(context)
        .setTitle("确认")
        .setMessage("确定吗？")
        .setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                    	new RefuseFamilyRequestThread().start();
                    }
                }).setNegativeButton("否", null).create();

        // The adapter is attached once. Later data changes reach it through notifyDataSetChanged
        // in the handler.
        lvFamilyRequestList.setAdapter(familyRequestAdapter);
    }
    
    /**
     * Caches a row's views in the row's tag, so a recycled row skips findViewById.
     */
    public  class ViewFamilyRequestHolder {
		public TextView tvRequestFamilyAlias;
		public Button btnAcceptFamilyRequest;
    }
    
    
    public class FamilyRequestAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		public FamilyRequestAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Per-adapter scratch for the row being bound. If an entry does not split into exactly two
		 * parts, these keep the values from the previously bound row.
		 */
		String familyRequestInfo = "";
		String[] familyRequestInfoA = null;
		String familyUid = "";
		String familyAlias = "";
		String gatheringRecordsAccount = "";
		@Override
		public int getCount() {
			if(familyRequestList!=null)
				return familyRequestList.size();
			else 
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound by position in getView, so getItem and getItemId return placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// This fresh holder is only used when a new row is inflated. A recycled row replaces
			// it with the holder stored in its tag.
			ViewFamilyRequestHolder holder = new ViewFamilyRequestHolder();
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.family_request_list,null);
				
				holder.tvRequestFamilyAlias = (TextView) convertView.findViewById(R.id.tvRequestFamilyAlias);
				holder.btnAcceptFamilyRequest = (Button) convertView.findViewById(R.id.btnAcceptFamilyRequest);
				convertView.setTag(holder);
			} else {
				holder = (ViewFamilyRequestHolder) convertView.getTag();
			}
			if(familyRequestList!=null ){
				StringUtil.print("FFFFFFFFFFFFFFFFFFFFFFFFFFfff");
				// Reverses the order. With 3 entries, position 0 shows entry 2 and position 2
				// shows entry 0, so the list's last entry is at the top.
				familyRequestInfo = familyRequestList.get((getCount()-1)-position); 
				// The "|" is escaped because split takes a regex. For example, "1234567|Ann" gives
				// uid "1234567" and alias "Ann".
				familyRequestInfoA = familyRequestInfo.split("\\|");
				if(familyRequestInfoA.length == 2){
					familyUid = familyRequestInfoA[0];
					familyAlias = familyRequestInfoA[1];
				}
				StringUtil.print("familyAlias::::"+familyAlias);
				holder.tvRequestFamilyAlias.setText(familyAlias);
				
				holder.btnAcceptFamilyRequest.setText("同意");
				// Copies the uid into a final local, so the listener keeps this row's uid while
				// the shared field is overwritten by other rows.
				final String rowUid = familyUid;
				holder.btnAcceptFamilyRequest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Message 8 shows the family-size alert through the handler once five
						// family members are listed, and the confirm dialog is not opened.
						if(MyFamilyFragment.myFamilyInfoList!=null && MyFamilyFragment.myFamilyInfoList.size()>=5){
							//家人数量已达5个，弹出提示
							handler.sendEmptyMessage(8);
							return;
						}
						
						// Any uid that is not exactly seven characters makes the click do nothing.
						if(rowUid.length()==7){
							requestFamilyUid = rowUid;
							acceptFamilyRequestAlert.show();
						}
					
					}
				});
			}

			return convertView;
		}
    }
    
    
    /**
     * Created with the fragment, so messages run on the main thread. Code 0 puts the list a thread
     * sends in its obj in place and redraws it, and code 8 shows the size alert. Background threads
     * must go through here for UI work.
     */
    Handler handler = new Handler() 
    {  
    	@Override
		public void handleMessage(Message msg)
		{      	
			switch (msg.what)
			{  
			case 0:
				//更新申请列表
				familyRequestList = (List<String>) msg.obj;
				familyRequestAdapter.notifyDataSetChanged();
			break;
			// Codes 3, 4, 5 and 7 only print a message and touch no views.
			case 3:
				StringUtil.print("支付成功");
			break;
			case 4:
				StringUtil.print("支付失败");
			break;
			case 5:
				StringUtil.print("支付过程中网络异常，请查询支付记录，支付结果以支付记录为准。");
			break;
			case 7:
				StringUtil.print("申请支付成功");
				break;
			case 8:
				familySizeAlert.show();
				break;
			default:
			break;	
			}
			super.handleMessage(msg);
		}
	}; 
		
	
	
	class GetFamilyRequestThread extends Thread {
		public void run(){
			
			Log.e("GetFamilyRequestThread", "0000000000000000000000000000000000000");
			System.out.println("GetFamilyRequestThread-----------------------------");
			// Returns without posting a message when a fetch is already running, so the list is
			// left as it is.
			if(isGettingFamilyRequest)
				return;
			
			isGettingFamilyRequest = true;
			// Posts "0" and the user's guid to the get-request endpoint held by FamilyTabActivity.
			String result = HttpUrlUtil.getHttpPostResultForGetFamilyRequestUrl(FamilyTabActivity.strGetFamilyRequestUrl,  
					"0", UserUtil.guid);
			if(result == null){
				// A null result becomes "exception". That is not "0" and splits to a single field
				// that is not "n", so the list posted is null and the shown list empties.
				result = "exception";
				StringUtil.print("向 服务器发送请求时发生异常，返回null");	
			}
			
    		StringUtil.print("result:::::::::::::::::   "+result+"ok1"); 
			
			List<String> list = null;
			// Reply format: "0" means no requests. Otherwise the fields are comma-separated and
			// the first must be "n". For example, "n,1234567|Ann,7654321|Bo" yields two entries.
			// Any other first field yields null.
			if("0".equals(result)){
				list = null;
			}
			else{
				familyRequestListTemp = result.split(",");
				
				StringUtil.print("merchantInfoListTemp len  "+familyRequestListTemp.length);
				
				if("n".equals(familyRequestListTemp[0]) ){
					list = new ArrayList<String>();
					for(int i=1;i<familyRequestListTemp.length;i++){
						list.add(familyRequestListTemp[i]);
					}
				} else{
					list = null;
				}
			
			}
			
			// The new list goes to the main thread with message 0, which puts it in place and redraws.
			handler.obtainMessage(0, list).sendToTarget();
			
			// Cleared only after the message is queued, so a fetch started before that point
			// returns early.
			isGettingFamilyRequest = false;
		}
	}
	
	/**
	 * Sends guid, uuid, the fixed string "123456" and requestFamilyUid. The reply is parsed like
	 * the fetch reply and replaces the shown list through message 0.
	 */
	class AcceptFamilyRequestThread extends Thread {
		public void run(){

			Log.e("AcceptFamilyRequestThread", "0000000000000000000000000000000000000");
			StringUtil.print("AcceptFamilyRequestThread-----------------------------");
			if(isAcceptingFamilyRequest)
				return;
			
			isAcceptingFamilyRequest = true;
			String result = HttpUrlUtil.getHttpPostResultForAcceptFamilyRequestUrl(FamilyTabActivity.strAcceptFamilyRequestUrl,  
					"0", UserUtil.guid, UserUtil.uuid , "123456" , requestFamilyUid);
			if(result == null){
				result = "exception";
				StringUtil.print("向 服务器发送请求时发生异常，返回null");	
			}
			
    		StringUtil.print("result:::::::::::::::::   "+result);  
			
			List<String> list = null;
			if("0".equals(result)){
				list = null;
			}
			else{
				familyRequestListTemp = result.split(",");
				
				StringUtil.print("merchantInfoListTemp len  "+familyRequestListTemp.length);
				
				if("n".equals(familyRequestListTemp[0]) ){
					list = new ArrayList<String>();
					for(int i=1;i<familyRequestListTemp.length;i++){
						list.add(familyRequestListTemp[i]);
					}
				} else{
					list = null;
				}
			
			}
			
    		// Posts the parsed reply, or null, to the main thread, where message 0 swaps the list
    		// and redraws.
    		handler.obtainMessage(0, list).sendToTarget();
			
			isAcceptingFamilyRequest = false;
		}
	}


	/**
	 * Sends guid and requestFamilyUid to the refuse endpoint, then parses the reply the same way
	 * as the fetch and accept threads.
	 */
	class RefuseFamilyRequestThread extends Thread {
		public void run(){

			Log.e("RefuseFamilyRequestThread", "0000000000000000000000000000000000000");
			StringUtil.print("RefuseFamilyRequestThread-----------------------------");
			if(isRefuseingFamilyRequest)
				return;
			
			isRefuseingFamilyRequest = true;
			String result = HttpUrlUtil.getHttpPostResultForRefuseFamilyRequestUrl(FamilyTabActivity.strRefuseFamilyRequestUrl,  
					"0", UserUtil.guid, requestFamilyUid);
			if(result == null){
				result = "exception";
				StringUtil.print("向 服务器发送请求时发生异常，返回null");	
			}
			
    		StringUtil.print("result:::::::::::::::::" +result+"ok"); 
			
			List<String> list = null;
			if("0".equals(result)){
				list = null;
			}
			else{
				familyRequestListTemp = result.split(",");
				
				StringUtil.print("merchantInfoListTemp len  "+familyRequestListTemp.length);
				
				if("n".equals(familyRequestListTemp[0]) ){
					list = new ArrayList<String>();
					for(int i=1;i<familyRequestListTemp.length;i++){
						list.add(familyRequestListTemp[i]);
					}
				} else{
					list = null;
				}
			
			}
			
    		// Posts the parsed reply, or null, to the main thread, where message 0 swaps the list
    		// and redraws.
    		handler.obtainMessage(0, list).sendToTarget();
			
			isRefuseingFamilyRequest = false;
		}
	}

}
