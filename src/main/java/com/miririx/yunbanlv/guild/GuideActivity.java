/*
 * Shows three guide fragments full-screen in a ViewPager. initview fills a list of three drawable
 * ids and creates one instance of each page, so it must run before the adapter is set. The adapter
 * takes its page count from that list and picks the fragment by position, so the list and the
 * fragments have to stay in step.
 */
package com.miririx.yunbanlv.guild;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.miririx.yunbanlv.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {
	private List<Integer> drList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除窗口标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		setContentView(R.layout.guilde_page);
		initview();
		ViewPager vp=(ViewPager) findViewById(R.id.viewpager);
		myadapter ma=new myadapter(this, getSupportFragmentManager());
		vp.setAdapter(ma);
	}
	private void initview() {
		drList.add(R.drawable.first);
		drList.add(R.drawable.second);
		drList.add(R.drawable.third);
		guideFragment=new GuideFragment();
		fragmentSecond = new FragmentSecond();
		fragmentThird = new FragmentThird();
	}
	class myadapter extends FragmentPagerAdapter{
		Context c;
		public myadapter(Context c,FragmentManager fm) {
			super(fm);
			this.c=c;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 returns fragmentThird; with three pages that is
			// position 2.
			return position == 0 ? guideFragment : (position==1)?fragmentSecond: fragmentThird;
		}

		@Override
		public int getCount() {
			return drList.size();
		}

	}
	GuideFragment guideFragment ;
	FragmentSecond fragmentSecond ;
    FragmentThird fragmentThird;
}
