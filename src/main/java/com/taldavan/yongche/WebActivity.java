/*
 * Shows one web page in the layout's WebView. The address is read from the static
 * MyApp.default_url only once, in onCreate, so a caller must set it before starting the screen,
 * and a later change does not reload the page.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.webkit.WebView;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.BaseActivity;

/**
 * 网页（如使用条款），地址取自 MyApp.default_url
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		WebView web = (WebView) findViewById(R.id.web);
		web.loadUrl(MyApp.default_url);
	}
}
