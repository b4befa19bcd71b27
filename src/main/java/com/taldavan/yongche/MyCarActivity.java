/*
 * Shows the driver's car and fare settings from local preferences: onCreate finds each TextView,
 * reads its value from the Constant.SP store by key and writes it out as text. Nothing is fetched
 * or edited here, so the screen only reflects what other code stored earlier under the same keys.
 * The back key and the back view both just finish the activity.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;

public class MyCarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_car);
		
		price_service_tv = (TextView) findViewById(R.id.price_service);
		// Each key name must match the one the value was saved under; a mismatch shows whatever
		// Cache returns for a missing key.
		price_service = Cache.getInt(MyCarActivity.this,Constant.SP,"price_service");
		price_service_tv.setText(price_service+"");
		
		price_mile_tv = (TextView) findViewById(R.id.price_mile);
		price_mile = Cache.getFloat(MyCarActivity.this,Constant.SP,"price_mile");
		price_mile_tv.setText(price_mile+"");
		
		price_time_tv = (TextView) findViewById(R.id.price_time);
		price_time = Cache.getFloat(MyCarActivity.this,Constant.SP,"price_time");
		price_time_tv.setText(price_time+"");
		
		price_start_tv = (TextView) findViewById(R.id.price_start);
		price_start = Cache.getInt(MyCarActivity.this,Constant.SP,"price_start");
		price_start_tv.setText(price_start+"");
		
		driver_number_tv = (TextView) findViewById(R.id.driver_number);
		// String values are concatenated onto "" before display, so a null from the cache is shown
		// as the word null.
		driver_number = Cache.getString(MyCarActivity.this,Constant.SP,"driver_number");
		driver_number_tv.setText(""+driver_number);
		
		car_number_tv = (TextView) findViewById(R.id.car_number);
		car_number = Cache.getString(MyCarActivity.this,Constant.SP,"car_number");
		car_number_tv.setText(""+car_number);
		
		seat_tv = (TextView) findViewById(R.id.seat);
		seat = Cache.getInt(MyCarActivity.this,Constant.SP,"seat");
		seat_tv.setText(seat+"");
		
		car_type_tv = (TextView) findViewById(R.id.car_type);
		car_type = Cache.getString(MyCarActivity.this,Constant.SP,"car_type");
		car_type_tv.setText(""+car_type);
		
		join_type_tv = (TextView) findViewById(R.id.join_type);
		join_type = Cache.getString(MyCarActivity.this,Constant.SP,"join_type");
		join_type_tv.setText(""+join_type);	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * Each value is paired with the TextView that shows it; the values serve only this display and
	 * are not read again after onCreate.
	 */
	private TextView price_service_tv,driver_number_tv,car_number_tv,
	price_mile_tv,price_time_tv,seat_tv,car_type_tv,join_type_tv,price_start_tv;
	private Integer price_service,price_start,seat;
	private Float price_mile,price_time;
	private String driver_number,car_number,car_type,join_type;
}
