/*
 * Shows the prepaid card passed in the intent under MonthCardActivity.SER_KEY and forwards the
 * same PrepaidData to MonthCarPaid. onCreate reads the extra before init(), which binds the views
 * and fills them from it, so the intent must carry a PrepaidData.
 */
package com.miririx.yunbanlv.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.been.PrepaidData;
import com.miririx.yunbanlv.monthcarprepaid.MonthCarPaid;
import com.miririx.yunbanlv.monthcarprepaid.MonthCardActivity;

public class PropertyData extends Activity {
public TextView month_car_user_type;
public TextView carpark_tv;
public TextView begin_time;
public TextView end_time;
public TextView car_type;
public TextView car_number;
public Button car_paid;
public ImageView callback_image;
/**
 * The new instance is replaced in onCreate by the object from the intent.
 */
PrepaidData prepaidData=new PrepaidData();

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
	setContentView(R.layout.month_card_prepaid);
	// Must run before init(), which reads every field of prepaidData.
	prepaidData=(PrepaidData) getIntent().getSerializableExtra(MonthCardActivity.SER_KEY);
	init();
}
private void init() {
	callback_image=(ImageView) findViewById(R.id.callback_image);
	callback_image.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	month_car_user_type=(TextView) findViewById(R.id.month_car_user_type);
	carpark_tv=(TextView) findViewById(R.id.carpark_tv);
	begin_time=(TextView) findViewById(R.id.begin_time);
	end_time=(TextView) findViewById(R.id.end_time);
	car_type=(TextView) findViewById(R.id.car_type);
	car_number=(TextView) findViewById(R.id.car_number);
	car_paid=(Button) findViewById(R.id.car_paid);
	
	car_paid.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(PropertyData.this,MonthCarPaid.class);
			Bundle bundle=new Bundle();
			// Forwards the same PrepaidData under the same key, so MonthCarPaid receives exactly
			// what this screen showed.
			bundle.putSerializable(MonthCardActivity.SER_KEY, prepaidData);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	});
	
	// Card type 0 gets the first label; any other value gets the second.
	if(prepaidData.getCardType()==0){
		Log.i("xyz", "改变文字");
		month_car_user_type.setText("月卡用户");
	}else{
		month_car_user_type.setText("年卡用户");
	}
	car_number.setText(prepaidData.getPlateNumber());
	carpark_tv.setText(prepaidData.getCarparkName());
	begin_time.setText(prepaidData.getBeginTime());
	end_time.setText(prepaidData.getEndTime());
	// Car type 0 and 1 each have a label; any other value, negative included, falls to the third.
	if(prepaidData.getCarType()==0){
		car_type.setText("小车");
	}else if(prepaidData.getCarType()==1){
		car_type.setText("大车");
	}else{
		car_type.setText("超大车");
	}
}

}
