/*
 * Displays the activity_my_passenger layout with no data of its own; the back key and the back
 * view both just finish the activity.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;

public class MyPassengerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_passenger);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View view) {
		finish();
	}
}
