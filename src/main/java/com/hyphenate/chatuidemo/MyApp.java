/*
 * An Application subclass whose static fields act as process-wide state shared between screens.
 */
package com.hyphenate.chatuidemo;

import android.app.Application;
import android.content.Context;

import com.taldavan.yongche.TabActivity;

/**
 * The application. Holds the app-wide values the screens share and the running TabActivity.
 */
public class MyApp extends Application {

	public static Context applicationContext;

	// WebActivity 显示的网址
	public static String default_url;

	// 正在修改的头像 / 文字（"" 表示没有）
	public static String what_icon_update = "";
	public static String what_text_update = "";

	private TabActivity tab;

	@Override
	public void onCreate() {
		// Assigned before anything else in onCreate, so later code that reads applicationContext
		// sees this instance.
		applicationContext = this;
		super.onCreate();
	}

	public TabActivity getTab() {
		return tab;
	}

	/**
	 * TabActivity passes itself here from its onCreate.
	 */
	public void setTab(TabActivity tab) {
		this.tab = tab;
	}
}
