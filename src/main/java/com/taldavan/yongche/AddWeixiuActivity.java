/*
 * Lets a customer publish a car service request. onCreate loads the cached phone, nickname and
 * avatar, with fallbacks for the last two. publish() checks the two inputs, builds a Car and posts
 * it. Every exit, whether success, the back key or the back button, starts a fresh WeixiuActivity
 * and finishes this screen.
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valvolix.driver.R;
import com.domain.Car;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Net;

import java.util.HashMap;

/**
 * 发布汽车美容/改装/保养/维修需求（由 WeixiuActivity 打开，它已自行关闭，完成后回到它）
 */
public class AddWeixiuActivity extends BaseActivity {

	private String type;
	private String phone, nickname, icon_url;
	private EditText brand, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_weixiu);

		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.title)).setText(type);
		brand = (EditText) findViewById(R.id.brand);
		content = (EditText) findViewById(R.id.content);

		phone = Cache.getString(this, Constant.SP, "phone");
		nickname = Cache.getString(this, Constant.SP, "nickname");
		// A missing, empty or literal "null" nickname falls back to the phone number.
		if (nickname == null || nickname.equals("") || nickname.equals("null"))
			nickname = phone;
		icon_url = Cache.getString(this, Constant.SP, "icon_url_normal");
		// The same three checks apply to the avatar; without one, the default icon address is
		// sent.
		if (icon_url == null || icon_url.equals("") || icon_url.equals("null"))
			icon_url = Constant.default_icon_url;
	}

	/**
	 * Has the View parameter that android:onClick needs. Brand is checked before content, so with
	 * both empty only the brand message shows.
	 */
	public void publish(View v) {
		String b = brand.getText().toString().trim();
		String c = content.getText().toString().trim();
		if (b.equals("")) {
			Toast.makeText(this, "请填写汽车品牌", Toast.LENGTH_SHORT).show();
			return;
		}
		if (c.equals("")) {
			Toast.makeText(this, "请填写维修需求", Toast.LENGTH_SHORT).show();
			return;
		}

		// The status is fixed, and the time is the device clock in milliseconds at the moment of
		// publishing.
		Car car = new Car();
		car.setType(type);
		car.setBrand(b);
		car.setContent(c);
		car.setPhone(phone);
		car.setNickname(nickname);
		car.setIcon_url(icon_url);
		car.setStatus1("客户发布");
		car.setDatetime(System.currentTimeMillis());

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("car", JSON.toJSONString(car));
		Net.RequestPost(Constant.ADD_MAINTAIN_CAR, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// A null, empty or failure reply keeps the user here to try again; any other reply
				// counts as success.
				if (result == null || result.equals("") || result.equals(Constant.FAILURE)) {
					Toast.makeText(AddWeixiuActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddWeixiuActivity.this, "已发布", Toast.LENGTH_SHORT).show();
					toWeixiu();
				}
			}
		});
	}

	/**
	 * No WeixiuActivity remains underneath, so a new one is started before this screen finishes.
	 */
	private void toWeixiu() {
		startActivity(new Intent(this, WeixiuActivity.class));
		finish();
	}

	/**
	 * Both back paths use toWeixiu() instead of the default finish().
	 */
	@Override
	public void onBackPressed() {
		toWeixiu();
	}

	@Override
	public void back(View v) {
		toWeixiu();
	}
}
