/*
 * Shows the user's profile summary from cached values: the display name, a positive-rating
 * percentage, a grade derived from experience, the integral points and a round avatar. initView
 * fills these once from onCreate. It also registers this activity as the click listener for seven
 * entry rows, and onClick maps each view id to a detail screen. Tapping the avatar opens the user
 * info screen and closes this one.
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Image;
import com.utils.Net;
import com.utils.Text;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sized at 7 to match the seven ids assigned in initView; onClick switches on the same ids.
	 */
	private LinearLayout[] button = new LinearLayout[7];
	private ImageView user_icon;
	private TextView nickname;
	private TextView good;
	private TextView grade;
	private TextView integral;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initView();
	}

	private void initView() {
		nickname = (TextView) findViewById(R.id.nickname);
		good = (TextView) findViewById(R.id.good);
		grade = (TextView) findViewById(R.id.grade);
		integral = (TextView) findViewById(R.id.integral);
		String name = Cache.getString(this, Constant.SP, "nickname");
		String phone = Cache.getString(this, Constant.SP, "phone");
		// Falls back to the phone number when no nickname is cached.
		if(Text.isNull(name)){
			name = phone;
		}
		Integer h = Cache.getInt(this, Constant.SP, "h");
		Integer z = Cache.getInt(this, Constant.SP, "z");
		Integer c = Cache.getInt(this, Constant.SP, "c");
		Integer ex = Cache.getInt(this, Constant.SP, "experience");
		Integer in = Cache.getInt(this, Constant.SP, "integral");
		nickname.setText(name);
		// When all three counts are zero the rate shows 100% instead of dividing by zero.
		// Otherwise it is h times 100 over the total, truncated by integer division: h=3, z=1, c=0
		// gives 75%, and h=1, z=2, c=0 gives 33%.
		if((h==0) & (z==0) & (c==0)){
			good.setText("100%");
		}else{
			// 好评率（百分比）
			good.setText((h*100/(h+z+c))+"%");
		}
		// Each upper bound is inclusive: 5000 is still G1, 5001 is G2, and anything above 200000
		// is G6.
		if(ex <= 5000){
			grade.setText("G1");
		}else if((ex>5000) & (ex<=20000)){
			grade.setText("G2");
		}else if((ex>20000) & (ex<=50000)){
			grade.setText("G3");
		}else if((ex>50000) & (ex<=100000)){
			grade.setText("G4");
		}else if((ex>100000) & (ex<=200000)){
			grade.setText("G5");
		}else{
			grade.setText("G6");
		}
		integral.setText(""+in);
		button[0] = (LinearLayout) findViewById(R.id.button1);
		button[1] = (LinearLayout) findViewById(R.id.button2);
		button[2] = (LinearLayout) findViewById(R.id.button3);
		button[3] = (LinearLayout) findViewById(R.id.button4);
		button[4] = (LinearLayout) findViewById(R.id.good_ll);
		button[5] = (LinearLayout) findViewById(R.id.grade_ll);
		button[6] = (LinearLayout) findViewById(R.id.integral_ll);
		// Every id must exist in the layout, because each slot is dereferenced here.
		for (int i = 0; i < button.length; i++) {
			button[i].setOnClickListener(this);
		}
		user_icon = (ImageView) findViewById(R.id.user_icon);
		loadUserIcon();
		user_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other entries, this one also finishes the current screen.
				go(UserInfoActivity.class);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			go(MyCarActivity.class);
			break;
		case R.id.button2:
			go(MyPassengerActivity.class);
			break;
		case R.id.button3:
			go(MyServiceActivity.class);
			break;
		case R.id.button4:
			go(MyAuthActivity.class);
			break;
		case R.id.good_ll:
			go(GoodActivity.class);
			break;
		case R.id.grade_ll:
			go(GradeActivity.class);
			break;
		case R.id.integral_ll:
			go(IntegralActivity.class);
			break;
		default:
			break;
		}
	}

	private void loadUserIcon() {
		String icon_url = Cache.getString(UserCenterActivity.this, Constant.SP, "icon_url_normal");
		// Downloads only when the cached URL contains "!normal". A null bitmap leaves the current
		// image in place.
		if(icon_url != null && !icon_url.equals("") && icon_url.contains("!normal")){
			Net.downloadImage(this, icon_url, "/yongche/img/", false, false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if(bitmap != null){
			        	user_icon.setImageBitmap(Image.toRoundBitmap(bitmap));
					}
				}
			});
		}
		// When MyApp.what_icon_update is "my_icon", the same cached value is decoded as a local
		// file and shown at once. This happens right after the download request is made, without
		// waiting for it to finish.
		if(MyApp.what_icon_update.equals("my_icon") && icon_url != null && !icon_url.equals("")){
			String path = Cache.getString(this, Constant.SP, "icon_url_normal");
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			user_icon.setImageBitmap(Image.toRoundBitmap(bitmap));
		}
	}

	/**
	 * Starts the target without finishing this screen, so pressing back returns here.
	 */
	private void go(Class c){
		Intent intent = new Intent(UserCenterActivity.this, c);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View v) {
		finish();
	}
}
