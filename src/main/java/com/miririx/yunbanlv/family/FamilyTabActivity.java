/*
 * Hosts three tabs in a FragmentTabHost: family list, search by mobile, and request list. It also
 * holds, as static fields, the server endpoint addresses that the family fragments in this package
 * read. onCreate applies the translucent no-title theme before setContentView, then builds tab i
 * from index i of the fragment, icon and label arrays. The back image finishes the activity.
 */
package com.miririx.yunbanlv.family;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;

@SuppressLint("InflateParams")
public class FamilyTabActivity extends FragmentActivity {
	
	/**
	 * Each address is GlobalVariableUtil.psUrl1 followed by a servlet name. The fields are static
	 * so fragments can read them without holding this activity.
	 */
	static String strSearchFamilyUrl = GlobalVariableUtil.psUrl1+"SearchFamilyByMobileAndIpServlet";
	static String strRequestFamilyUrl = GlobalVariableUtil.psUrl1+"RequestFamilyServlet";
	static String strGetFamilyRequestUrl = GlobalVariableUtil.psUrl1+"GetFamilyRequestServlet";
	static String strAcceptFamilyRequestUrl = GlobalVariableUtil.psUrl1+"AcceptFamilyRequestServlet";
	static String strRefuseFamilyRequestUrl = GlobalVariableUtil.psUrl1+"RefuseFamilyRequestServlet";
	static String strGetMyFamilyUrl = GlobalVariableUtil.psUrl1+"GetMyFamilyServlet";
	
	static String strLockThirdPartyUrl = GlobalVariableUtil.psUrl1+"LockServlet";
	static String strUnlockThirdPartyUrl = GlobalVariableUtil.psUrl1+"UnlockServlet";
	static String strChangeMobileThirdPartyUrl = GlobalVariableUtil.psUrl1+"ChangeMobileThirdPartyServlet";
	static String strExcessPaymentThirdPartyUrl = GlobalVariableUtil.psUrl1+"ExcessPaymentServlet";
	static String strDeleteFamilyUrl = GlobalVariableUtil.psUrl1+"DeleteFamilyServlet";
	
	private  LayoutInflater layoutInflater;
	private  FragmentTabHost mTabHost;
	private ImageView callback_image;
	//定义数组来存放Fragment界面
	private  Class fragmentArray[] = {MyFamilyFragment.class,FamilyByMobileFragment.class,FamilyRequestFragment.class};

	//定义数组来存放按钮图片
	 private  int mImageViewArray[] = {R.drawable.tab_friend_family,R.drawable.tab_search_friend,R.drawable.tab_apply_list};
	//Tab选项卡的文字
	 private  String mTextviewArray[] = {"家人朋友","朋友查找","申请列表"};

  @Override
  public void onCreate(Bundle savedInstanceState) { 
      super.onCreate(savedInstanceState); 
      // The theme is set before setContentView so that it applies to the inflated layout.
      setTheme(android.R.style.Theme_Translucent_NoTitleBar);
      setContentView(R.layout.activity_family_tab); 
      initView();
   
  } 
  
  @Override  
  protected void onResume() {  
	  super.onResume();  
	  StringUtil.print("FamilyTabActivity onResume "); 
  }  
   
  @Override  
  protected void onPause() {  
	  super.onPause();  
	  StringUtil.print("FamilyTabActivity onPause "); 
  }  
  
  
  /** 
   * 初始化组件 
   */  
  private void initView(){  
      //实例化布局对象 
      layoutInflater = LayoutInflater.from(this);  
      //实例化TabHost对象，得到TabHost 
      mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);  
      // setup must run before any addTab call. Tab fragments are placed in the realtabcontent
      // container.
      mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent); 
      
      callback_image = (ImageView) findViewById(R.id.callback_image);
      callback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FamilyTabActivity.this.finish();
			}
	  });
      
      //得到fragment的个数  
      int count = fragmentArray.length;    
      // Each label serves as both the tab's tag and its displayed text.
      for(int i = 0; i < count; i++){    
          //为每一个Tab按钮设置图标、文字和内容  
          TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));  
          //将Tab按钮添加进Tab选项卡中  
          mTabHost.addTab(tabSpec, fragmentArray[i], null);  
          //设置Tab按钮的背景  
          mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selector_tab_background);  
      }  
  }  
  
 
  /** 
  * 给Tab按钮设置图标和文字 
  */  
 private View getTabItemView(int index){  
  // Inflated with a null parent; the class-level SuppressLint silences the lint warning for this.
  View view = layoutInflater.inflate(R.layout.tab_item_view, null);  
 
  ImageView imageView = (ImageView) view.findViewById(R.id.imageview);  
  imageView.setImageResource(mImageViewArray[index]);  
 
  TextView textView = (TextView) view.findViewById(R.id.textview);  
  textView.setText(mTextviewArray[index]);  
 
  return view;  
 }
 
    
}
