/*
 * Drives a driver sign-up form. The user fills fields, picks the join type, brand, sex and seat
 * count from list dialogs, and chooses an avatar through another screen. On submit, the phone
 * number and the other fields are validated. A chat account is then created on a background
 * thread. After that, two POST requests run in sequence: a User record, then a Car record. Only
 * when both succeed does the screen start an avatar upload service and return to login. Chosen
 * values live in the buttons' text until checkMore copies them into the fields below, and those
 * fields are what the requests send.
 */
package com.taldavan.yongche;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.controller.MyChoiceDialog;
import com.valvolix.driver.R;
import com.domain.Car;
import com.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Digest;
import com.utils.Image;
import com.utils.Net;
import com.utils.Text;

import java.util.HashMap;

/**
 * 
 * 注册加盟页
 *
 */
public class RegisterActivity extends BaseActivity {
	private EditText nicknameET;
	private EditText car_numberET;
	private EditText driver_numberET;
	private EditText phoneET;
	private EditText price_serviceET;
	private EditText price_mileET;
	private EditText price_timeET;
	private EditText price_startET;
	private Button join_typeBN;
	private Button car_typeBN;
	private Button sexBN;
	private Button seatBN;
	private ImageView userIconIV;
	private EditText passwordET;
	private EditText codeET;
	private TextView register_on_clause;
	
	/**
	 * Working copies of the form, filled by checkPhone and checkMore and later read by
	 * join_submit() and join(); they are only meaningful after both checks have returned true.
	 */
	private String join_type = "";
	private String car_type = "";
	private String sex = "";
	private String nickname = "";
	private String car_number = "";
	private String driver_number = "";
	private String phone = "";
	/**
	 * Numeric form values default to 0, and checkMore treats 0 as "not entered", so a real price
	 * or seat count of 0 is always rejected.
	 */
	private Integer seat = 0;
	private Integer price_service = 0;
	private Integer price_start = 0;
	private Float price_mile = 0f;
	private Float price_time = 0f;
	/**
	 * Created in join_submit(View) and dismissed by the request callbacks, which assume it is
	 * non-null; the server methods must therefore only run after that method has shown it.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Static, so the value is shared by every instance of this activity; it holds whatever
	 * onResume last read from the cache under "icon_url_normal".
	 */
	private static String icon_url_normal;
	/**
	 * Set only in onResume once an avatar has been picked through SelectUserIconActivity;
	 * checkMore refuses to submit while it is false.
	 */
	private boolean upload_user_icon_success = false;
	/**
	 * Remembers the cached value when it looked like a remote address (containing "!normal"), and
	 * is passed to the upload service alongside the current value.
	 */
	private String icon_url_normal2 = null;
	/**
	 * Holds the typed text until checkMore succeeds, after which it holds the MD5 digest that is
	 * sent in the User record.
	 */
	private String password;
	private String brand_;
	private EditText brand_ET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		initView();
		addClick();
	}

	private void initView() {
		nicknameET = (EditText) findViewById(R.id.nickname);
		car_numberET = (EditText) findViewById(R.id.car_number);
		driver_numberET = (EditText) findViewById(R.id.driver_number);
		phoneET = (EditText) findViewById(R.id.phone);
		price_serviceET = (EditText) findViewById(R.id.price_service);
		price_mileET = (EditText) findViewById(R.id.price_mile);
		price_timeET = (EditText) findViewById(R.id.price_time);
		price_startET = (EditText) findViewById(R.id.price_start);
		join_typeBN = (Button) findViewById(R.id.join_type);
		car_typeBN = (Button) findViewById(R.id.car_type);
		sexBN = (Button) findViewById(R.id.sex);
		seatBN = (Button) findViewById(R.id.seat);
		userIconIV = (ImageView) findViewById(R.id.button0_iv);
		passwordET  = (EditText) findViewById(R.id.password);
		codeET = (EditText) findViewById(R.id.auth_code);
		brand_ET = (EditText) findViewById(R.id.brand_);
		register_on_clause = (TextView)findViewById(R.id.register_on_clause);
		register_on_clause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page address goes into the static MyApp.default_url before WebActivity
				// starts; the Intent itself carries no extras.
				MyApp.default_url = "http://download.example/statement/terms.html";
				go(WebActivity.class);
			}
		});
	
	}

	private void addClick() {
		join_typeBN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The choice only changes the button text; checkMore later reads the value back
				// from that text, so an unchanged button still shows its layout label.
				MyChoiceDialog.showListChoieDialog(RegisterActivity.this, new String[]{"专车","拼车","新能源汽车","货车","婚庆用车","旅游大巴"}, new MyChoiceDialog.ChoiceDialogCallback() {
					@Override
					public void getChoiceResult(String choice_result) {
						join_typeBN.setText(choice_result);
					}
				});
			}
		});
		
		car_typeBN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyChoiceDialog.showListChoieDialog(RegisterActivity.this, new String[]{"宝马","奔驰","奥迪","大众","比亚迪","现代","丰田","本田","别克","福特","日产","哈弗","起亚","宝骏","保时捷","北京","雪佛兰","北汽幻速","北汽绅宝","北汽威旺","北汽新能源","北汽制造","标致","宾利","长安","长安商用","长城","东风","东风风度","东风风光","东风风神","东风风行","东风小康","东南","法拉利","广汽传祺","广汽吉奥","海马","Jeep","吉利汽车","江淮","江铃","江铃集团轻汽","捷豹","凯迪拉克","兰博基尼","劳斯莱斯","雷克萨斯","力帆","林肯","铃木","路虎","马自达","奇瑞","启辰","smart","三菱","斯巴鲁","特斯拉","腾势","沃尔沃","五菱汽车","雪铁龙","野马汽车","一汽","中华","中兴","众泰","陕汽通家","哈飞","海格","悍马","恒天","红旗","华凯","华利","奔腾","布加迪","昌河","成功汽车","DS","道奇","菲亚特","阿斯顿·马丁","安凯客车","巴博斯","宝沃","福迪","福田","福汽启腾","GMC","观致","光冈","华普","华颂","华泰","华泰新能源","黄海","金杯","金龙","金旅","九龙","KTM","卡尔森","卡升","卡威","开瑞","凯翼","康迪","科尼塞克","克莱斯勒","LOCAL MOTORS","劳伦士","雷丁","雷诺","理念","莲花汽车","猎豹汽车","陆地方舟","陆风","路特斯","MG","MINI","玛莎拉蒂","迈巴赫","迈凯伦","摩根","纳智捷","南京金龙","讴歌","欧宝","欧朗","帕加尼","前途","荣威","如虎","瑞麒","赛麟","上汽大通","世爵","双环","双龙","思铭","斯达泰克","斯柯达","泰卡特","威麟","威兹曼","潍柴英致","五十铃","西雅特","新凯","依维柯","英菲尼迪","永源","知豆"}, new MyChoiceDialog.ChoiceDialogCallback() {
					@Override
					public void getChoiceResult(String choice_result) {
						car_typeBN.setText(choice_result);
					}
				});
			}
		});
		
		sexBN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyChoiceDialog.showListChoieDialog(RegisterActivity.this, new String[]{"男","女"}, new MyChoiceDialog.ChoiceDialogCallback() {
					@Override
					public void getChoiceResult(String choice_result) {
						sexBN.setText(choice_result);
					}
				});
			}
		});
		
		seatBN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Entries are strings of at most two characters, which lets checkMore tell a
				// chosen count from the longer default label by length alone.
				MyChoiceDialog.showListChoieDialog(RegisterActivity.this, new String[]{"7","6","5","2","15","14","13","12","11","10","9","8"}, new MyChoiceDialog.ChoiceDialogCallback() {
					@Override
					public void getChoiceResult(String choice_result) {
						seatBN.setText(choice_result);
					}
				});
			}
		});
		
		userIconIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The avatar picker opens only after a valid phone number, since checkPhone also
				// caches the phone under "phone" before leaving this screen.
				if (checkPhone()) {
					// This flag marks that the picker was opened from here; onResume checks it
					// when the user returns, and onDestroy clears it.
					MyApp.what_icon_update = "my_icon";
					go(SelectUserIconActivity.class);
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		icon_url_normal = Cache.getString(this, Constant.SP, "icon_url_normal");
		Log.e("RegisterActivity onResume()  icon_url_normal:", icon_url_normal+"");

		// A value containing "!normal" is treated as a remote image and downloaded, then shown
		// clipped to a circle when the bitmap arrives.
		if (icon_url_normal != null && icon_url_normal.contains("!normal")) {
			icon_url_normal2 = icon_url_normal;
			Net.downloadImage(this, icon_url_normal, "/yongche/img/", false, false, new Net.ImageCallback() {
				
				@Override
				public void getImage(Bitmap bitmap) {
					if (bitmap != null) {
						userIconIV.setImageBitmap(Image.toRoundBitmap(bitmap));
					}
				}
			});
		}
		
		// After a pick, the cached value is decoded as a local file path and the avatar is marked
		// as provided; the later upload service is started only for such non-"!normal" values.
		if (MyApp.what_icon_update.equals("my_icon")) {
			icon_url_normal = Cache.getString(this, Constant.SP, "icon_url_normal");
			userIconIV.setImageBitmap(Image.toRoundBitmap(BitmapFactory.decodeFile(icon_url_normal)));
			upload_user_icon_success = true;
		}
	}

	private void go(Class c){
		startActivity(new Intent(RegisterActivity.this, c));
	}
	
	/**
	 * 加盟提交审核
	 */
	public void join_submit(View v){
		// checkPhone runs first because it sets phone, which checkMore needs for its password
		// rule; the && also stops the second check when the first fails.
		if (checkPhone() && checkMore()) {
			dialog = new ProgressDialog(RegisterActivity.this);
			dialog.setMessage(getResources().getString(com.hyphenate.easeui.R.string.Is_the_registered));
			dialog.show();
			
			// The chat account is created off the UI thread. Its password is derived from the
			// phone number, not the user's password, and all UI work afterwards is posted back
			// with runOnUiThread.
			new Thread(new Runnable() {
	            public void run() {
				    try {
				    	// call method in SDK
				        EMClient.getInstance().createAccount(phone, Digest.getResult("MD5", phone + "SALT_PLACEHOLDER"));
				        runOnUiThread(new Runnable() {
				            public void run() {
				            	// save current user  
				                DemoHelper.getInstance().setCurrentUserName(phone);
				                // The server steps are skipped if the activity is already
				                // finishing, so no request is sent for a closed screen.
				                if (!isFinishing()) {
				                	join_submit();
								}
				          }
				        });
				    } catch (final HyphenateException e) {
				        runOnUiThread(new Runnable() {
				            public void run() {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
				                // Each known error code selects its own message resource. Any
				                // other code shows Registration_failed followed by the exception
				                // message. In every case the progress dialog is dismissed first.
				                int errorCode=e.getErrorCode();
				                if(errorCode==2){
				                    Toast.makeText(getApplicationContext(), getResources().getString(com.hyphenate.easeui.R.string.network_anomalies), Toast.LENGTH_SHORT).show();
				                }else if(errorCode == 203){
				                    Toast.makeText(getApplicationContext(), getResources().getString(com.hyphenate.easeui.R.string.User_already_exists), Toast.LENGTH_SHORT).show();
				                }else if(errorCode == 202){
				                    Toast.makeText(getApplicationContext(), getResources().getString(com.hyphenate.easeui.R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
				                }else if(errorCode == 205){
				                    Toast.makeText(getApplicationContext(), getResources().getString(com.hyphenate.easeui.R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
				                }else{
				                    Toast.makeText(getApplicationContext(), getResources().getString(com.hyphenate.easeui.R.string.Registration_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
				                }
				            }
				        });
				    }
	            }
	        }).start();
		}
		
	}

	/**
	 * Accepts only an 11-character all-numeric string after trimming. For example, " 13800000000 "
	 * passes, while "1380000000" (10 digits) shows the same error as a non-numeric entry.
	 */
	private boolean checkPhone() {
		boolean result = false;
		phone = phoneET.getText().toString().trim();
		if ("".equals(phone)) {
			Toast.makeText(this,"手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if (!Text.isNumeric(phone)) {
			Toast.makeText(this,"手机号不正确", Toast.LENGTH_SHORT).show();
		}else if (phone.length() != 11) {
			Toast.makeText(this,"手机号不正确", Toast.LENGTH_SHORT).show();
		}else {
			//保存下本地
			Cache.set(this, Constant.SP, "phone", phone);
			result = true;
		}
		return result;
	}
	
	/**
	 * Reads every remaining field and checks them in a fixed order, so only the first failure is
	 * shown as a toast and returns false; all fields are parsed before any check runs.
	 */
	private boolean checkMore() {
		boolean result = false;
		if (!upload_user_icon_success) {
			Toast.makeText(RegisterActivity.this,"请上传头像", Toast.LENGTH_SHORT).show();
		}else {
			join_type = join_typeBN.getText().toString().trim();
			car_type = car_typeBN.getText().toString().trim();
			sex = sexBN.getText().toString().trim();
			// A label longer than two characters means no seat was chosen, so seat becomes 0. A
			// pick such as "15" has length 2 and is parsed to 15.
			if (seatBN.getText().toString().trim().length() > 2) {
				seat = 0;
			}else {
				seat = Integer.valueOf(seatBN.getText().toString().trim());
			}
			nickname = nicknameET.getText().toString().trim();
			car_number = car_numberET.getText().toString().trim();
			driver_number = driver_numberET.getText().toString().trim();
			password = passwordET.getText().toString().trim();
			brand_ = brand_ET.getText().toString().trim();
			
			// An empty box becomes 0, which the checks below then reject. Otherwise the text is
			// parsed, e.g. "3.5" in the mileage box gives 3.5f.
			if (price_serviceET.getText().toString().trim().equals("")) {
				price_service = 0;
			}else {
				price_service = Integer.valueOf(price_serviceET.getText().toString().trim());
			}
			if (price_mileET.getText().toString().trim().equals("")) {
				price_mile = 0f;
			}else {
				price_mile = Float.valueOf(price_mileET.getText().toString().trim());
			}
			if (price_timeET.getText().toString().trim().equals("")) {
				price_time = 0f;
			}else {
				price_time = Float.valueOf(price_timeET.getText().toString().trim());
			}
			if (price_startET.getText().toString().trim().equals("")) {
				price_start = 0;
			}else {
				price_start = Integer.valueOf(price_startET.getText().toString().trim());
			}
			
			// Comparing each text with its layout label string detects a button that still shows
			// its default label.
			if (getResources().getString(R.string.join_type).equals(join_type)) {
				Toast.makeText(RegisterActivity.this,"请选择加盟类型", Toast.LENGTH_SHORT).show();
			}else if (getResources().getString(R.string.car_type).equals(car_type)) {
				Toast.makeText(RegisterActivity.this,"请选择汽车品牌", Toast.LENGTH_SHORT).show();
			}else if (getResources().getString(R.string.sex).equals(sex)) {
				Toast.makeText(RegisterActivity.this,"请选择性别", Toast.LENGTH_SHORT).show();
			}else if (seat == 0 || getResources().getString(R.string.seat).equals(seat.toString())) {
				Toast.makeText(RegisterActivity.this,"请选择您的汽车座位数", Toast.LENGTH_SHORT).show();
			}else if ("".equals(brand_)) {
				Toast.makeText(RegisterActivity.this,"汽车子品牌不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(nickname)) {
				Toast.makeText(RegisterActivity.this,"真实姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(car_number)) {
				Toast.makeText(RegisterActivity.this,"车牌号不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(driver_number)) {
				Toast.makeText(RegisterActivity.this,"驾驶证不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(price_start) || price_start == 0) {
				Toast.makeText(RegisterActivity.this,"起步价不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(price_time) || price_time == 0) {
				Toast.makeText(RegisterActivity.this,"时长费不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(price_mile) || price_mile == 0) {
				Toast.makeText(RegisterActivity.this,"里程费不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(price_service) || price_service == 0) {
				Toast.makeText(RegisterActivity.this,"长途服务费不能为空", Toast.LENGTH_SHORT).show();
			}else if ("".equals(password) ) {
				Toast.makeText(this,"密码不能为空", Toast.LENGTH_SHORT).show();
			}else if (password.length() < 6 ) {
				Toast.makeText(this,"密码不能少于6位", Toast.LENGTH_SHORT).show();
			}else if (password.contains(phone) || Text.isAZ(password) || Text.isAZ2(password) || Text.isNumeric(password) ) {
				Toast.makeText(this,"请输入字母、数字混合的密码，不能包含用户名", Toast.LENGTH_LONG).show();
			}else {
				// The digest replaces the typed text in the field, so password from now on holds
				// only the hash that goes to the server.
				password = Digest.getResult("MD5", password);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 服务器加盟申请保存
	 */
	public void join_submit() {
		
		// The request body is a single form field, "user", holding the User serialized to JSON by
		// fastjson.
		HashMap<String, String> map = new HashMap<String, String>();
		
		// Most profile fields are filled with fixed placeholders; only phone, password, nickname
		// and icon come from the form.
		User user = new User();
		user.setPhone(phone);
		user.setRegister_datetime(System.currentTimeMillis());
		user.setPassword(password);
		user.setSex("未填写");
		user.setType("等待审核");
		user.setNickname(nickname);
		user.setDistrict("未填写");
		user.setExperience(1000);
		user.setIntegral(500);
		user.setIcon_url(icon_url_normal);
		user.setAge(System.currentTimeMillis());
		user.setContent("未填写");
		user.setIndustry("未填写");
		user.setCompany("未填写");
		user.setTitle("未填写");
		map.put("user", JSON.toJSONString(user));
		
		Net.RequestPost(Constant.REGISTER, map, new Listener<String>() {
			@Override
			public void onResponse(String result) {
				// Only the exact reply "ok" continues to join(); ADMIN_CODE_ERROR is shown as an
				// already-registered number, and any other reply as a busy server. The dialog
				// stays open on the success path because join() dismisses it.
				if (result.equals(Constant.ADMIN_CODE_ERROR)) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(RegisterActivity.this, "用户已被注册", Toast.LENGTH_SHORT).show();	
				}else if (result.equals("ok")) {
					join();					
				}else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(RegisterActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();	
				}				
			}
		});
	}
	
	/**
	 * 服务器加盟申请保存2
	 */
	private void join() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		// The Car record repeats the phone and nickname so it can be matched with the User just
		// created; the icon is re-read from the cache rather than taken from the static field.
		Car car = new Car();
		
		car.setType(join_type);
		car.setBrand(car_type);
		car.setBrand_(this.brand_);
		car.setSex(sex);
		car.setSeat(seat);
		car.setNickname(nickname);
		car.setNumber(car_number);
		car.setLicense(driver_number);
		car.setPrice_service(price_service);
		car.setPrice_mile(price_mile);
		car.setPrice_time(price_time);
		car.setPrice_start(price_start);
		car.setPhone(phone);
		car.setIcon_url(Cache.getString(this, Constant.SP, "icon_url_normal"));
		car.setStatus1("司机申请加盟");
		car.setH(0);
		car.setC(0);
		car.setZ(0);
		car.setDatetime(System.currentTimeMillis());
		
		map.put("car", JSON.toJSONString(car));
		
		// Any reply other than Constant.FAILURE is treated as success.
		Net.RequestPost(Constant.ADD_NEW_CAR, map, new Listener<String>() {
			@Override
			public void onResponse(String result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				if (result.equals(Constant.FAILURE)) {
					Toast.makeText(RegisterActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();	
				}else {
					// The upload service starts only for a locally picked avatar (a value without
					// "!normal"). It receives both the current value and the last remote value
					// seen by onResume.
					if (icon_url_normal != null && !icon_url_normal.contains("!normal")) {
						Intent startServiceIntent = new Intent("com.valvolix.upload_icon");
						
						Bundle bundle = new Bundle();
						bundle.putString("icon_url_normal", icon_url_normal);
						bundle.putString("icon_url_normal2", icon_url_normal2);
						startServiceIntent.putExtras(bundle);
						
						startService(startServiceIntent);
					}
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					startActivity(intent);
					// finish() removes this form, so pressing back from login does not return to
					// it.
					finish();
				}				
			}
		});
	}
	
	public void get(View v){
	}
	
	
	@Override
	public void back(View v) {
		// Back always goes to LoginActivity and closes this form, whatever screen opened it.
		startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
		finish();
	}
	
	
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag stops a later RegisterActivity from treating an old avatar pick as its
		// own in onResume.
		MyApp.what_icon_update = "";
		super.onDestroy();
	}
}
