/*
 * Account screen with three amount fields; money_ reads the first one and shows a toast when it is
 * below 100, the minimum withdrawal, and otherwise does nothing.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;

/**
 * 我的账户
 * 
 *
 */
public class MyAccountActivity extends BaseActivity {
	
	private TextView money;
	private TextView money2;
	private TextView money3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		
		money = (TextView) findViewById(R.id.money); 
		money2 = (TextView) findViewById(R.id.money2); 
		money3 = (TextView) findViewById(R.id.money3); 
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	public void back(View v) {
		finish();
	}
	
	public void money_(View v) {
		String m = money.getText().toString().trim();
		
		// Integer.valueOf needs whole-number text: "80" shows the toast, "150" passes, and "" or
		// "12.5" throws NumberFormatException.
		if((Integer.valueOf(m)) < 100) {
			Toast.makeText(MyAccountActivity.this, "最小提现金额为100元", Toast.LENGTH_LONG).show();
		}
	}
	
}
