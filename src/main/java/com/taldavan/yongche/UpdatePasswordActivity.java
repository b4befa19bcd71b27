/*
 * Lets the user change their password using three text fields. update, bound as a click handler,
 * checks the fields in a fixed order and shows a toast only for the first failure. The MD5 digest
 * of the old password must match the digest cached under "password". Only when every check passes
 * is the new digest posted along with the cached phone. On success the cache is updated, so later
 * checks use the new digest.
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valvolix.driver.R;
import com.domain.User;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Digest;
import com.utils.Net;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseActivity {
	private EditText oldPasswordET;
	private EditText newPasswordET;
	private EditText confirmPasswordET;
	private String old_password;
	private String new_password;
	private String confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		oldPasswordET = (EditText) findViewById(R.id.old_password);
		newPasswordET = (EditText) findViewById(R.id.new_password);
		confirmPasswordET = (EditText) findViewById(R.id.confirm_new_password);
	}

	private void go(Class c){
		startActivity(new Intent(UpdatePasswordActivity.this, c));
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

	public void update(View v) {
		old_password = oldPasswordET.getText().toString().trim();
		new_password = newPasswordET.getText().toString().trim();
		confirmPassword = confirmPasswordET.getText().toString().trim();
		String phone = Cache.getString(UpdatePasswordActivity.this, Constant.SP, "phone");
		if("".equals(old_password)){
			Toast.makeText(UpdatePasswordActivity.this, "原密码不能为空", Toast.LENGTH_SHORT)
			.show();
		}else{
			// Each field is tested for emptiness on its raw text, and only then replaced by its
			// digest.
			old_password = Digest.getResult("MD5", old_password);
			if("".equals(new_password)){
				Toast.makeText(UpdatePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				new_password = Digest.getResult("MD5", new_password);
				if("".equals(confirmPassword)){
					Toast.makeText(UpdatePasswordActivity.this, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					confirmPassword = Digest.getResult("MD5", confirmPassword);
					// The cache holds a digest, so two digests are compared here. A missing cached
					// value never matches.
					if(!old_password.equals(Cache.getString(UpdatePasswordActivity.this, Constant.SP, "password"))){
						Toast.makeText(UpdatePasswordActivity.this, "原密码不正确", Toast.LENGTH_SHORT).show();
					}else{
						// Comparing the two digests gives the same result as comparing the raw new
						// and confirm inputs.
						if(!confirmPassword.equals(new_password)){
							Toast.makeText(UpdatePasswordActivity.this, "新密码不一致", Toast.LENGTH_SHORT).show();
						}else{
							HashMap<String, String> map = new HashMap<String, String>();
							User user = new User();
							user.setPhone(phone);
							user.setPassword(new_password);
							map.put("user", JSON.toJSONString(user));
							Net.RequestPost(Constant.UPDATE_PASSWORD, map, new Response.Listener<String>() {
								@Override
								public void onResponse(String result) {
									// A null result and the failure constant both count as
									// failure; any other reply is taken as success.
									if(result != null){
										if(result.equals(Constant.FAILURE)){
											Toast.makeText(UpdatePasswordActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
										}else{
											// Storing the new digest keeps the cached value in the
											// form the old-password check expects the next time.
											Cache.set(UpdatePasswordActivity.this, Constant.SP, "password", new_password);
											Toast.makeText(UpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
											finish();
										}
									}else{
										Toast.makeText(UpdatePasswordActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}
				}
			}
		}
	}
}
