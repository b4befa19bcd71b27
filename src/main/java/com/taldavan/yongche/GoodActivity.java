/*
 * Shows three cached counts, read with Cache.getInt under the keys h, z and c, in the matching
 * text views.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.widget.TextView;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;

/**
 * 好评、中评、差评数
 */
public class GoodActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each int becomes a string through + "" because setText(int) would treat the number as a
		// resource id.
		setContentView(R.layout.activity_good);

		((TextView) findViewById(R.id.h)).setText(Cache.getInt(this, Constant.SP, "h") + "");
		((TextView) findViewById(R.id.z)).setText(Cache.getInt(this, Constant.SP, "z") + "");
		((TextView) findViewById(R.id.c)).setText(Cache.getInt(this, Constant.SP, "c") + "");
	}
}
