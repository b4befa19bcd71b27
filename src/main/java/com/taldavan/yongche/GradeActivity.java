/*
 * Shows the cached experience count in one text view when the screen is created; the value is not
 * refreshed afterwards.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.widget.TextView;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;

/**
 * 我的等级：经验值
 */
public class GradeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Concatenated with "" so setText gets text rather than a resource id.
		setContentView(R.layout.activity_grade);

		((TextView) findViewById(R.id.grade_ex)).setText(Cache.getInt(this, Constant.SP, "experience") + "");
	}
}
