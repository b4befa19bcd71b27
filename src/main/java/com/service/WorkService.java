/*
 * Keeps a repeating location report alive while the service exists. onCreate posts a runnable to
 * the main looper, and each run reports once and then reposts itself 30 seconds later. onDestroy
 * removes the pending run, which is the only thing that ends the loop.
 */
package com.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.domain.Car;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Net;

import java.util.HashMap;

/**
 * 上班期间运行：启动时及此后每 30 秒上报一次车辆位置
 */
public class WorkService extends Service {

	/**
	 * Delay in milliseconds between reports.
	 */
	private static final long INTERVAL = 30000;

	private Handler handler;

	private Runnable report = new Runnable() {
		@Override
		public void run() {
			reportLocation();
			// Reposted even when no location was sent, so the reports keep trying.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		handler.post(report);
	}

	private void reportLocation() {
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// The GPS fix is tried first, then the network provider; if neither has a fix, the
			// method returns without sending.
			if (location == null)
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// 尚无位置时不上报
			if (location == null)
				return;

			Car car = new Car();
			car.setPhone(Cache.getString(this, Constant.SP, "phone"));
			car.setLongitude(location.getLongitude());
			car.setLatitude(location.getLatitude());

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("car", JSON.toJSONString(car));
			Net.RequestPost(Constant.UPDATE_CAR_LOCATION, map, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
				}
			});
		} catch (SecurityException e) {
			// getLastKnownLocation throws this when location permission is not granted; the loop
			// continues anyway.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(report);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
