/*
 * Driver home screen: a 14-tile grid whose first tile shows and toggles the on-duty state and
 * whose other tiles open screens, dial the hotline, check for updates, open the support chat or
 * log out. The text and icon arrays are the adapter's data and are rebuilt by setState, so each
 * state change is followed by notifyDataSetChanged. Toggling shows the new state at once, but
 * isShangban, its cached copy and WorkService change only when the server replies "ok"; otherwise
 * the tile is set back. Logout ends the chat session first, then reports off duty, clears the
 * cache and returns to LoginActivity.
 */
package com.taldavan.yongche;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.MyTextDialog;
import com.valvolix.driver.R;
import com.domain.Car;
import com.domain.Version;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.service.WorkService;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Net;

import java.util.HashMap;

public class MainActivity extends BaseActivity {
	
	private GridView gv;
	private GridViewAdapter adapter;
	
	/**
	 * Parallel arrays: index i gives the label and icon of grid position i, and the switch in
	 * initView depends on the same order, so moving a tile means changing all three together.
	 */
	private String[] text;
	private int[] icon;
	
	/**
	 * Duty state as last confirmed by the server; read from the cache in onCreate and changed only
	 * in update_status2's reply.
	 */
	private boolean isShangban;
	private String state;
	private int stateIcon;
	
	/**
	 * Only position 0 depends on the arguments; the other 13 entries are fixed. Both arrays are
	 * replaced, not edited, and the adapter reads the fields on every getView.
	 */
	private void setState(int icon, String text) {
		this.text = new String[] { text, "我的账户", "订单明细", "接单设置", "最新公告", "汽车质押", "以租代购","汽车维修", "在线客服", "版本更新", "意见反馈", "使用条款", "密码修改", "退出登录" };
		this.icon = new int[] { icon, R.drawable.zhanghu, R.drawable.mingxi, R.drawable.jiedan, R.drawable.gonggao,
				R.drawable.zhiya, R.drawable.zuche, R.drawable.weixiu, R.drawable.kefu, R.drawable.gengxin,
				R.drawable.fankui, R.drawable.tiaokuan, R.drawable.mima, R.drawable.tuichu };
	}

	public static final String TAG = "MainActivity";
	
	private String phone = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Stored by LoginActivity; the feedback tile compares it with the admin account.
		phone = Cache.getString(this, Constant.SP, "phone");
		
		isShangban = Cache.getBoolean(this, Constant.SP, "isShangban");
		
		if(isShangban)  {
			state = "正在上班";
			stateIcon = R.drawable.shangban;
		} else {
			state = "已经下班";
			stateIcon = R.drawable.xiaban;
		}
		
		setState(stateIcon, state);
		
		initView();
		
	}

	private void initView() {
		
		gv = (GridView) findViewById(R.id.gv);
		adapter = new GridViewAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				switch (position) {
					case 0:
						
						Log.e(TAG, "GridView  isShangban 1 " + isShangban);
						
						// The branch reads isShangban, which still holds the last confirmed state;
						// e.g. when off duty the tile shows 正在上班 before the request, and the reply
						// decides whether it stays.
						if(!isShangban) {
							state = "正在上班";
							stateIcon = R.drawable.shangban;
							setState(stateIcon, state);
							adapter.notifyDataSetChanged();
							
							update_status2(Cache.getString(MainActivity.this, Constant.SP, "phone"), "司机上班");
							
							Log.e(TAG, "GridView  isShangban 2 " + isShangban);
						} else {
							
							state = "已经下班";
							stateIcon = R.drawable.xiaban;
							setState(stateIcon, state);
							adapter.notifyDataSetChanged();
							
							update_status2(Cache.getString(MainActivity.this, Constant.SP, "phone"), "司机下班");
							
							Log.e(TAG, "GridView  isShangban 3 " + isShangban);
						}
						
						break;
					case 1:
						go(MyAccountActivity.class);
						break;
					case 2:
						go(MyOrderActivity.class);
						break;
					case 3:
						go(WorkSetActivity.class);
						break;
					case 4:
						go(NewsActivity.class);
						break;
					case 5:
						go(ZhiyaActivity.class);
						break;
					case 6:
						go(YiZuDaiGouActivity.class);
						break;
					case 7:
						go(WeixiuActivity.class);
						break;
					case 8:

						// On "ok", ACTION_DIAL opens the dialer with Constant.phone filled in
						// without placing the call; any exception, such as no dialer app, is
						// caught and printed.
						MyTextDialog.showOkAndCancelDialog(MainActivity.this, "唐程用车官方电话", Constant.phone+"，点击可联系", new MyTextDialog.DialogCallback() {
							
							@Override
							public void click(String where) {
								if(where.equals("ok")) {
									try {
										Intent intent = new Intent(Intent.ACTION_DIAL);
									    Uri data = Uri.parse("tel:"+Constant.phone);
									    intent.setData(data);
									    startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
						
						break;
					case 9:
						checkUpdate();
						break;
					case 10:
						// Uses the cached phone, so the admin account gets a toast instead of a
						// chat with itself.
						if(!phone.equals(Constant.admin_id)) {
					    	Intent intent = new Intent(MainActivity.this, ChatActivity.class);
							intent.putExtra(Constant.EXTRA_USER_ID, Constant.admin_id);
							startActivity(intent);
						} else {
							Toast.makeText(MainActivity.this, "不能和自己聊天", Toast.LENGTH_LONG).show();
						}
						break;
					case 11:
						// The static MyApp.default_url is set first, then WebActivity is opened.
						MyApp.default_url = "http://terms.example/doc/terms.html";
						go(WebActivity.class);
						break;
					case 12:
						go(UpdatePasswordActivity.class);
						break;
					case 13:
						
						//环信退出
						EMClient.getInstance().logout(true, new EMCallBack() {
							@Override
							public void onSuccess() {
								runOnUiThread(new Runnable() {
									public void run() {
										
										update_status2(Cache.getString(MainActivity.this, Constant.SP, "phone"), "司机下班");
										
										MyApp a = (MyApp) getApplicationContext();
										// The activity returned by MyApp's getTab is finished as
										// well, so it is not left behind the login screen.
										a.getTab().finish();
										// Comes before LoginActivity opens, since its onCreate
										// jumps to TabActivity when auto_login still reads true.
										Cache.deleteCache(MainActivity.this); // 清空之前缓存的登录信息
								        go(LoginActivity.class);
								        finish();
									}
								});
							}
							@Override
							public void onProgress(int progress, String status) {
							}
							@Override
							public void onError(int code, String message) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(MainActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
						
						break;
				}
				
			}
		});
		
	}
	
	/**
	 * Sends the phone and new status2 as the JSON of a Car in the "car" field. On "ok" the flag
	 * follows the requested status, WorkService is started for on duty and stopped otherwise, and
	 * the flag is cached; any other reply keeps the flag and redraws the tile from it, e.g. a
	 * refused on-duty request puts 已经下班 back.
	 */
	private void update_status2(String phone, final String status) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		Car car = new Car();
		car.setPhone(phone);
		car.setStatus2(status);
		
		map.put("car", JSON.toJSONString(car));
		
		Net.RequestPost(Constant.UPDATE_CAR_STATUS2, map,new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				
				if(result.equals("ok")) {
					if(status.equals("司机上班")) {
						isShangban = true;
						Intent startIntent = new Intent(MainActivity.this, WorkService.class);
						startService(startIntent);
					} else {
						isShangban = false;
						Intent stopIntent = new Intent(MainActivity.this, WorkService.class);
						stopService(stopIntent);
					}
					
					Cache.set(MainActivity.this, Constant.SP, "isShangban", isShangban);
				} else {
					// the status was not changed: show the state that stays
					state = isShangban ? "正在上班" : "已经下班";
					stateIcon = isShangban ? R.drawable.shangban : R.drawable.xiaban;
					setState(stateIcon, state);
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	
	private void checkUpdate() {
		
		// Stays null if the package lookup fails, and is sent that way.
		String version = null;
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Version v = new Version();
		v.setApp_name("唐程用车司机版");
		v.setVersionName(version);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("version", JSON.toJSONString(v));
		
		Net.RequestPost(Constant.UPDATE_VERSION, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				
				// A null, empty or FAILURE reply means no newer version; anything else is parsed
				// as a Version whose update text fills the dialog.
				if(result == null || result.equals("") || result.equals(Constant.FAILURE)) {
					Toast.makeText(MainActivity.this, "当前是最新版本", Toast.LENGTH_LONG).show();
				} else {
					
					Version  v = JSON.parseObject(result, Version.class);
					
					final String downloadUrl = v.getDownloadUrl();
					
					MyTextDialog.showOkAndCancelDialog(MainActivity.this, "版本更新", v.getUpdateContent(), new MyTextDialog.DialogCallback() {
						
						@Override
						public void click(String where) {
							
							// The download link opens through ACTION_VIEW only on "ok" and only
							// when the reply held a URL.
							if("ok".equals(where) && downloadUrl != null) {
								Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
								startActivity(viewIntent);
							}
							
						}
					});
					
				}
				
			}
		});
		
	}
	
	/**
	 * Unlike LoginActivity's go, this does not finish, so back from the opened screen returns to
	 * the grid.
	 */
	private void go(Class c) {
		Intent intent = new Intent(this, c); 
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	 * Stored in the row's tag so recycled rows reuse the two views without findViewById.
	 */
	public static class ViewHolder {
        ImageView iconImage;
        TextView tvName;
    }
	
	private class GridViewAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Always 14, the length of the array setState builds.
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the click handler works on positions only.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			 ViewHolder holder;
	            if (convertView == null) {
	                holder = new ViewHolder();
	                convertView = inflater.inflate(R.layout.item_gv_icon_text, null);
	                holder.tvName = (TextView) convertView.findViewById(R.id.text);
	                holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }

	            holder.tvName.setText(text[position]);
	            holder.iconImage.setImageResource(icon[position]);

	            return convertView;
	        }
			
	}
}
