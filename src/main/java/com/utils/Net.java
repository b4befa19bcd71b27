/*
 * Networking helpers. Form POSTs go through one shared Volley queue, and each image download runs
 * on its own thread and is delivered on the main thread. Every outgoing URL passes through mapUrl,
 * so one system property switches both server and image hosts.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hyphenate.chatuidemo.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class Net {

	private static RequestQueue requestQueue;
	static {
		// Built once when the class loads, from MyApp.applicationContext, which must therefore be
		// set before Net is first used.
		requestQueue = Volley.newRequestQueue(MyApp.applicationContext);
	}

	private Net() {

	}

	/**
	 * The listener receives either the response body or Constant.FAILURE, never an error object.
	 */
	public static void RequestPost(String url, final Map<String, String> map,
			Response.Listener<String> listener) {
		StringRequest request = null;
		try {
			request = new StringRequest(Request.Method.POST, mapUrl(url), listener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// a request that fails gets the server-trouble marker, which callers handle
							listener.onResponse(Constant.FAILURE);
						}
					}) {
				// Volley calls getParams when it builds the form-encoded body, so the map is read
				// when the request is sent, not when it is queued.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return map;
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestQueue.add(request);
	}

	/**
	 * Replaces a leading Constant.ip or Constant.upyun_url with the yongche.server property; e.g.
	 * with the property set to S, ip + "/yongche/user/login.do" becomes S +
	 * "/yongche/user/login.do". Without the property, or for other URLs, the input is returned
	 * unchanged.
	 */
	public static String mapUrl(String url) {
		String server = System.getProperty("yongche.server");
		if (server != null && url != null) {
			for (String prefix : new String[] { Constant.ip, Constant.upyun_url }) {
				if (url.startsWith(prefix)) {
					return server + url.substring(prefix.length());
				}
			}
		}
		return url;
	}

	public static boolean checkNetwork(Context context) {

		ConnectivityManager connect = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		// Returns true as soon as any network reports CONNECTED, not only the active one.
		NetworkInfo[] info = connect.getAllNetworkInfo();

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public static void downloadImage(Context context,
			final String image_path, final String folder,
			final boolean must_cache, final boolean is_new,
			final ImageCallback callback) {

		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.getImage((Bitmap) msg.obj);
			}
		};

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The file name is the text after the last slash, cut at a later '!'; e.g.
				// ".../img/a.png!normal" gives "a.png" and suffix "png".
				int left = image_path.lastIndexOf("/");
				int right = 0;
				if (image_path.contains("!")) {
					int temp = image_path.lastIndexOf("!");
					if (temp > left) {
						right = temp;
					}
				}
				String filename = null;
				if (right != 0) {
					filename = image_path.substring(left + 1, right);
				} else {
					filename = image_path.substring(left + 1);
				}

				int lastindex = filename.lastIndexOf(".");
				String houzhui = filename.substring(lastindex + 1);

				Bitmap bitmap = null;
				File file = new File(Environment.getExternalStorageDirectory(),
						folder + filename);

				// is_new forces a download even when a cached file exists, and an empty file
				// counts as missing.
				if (is_new || (!file.exists() || file.length() <= 0)) {
					try {
						// 下载图片
						InputStream in = new URL(mapUrl(image_path)).openStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();

						if (must_cache && bitmap != null) {
							// 保存图片
							FileOutputStream stream = new FileOutputStream(file);
							// Only png and jpg are written. For other suffixes the stream has
							// still created the file, which stays empty and is downloaded again on
							// the next call.
							if (houzhui.equals("png")) {
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,
										stream);
							} else if (houzhui.equals("jpg")) {
								bitmap.compress(Bitmap.CompressFormat.JPEG,
										100, stream);
							}
							stream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (file.exists() && file.length() > 0) {
						bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());
					}
				}
				// The bitmap is null when the download, the decoding or the cache read failed, so
				// callbacks must handle null.
				Message msg = Message.obtain();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	public interface ImageCallback {
		public abstract void getImage(Bitmap bitmap);
	}
}
