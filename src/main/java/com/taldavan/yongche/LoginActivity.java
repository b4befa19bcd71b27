/*
 * Logs a driver in in two stages: a POST of the phone number and digested password to the app
 * server, then a login to the EMClient chat service. The server reply is matched against fixed
 * result codes, and a successful reply carries a user record and a car record that are copied
 * field by field into the Constant.SP preferences other screens read. Only after the chat login
 * succeeds is auto_login set and TabActivity opened, and onCreate uses that flag to skip this
 * screen on later launches. The phone, nickname and icon_url fields carry values from the reply
 * into loginHuanxin.
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valvolix.driver.R;
import com.domain.Car;
import com.domain.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Digest;
import com.utils.Net;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
	
	/**
	 * phone is set in login and read again by the response callback and loginHuanxin; password
	 * holds the digested value once validation passes.
	 */
	private String phone;
	private String password;
	
	private EditText usernameET;
	private EditText passwordET;
	
	/**
	 * Filled from the reply with fallbacks and passed on to the chat profile calls in
	 * loginHuanxin.
	 */
	private String nickname;
	private String icon_url;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// 如果已经自动登录了，就进去了
		if(Cache.getBoolean(this, Constant.SP, "auto_login") == true) {
			// go finishes this activity, but the rest of onCreate still runs and binds the two
			// fields.
			go(TabActivity.class);
		}
		
		usernameET = (EditText) findViewById(R.id.username);
		passwordET = (EditText) findViewById(R.id.password);
		
	}
	
	/**
	 * Unlike MainActivity's go, this one finishes the login screen, so back from the new screen
	 * does not return here.
	 */
	private void go(Class c) {
		startActivity(new Intent(this, c));
		finish();
	}

	@Override
	public void back(View v) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Checks run in order: network, then empty phone, then empty password; each failure shows a
	 * toast and sends nothing. Input is trimmed, so a field of only spaces counts as empty.
	 */
	public void login(View v) {
		
		// 先判断是否有网络
		if (!Net.checkNetwork(this)) {
			Toast.makeText(this, com.hyphenate.easeui.R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		} else {
			phone = usernameET.getText().toString().trim();
			password = passwordET.getText().toString().trim();
			
			if("".equals(phone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if("".equals(password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				
				// The typed password is replaced by its Digest result before it goes into the
				// request, so the server receives the digest, not the typed text.
				password = Digest.getResult("MD5", password);
				
				// Both calls happen before the request is sent, so the chat user name is already
				// the typed phone even if the server then refuses the login.
				DemoDBManager.getInstance().closeDB();
				DemoHelper.getInstance().setCurrentUserName(phone);
				
				HashMap<String, String> map = new HashMap<String, String>();
				
				User user = new User();
				user.setPhone(phone);
				user.setPassword(password);
				
				// The request carries one form field, "user", holding the JSON of a User with only
				// phone and password set.
				map.put("user", JSON.toJSONString(user));
				
				Net.RequestPost(Constant.LOGIN, map, new Response.Listener<String>() {

					@Override
					public void onResponse(String result) { 
						// The literal text "null" is taken as an account waiting for review; any
						// other reply is matched against the Constant result codes in order.
						if(!result.equals("null")) {
							
							if(result.equals(Constant.FAILURE)) {
								Toast.makeText(LoginActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
							} else if(result.equals(Constant.ADMIN_CODE_ERROR)) {
								Toast.makeText(LoginActivity.this, "用户未注册", Toast.LENGTH_SHORT).show();
							} else if(result.equals(Constant.PASSWORD_ERROR)) {
								Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
							} else if(result.equals(Constant.BAN)) {
								Toast.makeText(LoginActivity.this, "您的账号已被封禁", Toast.LENGTH_SHORT).show();
							} else if(result.contains("@@@@@")) {
							
								String u = result.split("@@@@@")[0];
								String c = result.split("@@@@@")[1];
								
								User user = JSON.parseObject(u, User.class);
								
								Car driver = JSON.parseObject(c, Car.class);
								
								Cache.set(LoginActivity.this, Constant.SP, "phone", phone); // phone
								Cache.set(LoginActivity.this, Constant.SP, "age", user.getAge());
								Cache.set(LoginActivity.this, Constant.SP, "content", user.getContent());
								Cache.set(LoginActivity.this, Constant.SP, "industry", user.getIndustry());
								Cache.set(LoginActivity.this, Constant.SP, "company", user.getCompany());
								Cache.set(LoginActivity.this, Constant.SP, "title", user.getTitle());
								Cache.set(LoginActivity.this, Constant.SP, "password", user.getPassword());
								Cache.set(LoginActivity.this, Constant.SP, "integral", user.getIntegral());
								Cache.set(LoginActivity.this, Constant.SP, "h", user.getH());
								Cache.set(LoginActivity.this, Constant.SP, "z", user.getZ());
								Cache.set(LoginActivity.this, Constant.SP, "c", user.getC());
								Cache.set(LoginActivity.this, Constant.SP, "experience", user.getExperience());
								
								icon_url = user.getIcon_url();
								// Falls back to Constant.default_icon_url, so the cached value and
								// the chat profile always get a URL string.
								if(icon_url == null) {
									icon_url = Constant.default_icon_url;
								}
								Cache.set(LoginActivity.this, Constant.SP, "icon_url_normal", icon_url+"");

								
								Cache.set(LoginActivity.this, Constant.SP, "join_type", driver.getType());
								// Joins brand and brand_ with no separator, e.g. "X" and "5" give
								// "X5".
								Cache.set(LoginActivity.this, Constant.SP, "car_type", driver.getBrand()+""+driver.getBrand_());
								Cache.set(LoginActivity.this, Constant.SP, "sex", driver.getSex());
								nickname = driver.getNickname();
								
								// Falls back to the phone number, so the cached nickname and the
								// chat display name are never null.
								if(nickname == null) {
									nickname = phone;
								}
								
								Cache.set(LoginActivity.this, Constant.SP, "nickname", nickname);
								
								Cache.set(LoginActivity.this, Constant.SP, "car_number", driver.getNumber());
								Cache.set(LoginActivity.this, Constant.SP, "driver_number", driver.getLicense());
								
								Cache.set(LoginActivity.this, Constant.SP, "seat", driver.getSeat());
								Cache.set(LoginActivity.this, Constant.SP, "id", driver.getId());
								
								Cache.set(LoginActivity.this, Constant.SP, "price_service", driver.getPrice_service());
								Cache.set(LoginActivity.this, Constant.SP, "price_mile", driver.getPrice_mile());
								Cache.set(LoginActivity.this, Constant.SP, "price_time", driver.getPrice_time());
								Cache.set(LoginActivity.this, Constant.SP, "price_start", driver.getPrice_start());
								
								// Only the exact status2 text "司机上班" counts as on duty; any other
								// text caches false, which MainActivity reads to choose its first
								// tile.
								boolean isShangban = false;  // 默认为下班状态
								if(driver.getStatus2().equals("司机上班")) {
									isShangban = true;
								}
								
								Cache.set(LoginActivity.this, Constant.SP, "isShangban", isShangban);
								
								// Started only after every field is cached; this chat login is
								// what finally opens TabActivity.
								loginHuanxin();
								
							} else {
								Toast.makeText(LoginActivity.this, "您不是司机", Toast.LENGTH_SHORT).show();
							}
							
						} else {
							// 等待审核
							Toast.makeText(LoginActivity.this, "等待审核", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				
			}
			
		}
	}

	// 环信登录
	private void loginHuanxin() {
		
		// The chat password is not the typed one: it is derived from the phone number through
		// Digest, so it is the same on every device for that phone.
		EMClient.getInstance().login(phone, Digest.getResult("MD5", phone+"tangcheng"), new EMCallBack() {
            
            @Override
            public void onSuccess() {
                // The callback can run off the main thread, so the chat loading, profile update
                // and activity start go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // ** manually load all local groups and conversation
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        
                        // update current user's display name
                        boolean updatenick = EMClient.getInstance().updateCurrentUserNick(nickname);
                        if (!updatenick) {
                            Log.e("LoginActivity", "update current user nick fail");
                        }

						DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo(nickname, icon_url);
                        
                        // 进入主页面
                        Cache.set(LoginActivity.this, Constant.SP, "auto_login", true);
                		startActivity(new Intent(LoginActivity.this, TabActivity.class));
                        finish();
                    }
                });
            }
            
            @Override
            public void onProgress(int progress, String status) {

            }
            
            @Override
            public void onError(int code, String message) {
                // A chat failure keeps the cached profile but neither sets auto_login nor leaves
                // this screen.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LoginActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
	}

	public void register(View v) {
		startActivity(new Intent(this, RegisterActivity.class));
		finish();
	}
}
