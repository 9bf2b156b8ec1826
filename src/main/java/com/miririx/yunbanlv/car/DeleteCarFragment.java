/*
 * Lists the user's own authorised cars and lets the user remove one after entering a password.
 * onResume starts GetMyCarThread, which fetches the list off the UI thread and posts it as message
 * 0 to handler; handler swaps in the list and reattaches the adapter. Tapping a row's button
 * stores that row's plate number and GUID in fields and shows the password dialog built in
 * initView. Confirming starts DeleteMyCarThread, which reads those fields and paypwd, then signals
 * myhand to show a result dialog whose OK button reloads the list. Static flags stop a second
 * fetch or delete from starting while one is running.
 */
package com.miririx.yunbanlv.car;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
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
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 类名：DeleteCarFragment
*
* 思路 首先初始化view
* 
* 1.显示所有已被授权的车辆信息(自己的) 用户对车辆请求删除授权
*/
public class DeleteCarFragment extends Fragment{

	static ListView lvDeleteCarList;
	static DeleteCarFragment.DeleteCarAdapter deleteCarAdapter;
	static String[] myCarListTemp = null;
	/**
	 * Static, so the guard is shared by every instance of this fragment; DeleteMyCarThread always
	 * clears it in its finally block.
	 */
	static boolean isDeletingCar = false;//判断是否正在删除车辆，为了防止用户多次点击
	/**
	 * Set in initView; the adapter, dialogs and toasts all build on this activity, so initView
	 * must run before any of them.
	 */
	static Context context = null;
	static boolean isRefuseingFamilyRequest = false;//判断是否正在处理请求，为了防止用户多次点击
	static boolean isAcceptingFamilyRequest = false;//判断是否正在处理请求，为了防止用户多次点击
	private myhandle myhand;
	/**
	 * Each entry has the form "plateNumber,guid"; handler message 0 replaces the whole list rather
	 * than editing it in place.
	 */
	static List<String> myCarInfoList = null;
	
	private AlertDialog deleteCarRequestAlert;
	
	private String deletePlateNumber = "";   //删去车号
	private String deleteGuid = "";          //GUID号码
	private String deleteCarInfo = "";       //删去车信息
	private boolean deleteIsOk = false;       //判断删去是否成功
	/**
	 * Read by DeleteMyCarThread, so it must be set before that thread starts, as the dialog's OK
	 * handler does.
	 */
	String paypwd = "";
	private String carName = "";              //删去车名
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("FamilyRequestFragment  onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("FamilyRequestFragment  onResume");
		new GetMyCarThread().start(); //onResume加载获得车辆信息
	}

	@Override
	public void onPause() {
		super.onPause();
		StringUtil.print("FamilyRequestFragment  onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delete_car, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		context = getActivity();
		myCarInfoList = new ArrayList<String>();
		// Built here on the UI thread, so the result messages posted by DeleteMyCarThread are
		// handled on the thread that may show dialogs.
		myhand = new myhandle();
		
		lvDeleteCarList = (ListView) view.findViewById(R.id.lvFamilyRequestList);
		// Not attached here; handler attaches it when the first list arrives.
		deleteCarAdapter = new DeleteCarAdapter(context);
		
		/*
		 * 增加删除车辆窗口
		 */
		final EditText passward = new EditText(context);
		//设置密码输入框的输入类型
		passward.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		//设置最多输入字数
		passward.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

		// One dialog and one password field are built once and reused for every row, which is why
		// the field is cleared after each accepted entry.
		AlertDialog.Builder deleteCarRequestAlertB = new AlertDialog.Builder(context);
		deleteCarRequestAlertB.setTitle("请输入密码").setMessage("输错3次，账户将会锁定").setView(passward)
				.setPositiveButton("是",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Blank or whitespace-only input only shows a toast; the dialog still
						// closes and no request is sent. Non-blank input is stored untrimmed, so "
						// 1234" is sent with its leading space.
						if (passward.getText().toString().trim().equals("")) {
							Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
						}else{
							paypwd = passward.getText().toString();
							new DeleteMyCarThread().start();
							// Clearing the field does not affect the request, because the thread
							// reads paypwd rather than the field.
							passward.setText("");
						}
						
					}
				})
				.setNegativeButton("否", null);
		deleteCarRequestAlert = deleteCarRequestAlertB.create();
	}

	// 车列表适配器
	public class DeleteCarAdapter extends BaseAdapter {

		// 以下为自定义控件
		private LayoutInflater mInflater;
		String familyRequestInfo = "";
		String[] familyRequestInfoA = null;
		String familyUid = "";
		String familyAlias = "";
		String gatheringRecordsAccount = "";
		String carInfo = "";              
		String[] carInfoA = null;
		String plateNumber = "";   //车牌号
		String guid = "";			//GUID号码

		public DeleteCarAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// myCarInfoList stays null until initView runs; before that the list shows no rows.
			if (myCarInfoList != null) {
				return myCarInfoList.size();
			} else {
				return 0;
			}
		}

		// 获得某一行的数据
		@Override
		public Object getItem(int position) {

			return null;
		}

		// 获得某一行的标识
		@Override
		public long getItemId(int position) {
			return 0;
		}

		//获得车牌号
		public String getPlateNumber(int position) {
			// For an entry "X,Y" this returns "X" and also leaves guid as "Y". An entry with no
			// comma throws at index 1 even though only the plate is wanted.
			carInfo = myCarInfoList.get(position);
			carInfoA = carInfo.split(",");
			plateNumber = carInfoA[0];
			guid = carInfoA[1];
			return plateNumber;
		}
		
		//获得GUID号码
		public String getGuid(int position) {
			// Uses the same parse as getPlateNumber and returns the second part.
			carInfo = myCarInfoList.get(position);
			carInfoA = carInfo.split(",");
			plateNumber = carInfoA[0];
			guid = carInfoA[1];
			return guid;
		}

		// 获得一个view,这里为一个自定义view
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is made on every call; for a recycled view it is replaced by the
			// holder stored in the tag.
			ViewGatheringRecordsHolder holder = new ViewGatheringRecordsHolder();

			// 如果convertView为空，重新布局
			if (convertView == null) {
				// 获得一个自定义布局
				convertView = mInflater.inflate(R.layout.family_request_list,
						null);
				// 初始化自定义视图
				holder.tvRequestFamilyAlias = (TextView) convertView
						.findViewById(R.id.tvRequestFamilyAlias);
				holder.btnAcceptFamilyRequest = (Button) convertView
						.findViewById(R.id.btnAcceptFamilyRequest);

				// Storing the holder lets a recycled row skip the findViewById lookups.
				convertView.setTag(holder);
			} else {
				// 获得从convertView中获得布局
				holder = (ViewGatheringRecordsHolder) convertView.getTag();
			}

			if (myCarInfoList != null) {
				// 设置自定义视图数据
				holder.tvRequestFamilyAlias
						.setText(StringUtil.provinceCode2Name(getPlateNumber(position)));
				// The listener is set on every bind, not only when the row is inflated, so a
				// recycled row's button acts on the position it now shows.
				holder.btnAcceptFamilyRequest
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								StringUtil.print("position::::"+position);
								// The selection is copied into fragment fields before the dialog
								// opens, and DeleteMyCarThread reads them later. Opening another
								// row's dialog first therefore changes which car is deleted.
								deleteCarInfo = myCarInfoList.get(position);
								deletePlateNumber = getPlateNumber(position);
								deleteGuid = getGuid(position);
								deleteCarRequestAlert.show();
								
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

	// 获取账户中车辆信息（自己的车辆信息）
	class GetMyCarThread extends Thread {

		@Override
		public void run() {
			StringUtil.print("DeleteCarFragment GetMyCarThread-----------");
			// If a fetch is already running, this run does nothing. The finally block releases the
			// global flag even when parsing throws.
			if (GlobalVariableUtil.isGettingMyCaring == false) {
				GlobalVariableUtil.isGettingMyCaring = true;

				try {
					// The request goes ahead whatever initCarSJZXUrl returns.
					UrlUtil.initCarSJZXUrl();

					String result = HttpUrlUtil.httpGetAuthorizationCarInfo(
									UrlUtil.strGetAuthorizationCarInfoListUrl1,
									UserUtil.guid);

					// A null, "exception" or "1,89" reply is retried once against the same URL. A
					// second "1,89" is not among the codes checked below, so it reaches the JSON
					// parse, which throws and is caught, leaving the list as it was.
					if (result == null ||"exception".equals(result) || "1,89".equals(result)) {
						// 尝试进行下一次的连接
						result = HttpUrlUtil
								.httpGetAuthorizationCarInfo(
										UrlUtil.strGetAuthorizationCarInfoListUrl1,
										UserUtil.guid);
					}

					// Every branch hands message 0 a new list, empty unless the reply has cars;
					// the handler makes it the list and attaches the adapter.
					if (result == null || "exception".equals(result) || "1,87".equals(result)) {
						handler.obtainMessage(0, new ArrayList<String>()).sendToTarget();
					} else if ("0".equals(result)) {
						// 说明此用户没有授权信息
						handler.obtainMessage(0, new ArrayList<String>()).sendToTarget();

					} else if ("1".equals(result)) {
						// 说明出现一些错误
						handler.obtainMessage(0, new ArrayList<String>()).sendToTarget();
					} else {
						// 说明此用户有授权车辆信息
						List<String> list = new ArrayList<String>();

						// Sent before parsing; handler ignores message 1.
						handler.sendEmptyMessage(1);

						JSONObject jsonObject = new JSONObject(result);

						// count must be a JSON string, or the cast throws. The loop trusts count
						// rather than the array length, so a shorter "data" array throws partway
						// through; message 0 is then not sent and the list keeps its rows.
						String count = (String) jsonObject.get("count");
						// A count of "0" leaves the list empty, and message 0 is still sent with
						// that empty list.
						if ("0".equals(count)) {

						} else {
							Integer countInt = Integer.valueOf(count);

							JSONArray jarrData = jsonObject
									.getJSONArray("data");

							for (int i = 0; i < countInt; i++) {
								JSONObject jsonData = (JSONObject) jarrData.get(i);
								String plateNumber = (String) jsonData.get("plateNumber");
								String guid = (String) jsonData.get("guid");
								// Builds the "plate,guid" form that getPlateNumber and getGuid
								// split.
								list.add(plateNumber + ","+guid);
							}
						}
						handler.obtainMessage(0, list).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					GlobalVariableUtil.isGettingMyCaring = false;
				}
			}
		}
	}

	/**
	 * Built with the fragment on the UI thread, so the list swap and setAdapter run there rather
	 * than on GetMyCarThread. Setting the same adapter again makes the ListView re-read getCount
	 * and redraw.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				myCarInfoList = (List<String>) msg.obj;
				lvDeleteCarList.setAdapter(deleteCarAdapter);
				break;
			case 1:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 类名：myhandle
	 *
	 * 删去授权结果信息判断
	 */
	class myhandle extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A new result dialog is built for each message, using the static context set in
			// initView.
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle("提示");
			// DeleteMyCarThread sets deleteIsOk false when it starts, and true only on a reply
			// other than "1,01"; null, "exception", "1,87" or a false initPSUrl leave it false.
			if (deleteIsOk == true) { 
				b.setMessage("删除成功");
			} else if (deleteIsOk == false) {
				b.setMessage("删除失败");
			}
			
			b.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
						// Reloading after OK drops a deleted car from the list.
						new GetMyCarThread().start();

				}
			});
			b.create().show();
		}
	}
	
	
	class DeleteMyCarThread extends Thread{
		@Override
		public void run() {
			StringUtil.print("DeleteMyCarThread---------------");
			// If a delete is already running, this run sends no result message, so no second
			// dialog appears.
			if(DeleteCarFragment.isDeletingCar==false){
				DeleteCarFragment.isDeletingCar = true;
				// Reset first, so every path that does not reach the success branch reports
				// failure.
				deleteIsOk = false;
				
				try {
					// If initPSUrl returns false, no request is made and the dialog reports
					// failure.
					if(UrlUtil.initPSUrl()){
						//删除授权信息
						
						String result = HttpUrlUtil.httpDeleteCar(UrlUtil.strDeleteAuthorizationUrl1, "10", "5.18",deleteGuid,deletePlateNumber, paypwd);
						
						// Retried once, against the same delete URL.
						if((result==null||"exception".equals(result)||"1,89".equals(result))){//尝试进行下一次的连接
							result = HttpUrlUtil.httpDeleteCar(UrlUtil.strDeleteAuthorizationUrl1, "10", "5.18",deleteGuid,deletePlateNumber, paypwd);
						}
						StringUtil.print("result::::::::::::::::: delete  "+result);

						if(result==null||"exception".equals(result)||"1,87".equals(result)){
							//什么都不做
						}else if("1,01".equals(result)){
							//解绑车辆失败
							deleteIsOk = false;
						}else{
							//删除授权成功
							deleteIsOk = true;
							// Clears cached car data used elsewhere, so other screens fetch the
							// list again after a deletion.
							GlobalVariableUtil.carInfoListForParking = null;
							CarUtil.isHavenGetCarInfo = false;// 重新获得车信息
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					DeleteCarFragment.isDeletingCar = false;
					// Sent from finally, so the result dialog appears after every attempt,
					// including one that threw.
					myhand.sendMessage(new Message());
				}
			}
		}
	}
	
}
