/*
 * Gives every screen a back(View) method that finishes the current activity; subclasses may
 * override it.
 */
package com.hyphenate.chatuidemo.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of every screen. Layouts bind their back button with android:onClick="back".
 */
public class BaseActivity extends FragmentActivity {

	public void back(View view) {
		finish();
	}
}
