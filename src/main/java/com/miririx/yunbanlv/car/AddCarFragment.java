/*
 * Collects a licence plate, vehicle type, ETC flag and optional document checkboxes, then submits
 * them to a server on a background thread. initView binds the three spinners to fixed label
 * arrays, hides the four checkbox rows until the other-document spinner shows "有", and caps plate
 * input at 8 characters. A click on the add button runs checkEdit, refuses when myCarInfoList
 * already holds 10 or more entries, and otherwise starts an AddCarThread. The thread turns the
 * selections into codes, posts them to the first URL and, for some replies, to the second, then
 * sends a what-code to myHandler, which shows a toast or the shared errorAlert. The static fields
 * context, errorAlert, myCarInfoList and isAddingCar are shared by every instance of the fragment.
 */
package com.miririx.yunbanlv.car;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.PlateNumberUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class AddCarFragment extends Fragment {
	
	/**
	 * Read both here and by AddCarThread, which takes the plate text from it again at send time.
	 */
	public EditText etPlateNumber;
	private Spinner carTypeSpinner;						//车辆类型
	private ArrayAdapter<String> carTypeAdapter;
	/**
	 * AddCarThread maps these labels to "1", "2" and "3" by exact string match, so a label with no
	 * match is sent to the server unchanged.
	 */
	private static final String[] carTypeA = {"小车","大车","超大型车"};
	private Spinner etcSpinner;							//ETC信息
	private ArrayAdapter<String> etcAdapter;
	/**
	 * Only "无ETC" becomes "0"; any other entry is sent as "1".
	 */
	private static final String[] etcA = {"无ETC","有ETC"};
	private Spinner otherPaySpinner;					//其他证件
	private ArrayAdapter<String> otherPayAdapter;
	/**
	 * "无" hides the checkbox rows and sends "0" regardless of the checkbox states.
	 */
	private static final String[] otherPayA = {"无","有"};
	private LinearLayout otherPayLinearLayout1;
	private LinearLayout otherPayLinearLayout2;
	private LinearLayout otherPayLinearLayout3;
	private LinearLayout otherPayLinearLayout4;
	/**
	 * In AddCarThread, cb1 to cb9 stand for tokens "1" to "9" and cb10 to cb12 for "a1" to "a3",
	 * joined with "|".
	 */
	private CheckBox cb1,cb2,cb3,cb4,cb5,cb6,cb7,cb8,cb9,cb10,cb11,cb12;	
	private Button btnAddCar;							//添加车辆按钮
	/**
	 * Assigned in initView and used by the handler's toasts and by the Intent that AddCarThread
	 * builds.
	 */
	static Context context = null;
	/**
	 * Filled from the fifth comma-separated field of a reply whose second field is "93", before
	 * message 9 is sent, so the handler reads the new value.
	 */
	private String owner;                               //车辆车主
	/**
	 * Rebuilt on each initView; handler cases 3 to 9 reuse it and only swap the message.
	 */
	static AlertDialog errorAlert;						//错误提示框
	
	/******************************变量信息*******************************/
	static List<String> myCarInfoList = null;			//保存车辆信息
	static String[] myCarListTemp = null;
	/**
	 * Set when an AddCarThread starts and cleared in its finally block.
	 */
	static boolean isAddingCar = false;
	/******************************变量信息*******************************/

	Handler myHandler=new Handler(){
		public void handleMessage(Message msg){
			// what 0 means success, 1 a generic failure and 2 a network failure, each shown as a
			// toast; 3 to 9 set a message on errorAlert and show it.
			switch(msg.what){
				case 0:
					Toast.makeText(context, "添加成功!", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(context, "添加失败!", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "添加过程中网络异常!", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					errorAlert.setMessage("手机号已添加!");
					errorAlert.show();
					break;
				case 4:
					errorAlert.setMessage("手机号已添加!");
					errorAlert.show();
					break;
				case 5:
					errorAlert.setMessage("设备已添加!");
					errorAlert.show();
					break;
				case 6:
					errorAlert.setMessage("error: 102");
					errorAlert.show();
					break;
				case 7:
					errorAlert.setMessage("车辆名额已满");
					errorAlert.show();
					break;
				case 8:
					errorAlert.setMessage("该车辆已添加");
					errorAlert.show();
					break;
				case 9:
					errorAlert.setMessage("请联系车主“"+owner+"”授权");
					errorAlert.show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_add_car, container, false);
		initView(view);
		return view;
	}
	private void initView(View view) {
		// Must come first: the adapters and the dialog built below all need this context.
		context = getActivity();
		
		etPlateNumber = (EditText)view.findViewById(R.id.etPlateNumber);
		
		carTypeSpinner = (Spinner)view.findViewById(R.id.carTypeSpinner);
		carTypeAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,carTypeA);
		carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carTypeSpinner.setAdapter(carTypeAdapter); 
		carTypeSpinner.setVisibility(View.VISIBLE);
		
		etcSpinner = (Spinner)view.findViewById(R.id.etcSpinner);
		etcAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,etcA);
		etcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		etcSpinner.setAdapter(etcAdapter); 
		etcSpinner.setVisibility(View.VISIBLE);
		
		otherPaySpinner = (Spinner)view.findViewById(R.id.otherPaySpinner);
		otherPayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,otherPayA);
		otherPayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		otherPaySpinner.setAdapter(otherPayAdapter); 
		otherPaySpinner.setVisibility(View.VISIBLE);
		
		otherPayLinearLayout1 = (LinearLayout)view.findViewById(R.id.checkBoxDiv1);
		otherPayLinearLayout1.setVisibility(View.INVISIBLE);
		// The listener dereferences otherPayLinearLayout2 to 4 only when it is called, so those
		// fields must be assigned before the first selection event arrives.
		otherPaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The four checkbox rows are shown only when the other-document spinner is "有".
				if("无".equals(otherPayAdapter.getItem(position))){
					otherPayLinearLayout1.setVisibility(View.INVISIBLE);
					otherPayLinearLayout2.setVisibility(View.INVISIBLE);
					otherPayLinearLayout3.setVisibility(View.INVISIBLE);
					otherPayLinearLayout4.setVisibility(View.INVISIBLE);
				}else{
					otherPayLinearLayout1.setVisibility(View.VISIBLE);
					otherPayLinearLayout2.setVisibility(View.VISIBLE);
					otherPayLinearLayout3.setVisibility(View.VISIBLE);
					otherPayLinearLayout4.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		otherPayLinearLayout2 = (LinearLayout)view.findViewById(R.id.checkBoxDiv2);
		otherPayLinearLayout2.setVisibility(View.INVISIBLE);
		otherPayLinearLayout3 = (LinearLayout)view.findViewById(R.id.checkBoxDiv3);
		otherPayLinearLayout3.setVisibility(View.INVISIBLE);
		otherPayLinearLayout4 = (LinearLayout)view.findViewById(R.id.checkBoxDiv4);
		otherPayLinearLayout4.setVisibility(View.INVISIBLE);
		cb1 = (CheckBox)view.findViewById(R.id.checkBox1);
		cb2 = (CheckBox)view.findViewById(R.id.checkBox2);
		cb3 = (CheckBox)view.findViewById(R.id.checkBox3);
		cb4 = (CheckBox)view.findViewById(R.id.checkBox4);
		cb5 = (CheckBox)view.findViewById(R.id.checkBox5);
		cb6 = (CheckBox)view.findViewById(R.id.checkBox6);
		cb7 = (CheckBox)view.findViewById(R.id.checkBox7);
		cb8 = (CheckBox)view.findViewById(R.id.checkBox8);
		cb9 = (CheckBox)view.findViewById(R.id.checkBox9);
		cb10 = (CheckBox)view.findViewById(R.id.checkBox10);
		cb11 = (CheckBox)view.findViewById(R.id.checkBox11);
		cb12 = (CheckBox)view.findViewById(R.id.checkBox12);
		
		// The limit counts raw characters; checkEdit and AddCarThread trim and uppercase
		// afterwards.
		etPlateNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) } );
		
		btnAddCar = (Button)view.findViewById(R.id.btnAddCar);
		btnAddCar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(checkEdit()){
					// The plate is validated before the capacity check, so an invalid plate gets
					// its own toast even when the garage is full.
					if(myCarInfoList != null && myCarInfoList.size() >= 10){
						Toast.makeText(context, "车库车辆已满", 2000).show();
					}else{
						// Each click starts a new thread; a thread that finds isAddingCar already
						// set returns without sending anything.
						new AddCarThread().start();
					}
				}			
			}
		});		
		// The button has a null listener, so pressing it only dismisses the dialog.
		errorAlert = new AlertDialog.Builder(context).setTitle("添加失败").setPositiveButton("是", null).create();
	}
	
	@SuppressLint("DefaultLocale") 
	private boolean checkEdit(){
		boolean valid = false;
		try{
			// For example " ab123 " becomes "AB123" before it is checked.
			String plateNumber = etPlateNumber.getText().toString().trim().toUpperCase();
			if("".equals(plateNumber)){
				Toast.makeText(context, "车牌号不能为空", Toast.LENGTH_SHORT).show();
			}else if(!PlateNumberUtil.isPlateNumber(plateNumber)){
				Toast.makeText(context, "车牌号不正确12", Toast.LENGTH_SHORT).show();
			}else{
				valid = true;
			}
		}catch(Exception e){}
		return valid;
	}
	
	@SuppressLint("DefaultLocale") 
	class AddCarThread extends Thread{
		@Override
		public void run() {
			// A request is already running; leave its flag alone
			if(isAddingCar){
		    	return;
		    }
			try{
				isAddingCar = true;
				String plateNumber="",isETC="",carType="",licensePlatePay="",result="";				
				// Uses the same trim and uppercase as checkEdit, so the plate that is sent matches
				// the one that was validated.
				plateNumber = etPlateNumber.getText().toString().trim().toUpperCase();
				carType = (String)carTypeSpinner.getSelectedItem();
				if("小车".equals(carType)){
					carType = "1";
				}else if("大车".equals(carType)){
					carType = "2";
				}else if("超大型车".equals(carType)){
					carType = "3";
				}
				isETC = (String)etcSpinner.getSelectedItem();
				if("无ETC".equals(isETC)){
					isETC = "0";
				}else{
					isETC = "1";
				}
				// cb1 sets the start value to "1" or "0"; each later checked box replaces a "0" or
				// appends "|" plus its token. For example, cb3 and cb10 checked gives "0", then
				// "3", then "3|a1"; with nothing checked the value stays "0", the same as "无".
				licensePlatePay = (String)otherPaySpinner.getSelectedItem();
				if("无".equals(licensePlatePay)){
					licensePlatePay = "0";
				}else{
					if(cb1.isChecked()){
						licensePlatePay = "1";
					}else{
						licensePlatePay = "0";
					}			
					if(cb2.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="2";
						}else{
							licensePlatePay = licensePlatePay+"|"+"2";
						}
					}
					if(cb3.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="3";
						}else{
							licensePlatePay = licensePlatePay+"|"+"3";
						}
					}
					if(cb4.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="4";
						}else{
							licensePlatePay = licensePlatePay+"|"+"4";
						}
					}
					if(cb5.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="5";
						}else{
							licensePlatePay = licensePlatePay+"|"+"5";
						}
					}
					if(cb6.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="6";
						}else{
							licensePlatePay = licensePlatePay+"|"+"6";
						}
					}
					if(cb7.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="7";
						}else{
							licensePlatePay = licensePlatePay+"|"+"7";
						}
					}
					if(cb8.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="8";
						}else{
							licensePlatePay = licensePlatePay+"|"+"8";
						}
					}
					if(cb9.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="9";
						}else{
							licensePlatePay = licensePlatePay+"|"+"9";
						}
					}
					if(cb10.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="a1";
						}else{
							licensePlatePay = licensePlatePay+"|"+"a1";
						}
					}
					if(cb11.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="a2";
						}else{
							licensePlatePay = licensePlatePay+"|"+"a2";
						}
					}
					if(cb12.isChecked()){
						if("0".equals(licensePlatePay)){
							licensePlatePay="a3";
						}else{
							licensePlatePay = licensePlatePay+"|"+"a3";
						}
					}
				}				
				
				//添加车辆信息获取
				UrlUtil.initCarSJZXUrl();
				result = HttpUrlUtil.httpAddCar(GlobalVariableUtil.strAddCarUrl1, UserUtil.guid, 
						UserUtil.uuid, UserUtil.alias, UserUtil.mobile, plateNumber, carType, isETC, licensePlatePay,
						GlobalVariableUtil.userRegAreaIP1, GlobalVariableUtil.userRegAreaIP2, GlobalVariableUtil.userRegAreaPortHttp);
				// Falls back to strAddCarUrl2 when the first call returns null, "exception" or
				// "1,89".
				if(result==null || "exception".equals(result) || "1,89".equals(result)){
					StringUtil.print("GlobalVariableUtil.strAddCarUrl2::::"+GlobalVariableUtil.strAddCarUrl2);
					result = HttpUrlUtil.httpAddCar(GlobalVariableUtil.strAddCarUrl2, UserUtil.guid, 
							UserUtil.uuid, UserUtil.alias, UserUtil.mobile, plateNumber, carType, isETC, licensePlatePay,
							GlobalVariableUtil.userRegAreaIP1, GlobalVariableUtil.userRegAreaIP2, GlobalVariableUtil.userRegAreaPortHttp);
				}
				// After the fallback, "1,87" is reported as a network error along with null and
				// "exception".
				if(result==null || "exception".equals(result)|| "1,87".equals(result)){
					myHandler.sendEmptyMessage(2);
				}else{
					// On "0" the toast is posted and CarTabActivity is started from this worker
					// thread.
					if("0".equals(result)){
						myHandler.sendEmptyMessage(0);						
						Intent intent = new Intent(context,CarTabActivity.class);
						startActivity(intent);
					}else{
						// Replies whose first field is not "1" send no message; fewer than two
						// fields throws into the catch below, which also sends none.
						String[] resultStr = result.split(","); 
						if("1".equals(resultStr[0])){
			        		if("5003".equals(resultStr[1])){
			        			myHandler.sendEmptyMessage(3);
			        		}else if("5005".equals(resultStr[1])){
			        			myHandler.sendEmptyMessage(4);
			        		}else if("5009".equals(resultStr[1])){
			        			myHandler.sendEmptyMessage(5);
			        		}else if("02".equals(resultStr[1])){
			        			myHandler.sendEmptyMessage(6);
			        		}else if("75".equals(resultStr[1])){
			        			myHandler.sendEmptyMessage(7);
			        		}else if("84".equals(resultStr[1])){
			        			myHandler.sendEmptyMessage(8);
			        		}else if("91".equals(resultStr[1])){
			        			// Code "91" is only logged, and the user sees no message.
			        			StringUtil.print("CARSJZX服务器网络异常，提示用户服务器网络异常");
			        		}else if("93".equals(resultStr[1])){
			        			// Needs at least five comma-separated fields; a shorter reply
			        			// throws, and message 9 is never sent.
			        			owner = resultStr[4];
			        			myHandler.sendEmptyMessage(9);
			        		}else{
			        			myHandler.sendEmptyMessage(1);
			        		}
						}
					}
				}				
			}catch (Exception e) {
				// Any exception is printed and no handler message is sent, so the user gets no
				// feedback.
				e.printStackTrace();
			}finally{
				// Clearing the flag here, even after a failure, lets later clicks send again.
				isAddingCar = false;
			}
		}
	
	}
	
}
