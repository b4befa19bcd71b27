/*
 * Shows the real-name authentication layout with no logic of its own; the back key and the
 * back(View) handler both just finish it.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;

/**
 * 实名认证
 * 
 *
 */
public class MyAuthActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_auth);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	public void back(View v) {
		finish();
	}
}
