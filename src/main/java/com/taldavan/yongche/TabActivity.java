/*
 * Main screen after sign-in. onCreate registers the activity with MyApp, adds the order page once
 * and wires the menu buttons, three of which just open other screens through go().
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.BaseActivity;

/**
 * 登录后的主界面：顶部菜单栏，下方只有“我的订单”一页
 */
public class TabActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		((MyApp) getApplication()).setTab(this);

		// After recreation the fragment manager restores the existing page, so adding it only on a
		// fresh start keeps a single copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new MyOrderFragment()).commit();
		}

		findViewById(R.id.btn_my_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 唯一的一页：已恢复的或新加的订单页
				Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				// Shows whatever fragment is in the container; nothing happens if none is there.
				if (f != null) {
					getSupportFragmentManager().beginTransaction().show(f).commit();
				}
			}
		});
		findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(MainActivity.class);
			}
		});
		findViewById(R.id.user_head_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(UserCenterActivity.class);
			}
		});
		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(ZucheActivity.class);
			}
		});
	}

	/**
	 * Starts the given screen on top without finishing this one, so back returns here.
	 */
	private void go(Class c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}
}
