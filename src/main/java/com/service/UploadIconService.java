/*
 * Runs one avatar upload per start command on a worker thread. It reads the local image path from
 * the intent and sends the bytes to the image server with PUT. Only on a 2xx reply does it report
 * the new address for both the user and the car and cache it. A failure or a missing file ends the
 * run quietly, and the service always stops itself afterwards.
 */
package com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.domain.Car;
import com.domain.User;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Net;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 上传头像（action com.valvolix.upload_icon）：把本地图片 PUT 到图片服务器，
 * 再把新地址报给服务器（用户和车辆），记入缓存，然后自行停止
 */
public class UploadIconService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String path = intent == null ? null : intent.getStringExtra("icon_url_normal");
		// Network calls may not run on the main thread, so the work goes to a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (path == null || !new File(path).isFile())
						return;
					upload(new File(path));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including a missing file and an exception.
					stopSelf();
				}
			}
		}).start();
		// The system does not restart the service after killing it, so an interrupted upload is
		// not retried.
		return START_NOT_STICKY;
	}

	private void upload(File file) throws Exception {
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		int read = 0;
		// read() may return fewer bytes than asked, so this loops until the buffer is full or the
		// stream ends. A 100-byte file read in chunks of 60 and 40 ends with read = 100.
		while (read < bytes.length) {
			int n = in.read(bytes, read, bytes.length - read);
			if (n < 0)
				break;
			read += n;
		}
		in.close();

		String name = file.getName();
		HttpURLConnection conn = (HttpURLConnection) new URL(
				Net.mapUrl(Constant.upyun_url + Constant.YONGCHE_IMG_PATH + "/" + name)).openConnection();
		conn.setRequestMethod("PUT");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		// Only the bytes actually read are sent.
		out.write(bytes, 0, read);
		out.close();
		int code = conn.getResponseCode();
		conn.disconnect();
		// Any status outside 200–299 stops here, leaving the server records and the cache
		// unchanged.
		if (code < 200 || code >= 300)
			return;

		// The same name as the PUT target with a suffix appended; this string is what both records
		// and the cache receive.
		String url = Constant.upyun_url + Constant.YONGCHE_IMG_PATH + "/" + name + "!normal";
		String phone = Cache.getString(this, Constant.SP, "phone");
		// Replies are ignored, so a failed report goes unnoticed.
		Response.Listener<String> ignore = new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
			}
		};

		User user = new User();
		user.setPhone(phone);
		user.setIcon_url(url);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user", JSON.toJSONString(user));
		Net.RequestPost(Constant.UPDATE_USER_ICON, map, ignore);

		Car car = new Car();
		car.setPhone(phone);
		car.setIcon_url(url);
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("car", JSON.toJSONString(car));
		Net.RequestPost(Constant.UPDATE_DRIVER_ICON, map2, ignore);

		// The cache is updated as soon as the two requests are queued, without waiting for their
		// replies.
		Cache.set(this, Constant.SP, "icon_url_normal", url);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
