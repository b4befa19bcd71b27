/*
 * Shows the points value cached under "integral" in the Constant.SP preferences, which
 * LoginActivity stores from the server's user record; both back paths just finish the screen.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;

/**
 * 我的积分
 * 
 *
 */
public class IntegralActivity extends BaseActivity {
	
	private Integer integral;
	
	private TextView integral_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		
		integral_tv = (TextView) findViewById(R.id.integral);
		
		integral = Cache.getInt(this, Constant.SP, "integral");
		
		// Concatenating with "" turns the number into text; passing the Integer straight to
		// setText would unbox it to the int overload, which reads it as a resource id.
		integral_tv.setText(integral+"");
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	public void back(View v) {
		finish();
	}
}
