/*
 * Builds a four-tab screen on a FragmentTabHost: onCreate sets the translucent theme and layout,
 * then initView wires the back arrow and adds one tab per fragment class. The three arrays are
 * parallel by index, so tab i takes its content from fragmentArray[i], its icon from
 * mImageViewArray[i] and its label from mTextviewArray[i].
 */
package com.miririx.yunbanlv.car;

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

/**
 * My cars: current car, add car, bind requests and cars authorised to me, on the same tab
 * layout as FamilyTabActivity.
 */
@SuppressLint("InflateParams")
public class CarTabActivity extends FragmentActivity {

	private LayoutInflater layoutInflater;
	private FragmentTabHost mTabHost;
	/**
	 * All three arrays must keep the same length and order; the loop runs to fragmentArray.length,
	 * so a shorter icon or label array throws ArrayIndexOutOfBoundsException.
	 */
	private Class fragmentArray[] = {CurrentCarFragment.class, AddCarFragment.class, BindRequestFragment.class, DeleteCarFragment.class};
	private int mImageViewArray[] = {R.drawable.tab_friend_family, R.drawable.tab_search_friend, R.drawable.tab_apply_list, R.drawable.tab_selfinfo_btn};
	private String mTextviewArray[] = {"当前车辆", "添加车辆", "绑定请求", "授权车辆"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme comes before setContentView so the theme applies to the views being inflated.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.activity_family_tab);
		initView();
	}

	private void initView(){
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; realtabcontent is the container that receives the
		// selected tab's fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		findViewById(R.id.callback_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarTabActivity.this.finish();
			}
		});
		for (int i = 0; i < fragmentArray.length; i++){
			// The label doubles as the tab tag, so the four labels must stay unique.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			// Passing null means each fragment is created with no arguments bundle.
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// getChildAt(i) exists only once addTab for index i has run, which is why the
			// background is set inside the same loop.
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selector_tab_background);
		}
	}

	private View getTabItemView(int index){
		// Inflated with a null root, so the item's layout params are applied only when the tab
		// widget adds the view.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		((ImageView) view.findViewById(R.id.imageview)).setImageResource(mImageViewArray[index]);
		((TextView) view.findViewById(R.id.textview)).setText(mTextviewArray[index]);
		return view;
	}
}
