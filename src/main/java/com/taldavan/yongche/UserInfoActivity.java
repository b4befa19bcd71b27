/*
 * Shows and edits the signed-in user's profile. initView fills eight labels from the Constant.SP
 * cache and wires eight rows plus the icon to onClick, which opens an edit, choice, date or notice
 * dialog for each row. Each accepted change is shown at once, then passed to updateUserInfo, which
 * writes it to the cache and the static field, serialises a User holding the phone plus that one
 * field with fastjson, and posts it to the given URL. onResume reloads the icon: a cached value
 * containing "!normal" is downloaded, and other non-empty values are decoded as a file and handed
 * to the upload service.
 */
package com.taldavan.yongche;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.MyChoiceDialog;
import com.controller.MyEditDialog;
import com.controller.MyTextDialog;
import com.valvolix.driver.R;
import com.domain.User;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Image;
import com.utils.Net;
import com.utils.Text;
import com.ywl5320.pickaddress.ChangeBirthDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rows in layout order button1..button8, so the index matches the NICKNAME..PHONE codes below;
	 * initView must fill every slot before its listener loop, or that loop throws
	 * NullPointerException.
	 */
	private LinearLayout[] button = new LinearLayout[8];
	private TextView nicknameTV;
	private TextView sexTV;
	private TextView ageTV;
	private TextView contentTV;
	private TextView industryTV;
	private TextView companyTV;
	private TextView titleTV;
	private TextView phoneTV;
	
	/**
	 * Birthday as epoch milliseconds, read from the cache in initView; being static like the
	 * string fields below, it is shared by all instances of this activity.
	 */
	private static Long age;
	
	/**
	 * Field codes passed as updateUserInfo's type to pick which User setter, cache key and static
	 * field are updated.
	 */
	private final int NICKNAME = 0;
	private final int SEX = 1;
	private final int AGE = 2;
	private final int CONTENT = 3;
	private final int INDUSTRY = 4;
	private final int COMPANY = 5;
	private final int TITLE = 6;
	private final int PHONE = 7;
	
	/**
	 * Cached icon value, re-read in every onResume; whether it contains "!normal" decides between
	 * downloading it and decoding and uploading it.
	 */
	private static String icon_url_normal;
	private ImageView userIconIV;
	private ProgressDialog dialog = null;
	/**
	 * Last value that contained "!normal"; it is sent alongside the new value to the upload
	 * service.
	 */
	private String icon_url_normal2 = null;
	
	/**
	 * Current values that the onClick callbacks compare against, so unchanged edits are skipped;
	 * updateUserInfo overwrites them after each save.
	 */
	private static String nickname;
	private static String sex;
	private static String content;
	private static String industry;
	private static String company;
	private static String title;
	private static String phone;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		initView();
	}
	
	//初始化view
	private void initView(){
		// Ids button1..button8 go into slots 0..7, the same order as the field codes.
		button[0] = (LinearLayout) findViewById(R.id.button1);
		button[1] = (LinearLayout) findViewById(R.id.button2);
		button[2] = (LinearLayout) findViewById(R.id.button3);
		button[3] = (LinearLayout) findViewById(R.id.button4);
		button[4] = (LinearLayout) findViewById(R.id.button5);
		button[5] = (LinearLayout) findViewById(R.id.button6);
		button[6] = (LinearLayout) findViewById(R.id.button7);
		button[7] = (LinearLayout) findViewById(R.id.button8);
		
		for(LinearLayout b : button){
			b.setOnClickListener(this);
		}
		
		nicknameTV = (TextView) findViewById(R.id.button1_tv);
		// A missing key gives null, and the label is then cleared to empty; every string field
		// below follows the same pattern.
		nickname = Cache.getString(this, Constant.SP, "nickname");
		if(nickname != null)
			nicknameTV.setText(nickname);
		else
			nicknameTV.setText("");
		
		sexTV = (TextView) findViewById(R.id.button2_tv);
		sex = Cache.getString(this, Constant.SP, "sex");
		if(sex != null)
			sexTV.setText(sex);
		else
			sexTV.setText("");
		
		ageTV = (TextView) findViewById(R.id.button3_tv);
		try{
			age = Cache.getLong(this, Constant.SP, "age");
		}catch(Exception e){
			e.printStackTrace();
		}
		// The number is turned back into text and checked as numeric before Datetime.getYMD
		// formats it as a date.
		if(age != null && Text.isNumeric(age+""))
			ageTV.setText(Datetime.getYMD(age));
		else
			ageTV.setText("");
		
		contentTV = (TextView) findViewById(R.id.button4_tv);
		content = Cache.getString(this, Constant.SP, "content");
		if(content != null)
			contentTV.setText(content);
		else
			contentTV.setText("");
		
		industryTV = (TextView) findViewById(R.id.button5_tv);
		industry = Cache.getString(this, Constant.SP, "industry");
		if(industry != null)
			industryTV.setText(industry);
		else
			industryTV.setText("");
		
		companyTV = (TextView) findViewById(R.id.button6_tv);
		company = Cache.getString(this, Constant.SP, "company");
		if(company != null)
			companyTV.setText(company);
		else
			companyTV.setText("");
		
		titleTV = (TextView) findViewById(R.id.button7_tv);
		title = Cache.getString(this, Constant.SP, "title");
		if(title != null)
			titleTV.setText(title);
		else
			titleTV.setText("");
		
		phoneTV = (TextView) findViewById(R.id.button8_tv);
		phone = Cache.getString(this, Constant.SP, "phone");
		if(phone != null)
			phoneTV.setText(phone);
		else
			phoneTV.setText("");
		
		userIconIV = (ImageView) findViewById(R.id.button0_iv);
		userIconIV.setOnClickListener(this);
	}

	/**
	 * Dispatches on the clicked view id; every dialog callback compares the answer with the
	 * matching static, so a null or unchanged result sends nothing.
	 */
	public void onClick(View arg0) {
		switch(arg0.getId()){
		
		case R.id.button1:
    		MyEditDialog.showOkAndCancelDialog(UserInfoActivity.this, "修改昵称", nickname, 10, new MyEditDialog.EditDialogCallback() {
    			public void getUpdateResult(String update_result) {
    				if(update_result != null && !update_result.equals(nickname)){
    					nicknameTV.setText(update_result);
    					updateUserInfo(NICKNAME, update_result, Constant.UPDATE_NICKNAME);
    					// Set on MyApp for code outside this class; nothing in this class reads
    					// it.
    					MyApp.what_text_update =  "my_nickname";
    				}
    			}
    		});
			break;
		
		case R.id.button2:
			MyChoiceDialog.showListChoieDialog(UserInfoActivity.this, new String[]{"男","女"} , new MyChoiceDialog.ChoiceDialogCallback(){
				public void getChoiceResult(String choice_result) {
					if(choice_result != null && !choice_result.equals(sex)){
						sexTV.setText(choice_result);
						updateUserInfo(SEX, choice_result, Constant.UPDATE_SEX);
					}
				}
			});
			break;
		
		case R.id.button3:
			// Calendar.MONTH is zero-based, so +1 turns March's 2 into 3 before it is passed to
			// setDate; the picker opens on today.
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH)+1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			
			ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(UserInfoActivity.this);
			mChangeBirthDialog.setDate(year, month, day);
			mChangeBirthDialog.show();
			mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
	            //自己定义接口 监听
	            @Override
	            public void onClick(String year, String month, String day) {
	            	// Rebuilds the picked parts in the pattern's form, e.g. 1990, 5, 3 gives
	            	// "1990年5月3日", which parses to local midnight of that day; on ParseException,
	            	// date keeps its initial value, the current time.
	            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	            	Date date = new Date();
	            	String datetime = year+"年"+month+"月"+day+"日";
					try {
						date = sdf.parse(datetime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					ageTV.setText(datetime);
					Log.e(" date.getTime()",date.getTime()+"");
					
					// Epoch milliseconds travel as text, and updateUserInfo converts them back
					// with Long.valueOf.
					updateUserInfo(AGE, date.getTime()+"", Constant.UPDATE_AGE);
	               
	            }
	        });
			break;
			
		case R.id.button4:
			MyEditDialog.showOkAndCancelDialog(UserInfoActivity.this, "修改标签", content, 50, new MyEditDialog.EditDialogCallback() {
    			public void getUpdateResult(String update_result) {
    				if(update_result != null && !update_result.equals(content)){
    					contentTV.setText(update_result);
    					updateUserInfo(CONTENT, update_result, Constant.UPDATE_CONTENT);
    				}
    			}
    		});
			break;
			
		case R.id.button5:
			MyChoiceDialog.showListChoieDialog(UserInfoActivity.this, new String[] {"互联网/计算机/通信","金融/银行/投资/保险","生产/工艺/制造","商业/服务业/个体经营","文化/传媒/广告","艺术/娱乐/表演","医疗/护理/制药"
					,"法务/律师","教育/培训","公务员/事业单位","学生"} , new MyChoiceDialog.ChoiceDialogCallback(){
				public void getChoiceResult(String choice_result) {
					if(choice_result != null && !choice_result.equals(industry)){
						industryTV.setText(choice_result);
						updateUserInfo(INDUSTRY, choice_result, Constant.UPDATE_INDUSTRY);
					}
				}
			});
			
			break;

		case R.id.button6:
			MyEditDialog.showOkAndCancelDialog(UserInfoActivity.this, "修改公司", company, 20, new MyEditDialog.EditDialogCallback() {
				public void getUpdateResult(String update_result) {
					if(update_result != null && !update_result.equals(company)){
						companyTV.setText(update_result);
						updateUserInfo(COMPANY, update_result, Constant.UPDATE_COMPANY);
					}
				}
			});
			break;
			
		case R.id.button7:
			MyEditDialog.showOkAndCancelDialog(UserInfoActivity.this, "修改职位", title, 20, new MyEditDialog.EditDialogCallback() {
				public void getUpdateResult(String update_result) {
					if(update_result != null && !update_result.equals(title)){
						titleTV.setText(update_result);
						updateUserInfo(TITLE, update_result, Constant.UPDATE_TITLE);
					}
				}
			});
			break;
			
		case R.id.button8:
			// The phone row only shows a notice, and its callback does nothing.
			MyTextDialog.showOkDialog(UserInfoActivity.this, "提示", "暂不支持修改手机号", new MyTextDialog.DialogCallback() {
				public void click(String where) {
					
				}
			});
			break;
			
		case R.id.button0_iv:
			// Flags an icon change so that onResume decodes the new icon when this activity comes
			// back from SelectUserIconActivity; onDestroy clears the flag.
			MyApp.what_icon_update =  "my_icon";
			go(SelectUserIconActivity.class);
			break;
		}
	}
	
	/**
	 * Applies one field change: type selects the User setter, cache key and static field, info is
	 * the new value, and url is the endpoint. The User always carries the cached phone plus the
	 * one changed field. The cache and static are written before the request, so a failed post
	 * leaves them changed; the reply only triggers a toast when it is null, empty or
	 * Constant.FAILURE.
	 */
	public void updateUserInfo(int type, String info, String url){
		HashMap<String, String> map = new HashMap<String, String>();
		User user = new User();
		user.setPhone(Cache.getString(UserInfoActivity.this, Constant.SP, "phone"));
		switch (type) {
		case NICKNAME:
			user.setNickname(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "nickname", info);
			nickname = info;
			break;
		case SEX:
			user.setSex(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "sex", info);
			sex = info;
			break;
		case AGE:
			// info must be decimal millisecond text, as the birthday callback builds it;
			// Long.valueOf throws NumberFormatException on anything else.
			user.setAge(Long.valueOf(info));
			if(Text.isNumeric(info))
				Cache.set(UserInfoActivity.this, Constant.SP, "age", Long.valueOf(info));
			break;
		case CONTENT:
			user.setContent(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "content", info);
			content = info;
			break;
		case INDUSTRY:
			user.setIndustry(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "industry", info);
			industry = info;
			break;
		case COMPANY:
			user.setCompany(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "company", info);
			company = info;
			break;
		case TITLE:
			user.setTitle(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "title", info);
			title = info;
			break;
		case PHONE:
			user.setContent(info);
			Cache.set(UserInfoActivity.this, Constant.SP, "phone", info);
			phone = info;
			break;
		}
		
		// fastjson serialises the whole User under the single form key "user".
		map.put("user", JSON.toJSONString(user));
		Net.RequestPost(url, map, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String result) {
				if(result == null || result.equals("") || result.equals(Constant.FAILURE)){
					Toast.makeText(UserInfoActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void go(Class c){
    	Intent intent = new Intent(this, c);
    	startActivity(intent);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Runs after onCreate and again on every return to this screen, so the icon refreshes once
	 * SelectUserIconActivity closes.
	 */
	protected void onResume() {
		super.onResume();
		icon_url_normal = Cache.getString(this, Constant.SP, "icon_url_normal");

		// A value containing "!normal" is downloaded into /yongche/img/, shown cropped round, and
		// remembered in icon_url_normal2.
		if(icon_url_normal != null && !icon_url_normal.equals("") && (icon_url_normal.contains("!normal"))){
			icon_url_normal2 = icon_url_normal;

			Net.downloadImage(UserInfoActivity.this, icon_url_normal, "/yongche/img/", false, false, new Net.ImageCallback() {
				
				public void getImage(Bitmap bitmap) {
					if(bitmap != null)
						userIconIV.setImageBitmap(Image.toRoundBitmap(bitmap));
				}
			});
		}
		
		// After a new icon was chosen, the cached value is read as a file path;
		// BitmapFactory.decodeFile returns null when it cannot decode it.
		if(MyApp.what_icon_update.equals("my_icon") && icon_url_normal != null && !icon_url_normal.equals("")){
			icon_url_normal = Cache.getString(this, Constant.SP, "icon_url_normal");
			
			userIconIV.setImageBitmap(Image.toRoundBitmap(BitmapFactory.decodeFile(icon_url_normal)));
		}
		
		// Any non-empty value without "!normal" starts the service for action
		// "com.valvolix.upload_icon" with both the new value and the last "!normal" value. This
		// runs on every resume for as long as the cache holds such a value.
		if(icon_url_normal != null && !icon_url_normal.equals("") && !(icon_url_normal.contains("!normal"))){
			Intent startServiceIntent = new Intent("com.valvolix.upload_icon");
			Bundle bundle = new Bundle();
			bundle.putString("icon_url_normal", icon_url_normal);
			bundle.putString("icon_url_normal2", icon_url_normal2);
			startServiceIntent.putExtras(bundle);
			startService(startServiceIntent);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the flag so that a later instance does not treat the icon as freshly chosen.
		MyApp.what_icon_update = "";
		super.onDestroy();
	}
	
    /**
     * Starts UserCenterActivity explicitly and finishes instead of popping the back stack; the
     * back(View) override below does the same.
     */
    public void onBackPressed() {
    	Intent intent = new Intent(this, UserCenterActivity.class);
    	startActivity(intent);
		finish();
        return;
    }
    
    @Override
	public void back(View v) {
    	Intent intent = new Intent(this, UserCenterActivity.class);
    	startActivity(intent);
		finish();
	}
}
