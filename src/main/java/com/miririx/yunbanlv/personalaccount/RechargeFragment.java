/*
 * Lets the user pick a top-up amount, either from three preset buttons or by typing it into a
 * field, and then opens JARActivity. onCreate applies a translucent theme, sets the layout and
 * calls initView, which zeroes the two amounts in GlobalVariableUtil, wires the views and seeds
 * the field with "0". The static TextWatcher reformats every edit of that field into yuan with two
 * decimals and stores the amount both in fen (moneyUpay) and in yuan (moneyAlipay). The preset
 * listener writes both values too, and the recharge button only proceeds when neither value is
 * zero.
 */
package com.miririx.yunbanlv.personalaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;

import java.util.List;

/**
 * RechargeFragment.java
 *  充值
 */
public class RechargeFragment extends Activity{
	
	private Button btnRecharge;
	private Double money;
	private LinearLayout chonzhi_layout;
	private Button reCharge100Btn;
	private Button reCharge200Btn;
	private Button reCharge50Btn;
	private Button weixin;
	private Button zhifubao;
	private Button yinlian;
	
	private ImageView callback_image;
	static ListView lvFamilyUseByMobileList;
	/**
	 * Set in onCreate and again in initView, and used by the recharge button to build the intent
	 * and the toast.
	 */
	static Context context=null;
	static int lvFamilyByMobileListPosition=0;
	static List<String> familyInfoList=null;
	static String[] familyInfoListTemp=null;
	static String requestFamilyUid="";
	static String familyByMobileInfo = "";
	static String[] familyByMobileInfoA = null;
	/**
	 * The amount field is static so the static textWatcher can rewrite its text and cursor, which
	 * means the watcher always acts on the field of the most recently created instance.
	 */
	static EditText otherJineEdt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to come before setContentView for the theme to apply to the inflated
        // layout.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);  
        StringUtil.print("RechargeFragment onCreate");
        setContentView(R.layout.fragment_recharge);
        context=RechargeFragment.this;
        initView();
    }
    
    @Override
    public void onResume() {
		super.onResume();
		StringUtil.print("RechargeFragment onResume");
    }
    
    @Override
    public void onPause() {
		super.onPause();
		StringUtil.print("RechargeFragment onPause");
    }
    
    /**
     * Highlights only the button whose id matches v and never clears the others, so callers run
     * setRechargeJineBtnUnSelect first to keep a single preset highlighted.
     */
    private void setRechargeJineBtnSelected(View v){
    	switch (v.getId()) {
    	case R.id.recharge_50:
    		reCharge50Btn.setBackgroundResource(R.drawable.btn_can_select_selected_bg);
    		
    		break;
    	case R.id.recharge_100:
    		reCharge100Btn.setBackgroundResource(R.drawable.btn_can_select_selected_bg);
    		break;
    	case R.id.recharge_200:
    		reCharge200Btn.setBackgroundResource(R.drawable.btn_can_select_selected_bg);
    		break;
    	default:
    		break;
    	}
    }
    
    private void setRechargeJineBtnUnSelect(){
    	reCharge50Btn.setBackgroundResource(R.drawable.btn_my_info_btn_bg);
    	reCharge100Btn.setBackgroundResource(R.drawable.btn_my_info_btn_bg);
    	reCharge200Btn.setBackgroundResource(R.drawable.btn_my_info_btn_bg);
    }
    
    private void initView(){
        StringUtil.print("RechargeFragment initView");
        GlobalVariableUtil.moneyUpay="0";
        GlobalVariableUtil.moneyAlipay="0";
        context=RechargeFragment.this;
        lvFamilyUseByMobileList=(ListView)findViewById(R.id.lvFamilyUseByMobileList);
        btnRecharge=(Button) findViewById(R.id.btnSearchFamilyByMobile);
        reCharge50Btn=(Button) findViewById(R.id.recharge_50);
        reCharge100Btn=(Button) findViewById(R.id.recharge_100);
        reCharge200Btn=(Button) findViewById(R.id.recharge_200);
        otherJineEdt=(EditText)findViewById(R.id.etOtherJine);
        chonzhi_layout=(LinearLayout)findViewById(R.id.chonzhi_layout);
        callback_image=(ImageView) findViewById(R.id.callback_image);
        callback_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // Allows digits only, no sign and a decimal point; the length filter caps the text at six
        // characters including the point, so amounts top out at 999.99.
        otherJineEdt.setKeyListener(new DigitsKeyListener(false,true));
        otherJineEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        otherJineEdt.addTextChangedListener(textWatcher);
        // Setting the text fires the watcher added just above, which turns "0" into "0.00" and
        // overwrites both global amounts with their zero forms.
        otherJineEdt.setText("0");
        
        btnRecharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringUtil.print("amount======"+GlobalVariableUtil.moneyUpay);
				// Recharge only goes ahead when neither amount is zero: "0" as initView stores it,
				// or "00" fen and "0.00" yuan as the watcher stores it.
				if(GlobalVariableUtil.moneyUpay.toString()!=null&&!(GlobalVariableUtil.moneyUpay.toString().matches("0*"))&&GlobalVariableUtil.moneyAlipay.toString()!=null&&!(GlobalVariableUtil.moneyAlipay.toString().matches("[0.]*"))){
				// The intent carries no extras, so the chosen amount is left only in the
				// GlobalVariableUtil fields.
				Intent intent=new Intent();
				intent.setClass(context, JARActivity.class);
				startActivity(intent);
				}
				else{
					Toast.makeText(context, "请选择充值金额", 2000).show();
				}
			}
		});
        
        reCharge50Btn.setOnClickListener(amountClickListener);
        reCharge100Btn.setOnClickListener(amountClickListener);
        reCharge200Btn.setOnClickListener(amountClickListener);
    } 
    
      // Keeps the amount field formatted as yuan with two decimal places
      static TextWatcher textWatcher = new TextWatcher()  
      {  
          // Guards against re-entry: afterTextChanged calls setText on the same field, which fires
          // this callback again, and the flag makes that nested call return at once.
          private boolean isChanged = false;  
            
          @Override  
          public void onTextChanged(CharSequence s, int start, int before,  
                  int count)  
          {  
        } 
          @Override  
          public void beforeTextChanged(CharSequence s, int start, int count,  
                  int after)  
          {  
          }  
          @Override  
          public void afterTextChanged(Editable s)  
          {  
              if (isChanged)  
              {  
                  return;  
              }  
              String str = s.toString();  
            StringUtil.print("str::::" + str);
              isChanged = true;  
              String cuttedStr=str;
              // Drops only the last '.' in the text, so the remaining digits are read as an amount
              // in fen.
              for (int i=str.length()-1;i>=0;i--) {
            	  char c = str.charAt(i);
            	
            	  if('.'==c){
            		  cuttedStr=str.substring(0, i)+str.substring(i+1);
            		  break;
            	  }
              }
               int length=cuttedStr.length();
          
               int zeroIndex=-1;
               
              // Finds where to cut leading zeros, scanning only up to the last integer digit so
              // the two fen digits are never stripped. If all of those digits are zero, it keeps
              // the single zero before the fen digits. Trace: "0.055" becomes "0055", and i=1 hits
              // the last integer position, so the cut gives "055".
              for (int i=0;i<length-2;i++) {
            	  
            	 
            	  if(cuttedStr.charAt(i)!='0'){
            		  zeroIndex=i;
            		  break;
            	  }
            	  else{
            		  if(i==length-2-1){//如果在小于小数点前一个是0则分不包含0
                 		 zeroIndex=i;
                 		  break;
                 	  }
            	  }
            	  
            	  
              }
              if(zeroIndex!=-1){
            	  
                  cuttedStr=cuttedStr.substring(zeroIndex);
                 
              }
              //如果分内容少于两位
              while(cuttedStr.length()<3){
            	  
            		  cuttedStr="0"+cuttedStr;
            	  
              }
              // Inserts the point before the last two digits, so each typed digit shifts the
              // amount left like a till: "0.55" plus "1" gives "0551", which is cut to "551" and
              // shown as "5.51".
              cuttedStr=cuttedStr.substring(0, cuttedStr.length()-2)+"."+cuttedStr.substring(cuttedStr.length()-2);
              otherJineEdt.setText(cuttedStr);
              StringUtil.print("cuttedStr::::" + cuttedStr);
              // Moves the cursor to the end so the next typed digit is appended and shifts the
              // amount left.
              otherJineEdt.setSelection(otherJineEdt.length());  
              // moneyUpay gets the StringUtil.yuan2fen conversion of the formatted text, while
              // moneyAlipay keeps the yuan text itself.
              GlobalVariableUtil.moneyUpay=StringUtil.yuan2fen(cuttedStr);
              GlobalVariableUtil.moneyAlipay=cuttedStr;
              isChanged = false;  
          }  
      };  
    
    
    private View.OnClickListener amountClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.recharge_50:
            	setRechargeJineBtnUnSelect();
                setRechargeJineBtnSelected(reCharge50Btn);
                // setText runs the watcher synchronously, which stores yuan2fen("50.00") and
                // "50.00". The two assignments below then replace those with "5000" fen and "50"
                // yuan. The 100 and 200 cases follow the same order.
                otherJineEdt.setText("50.00");
                GlobalVariableUtil.moneyUpay=5000+"";
                GlobalVariableUtil.moneyAlipay=50+"";
               
                break;
            case R.id.recharge_100:
            	setRechargeJineBtnUnSelect();
                setRechargeJineBtnSelected(reCharge100Btn);
                otherJineEdt.setText("100.00");
                GlobalVariableUtil.moneyUpay=10000+"";
                GlobalVariableUtil.moneyAlipay=100+"";
               
                break;
            case R.id.recharge_200:
            	setRechargeJineBtnUnSelect();
                setRechargeJineBtnSelected(reCharge200Btn);
                otherJineEdt.setText("200.00");
                GlobalVariableUtil.moneyUpay=20000+"";
                GlobalVariableUtil.moneyAlipay=200+"";
               
                break;
            default:  
                break;  
            }  
            
        }
        
    };


    /**
     * Reads the trimmed amount text and logs a result. serverReplyByte is still null when it is
     * checked, so result is always set to "exception".
     */
    class RechargeThreadPrivate extends Thread {
    	@Override
    	public void run() {
    		Log.e("etSearchFimilyInPhone",
					"000000000000000000000000000000000000000");
			StringUtil.print("RechargeThreadPrivate----------------------");
			String item = otherJineEdt.getEditableText().toString().trim();
			byte serverReplyByte[] = null;
			String result = null;
			if (serverReplyByte == null) {
				StringUtil.print("向 服务器发送请求时发生异常，返回null");
				result = "exception";
			}
			StringUtil.print("result:::::::::::::::::   " + result);
		}
    }

}
