/*
 * Shows the details of one card received from MonthCardActivity under SER_KEY and, when the renew
 * button is tapped, forwards the same object to MonthCarPaid. The coded card and vehicle types are
 * turned into display labels once, in init, after the card has been read from the intent.
 */
package com.miririx.yunbanlv.monthcarprepaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.been.PrepaidData;
import com.miririx.yunbanlv.util.StringUtil;

/**
 * 续费月卡、年卡的数据界面
 *
 */
public class MonthCardData extends Activity {
	public ImageView callback_image;
	public TextView month_car_user_type;// 月卡用户或年卡用户
	public TextView carpark_tv;
	public TextView begin_time;
	public TextView end_time;
	public TextView car_type;
	public TextView car_number;// 车辆车牌号

	public Button car_paid;// 续费月卡/年卡

	PrepaidData prepaidData = new PrepaidData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);// 设置没标题
		setContentView(R.layout.month_card_prepaid);
		// This replaces the default instance created at the field. init reads the result without a
		// null check, so the extra must be present.
		prepaidData = (PrepaidData) getIntent().getSerializableExtra(MonthCardActivity.SER_KEY);
		init();
	}

	private void init() {
		StringUtil.print("MonthCardData::init-------------------");
		callback_image = (ImageView) this.findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		month_car_user_type = (TextView) findViewById(R.id.month_car_user_type);
		carpark_tv = (TextView) findViewById(R.id.carpark_tv);
		begin_time = (TextView) findViewById(R.id.begin_time);
		end_time = (TextView) findViewById(R.id.end_time);
		car_type = (TextView) findViewById(R.id.car_type);
		car_number = (TextView) findViewById(R.id.car_number);
		car_paid = (Button) findViewById(R.id.car_paid);
		
		car_paid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MonthCardData.this,MonthCarPaid.class);
				Bundle bundle = new Bundle();
				// The card is forwarded under the same key, so MonthCarPaid reads it the same way
				// this screen does.
				bundle.putSerializable(MonthCardActivity.SER_KEY, prepaidData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// Card type 0 means a month-card user; any other value is shown as a year-card user.
		if (prepaidData.getCardType() == 0) {
			Log.i("MonthCard", "改变文字");
			month_car_user_type.setText("月卡用户");
		} else {
			month_car_user_type.setText("年卡用户");
		}
		// The plate was set from the spinner selection in MonthCardActivity when the card was
		// parsed.
		car_number.setText(prepaidData.getPlateNumber());
		carpark_tv.setText(prepaidData.getCarparkName());
		begin_time.setText(prepaidData.getBeginTime());
		end_time.setText(prepaidData.getEndTime());
		// Vehicle type 0 is small and 1 is large; any other value, including negatives, is shown
		// as extra-large.
		if (prepaidData.getCarType() == 0) {
			car_type.setText("小车");
		} else if (prepaidData.getCarType() == 1) {
			car_type.setText("大车");
		} else {
			car_type.setText("超大车");
		}
	}
}
