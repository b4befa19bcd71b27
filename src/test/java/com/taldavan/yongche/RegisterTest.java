/*
 * Drives the registration form through a single activity controller held in c: open() must run
 * before set, fill or pickAvatar use it. Tests check the full sign-up path with avatar and car,
 * each validation message in the order the checks run, the two duplicate-account refusals, and the
 * terms link.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.MyApp;
import com.utils.Cache;
import com.utils.Constant;
import com.valvolix.driver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class RegisterTest extends TestBase {

	private static final String MIX = "请输入字母、数字混合的密码，不能包含用户名";
	private ActivityController<RegisterActivity> c;

	private RegisterActivity open() {
		// Cleared for each test because the static field is shared with other screens and tests.
		MyApp.what_icon_update = "";
		c = Robolectric.buildActivity(RegisterActivity.class).setup();
		return c.get();
	}

	private void set(int id, String text) {
		((TextView) c.get().findViewById(id)).setText(text);
	}

	/** Taps the avatar and leaves what SelectUserIconActivity leaves: a picked file's path in the cache. */
	private String pickAvatar() throws Exception {
		// The tap is made so the form starts the picker screen. The picked file is then simulated
		// by caching a real 8x8 PNG's path.
		c.get().findViewById(R.id.button0_iv).performClick();
		File f = File.createTempFile("icon", ".png");
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Cache.set(app(), Constant.SP, "icon_url_normal", f.getPath());
		// Pause and resume make the form pick up the newly cached avatar path, as when returning
		// from the picker.
		c.pause().resume();
		return f.getPath();
	}

	private void fill(String phone) {
		// The ids and values pair up by index, 13 of each. All are valid, so a submit after fill
		// passes every local check.
		int[] ids = { R.id.phone, R.id.car_type, R.id.sex, R.id.seat, R.id.brand_, R.id.nickname, R.id.car_number,
				R.id.driver_number, R.id.price_start, R.id.price_time, R.id.price_mile, R.id.price_service, R.id.password };
		String[] v = { phone, "大众", "男", "5", "朗逸", "刘新", "陕A55555", "610100199001010033", "9", "0.5", "2.5", "20",
				"abc123" };
		for (int i = 0; i < ids.length; i++)
			set(ids[i], v[i]);
	}

	@Test
	public void driverRegistersWithAvatarAndCar() throws Exception {
		String phone = "13912340001";
		RegisterActivity a = open();
		set(R.id.phone, phone);
		String path = pickAvatar();
		// The first started activity is the picker from the avatar tap. The login screen comes
		// after a successful submit.
		assertEquals(SelectUserIconActivity.class.getName(), nextStarted().getComponent().getClassName());
		fill(phone);
		a.findViewById(R.id.join_type).performClick();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 of the join-type dialog is 拼车, which is then written as the car's type on the
		// server.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("拼车", ((TextView) a.findViewById(R.id.join_type)).getText().toString());
		a.join_submit(null);
		waitUntil(() -> a.isFinishing());
		assertEquals("等待审核", record("users", phone).getString("type"));
		assertEquals("刘新", record("users", phone).getString("nickname"));
		JSONObject car = record("cars", phone);
		assertEquals("拼车", car.getString("type"));
		assertEquals("朗逸", car.getString("brand_"));
		assertEquals("陕A55555", car.getString("number"));
		assertEquals(5, car.getIntValue("seat"));
		// Registration starts the upload service by its action with the picked avatar path.
		Intent s = shadowOf(a.getApplication()).getNextStartedService();
		assertEquals("com.valvolix.upload_icon", s.getAction());
		assertEquals(path, s.getStringExtra("icon_url_normal"));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void formChecksInOrder() throws Exception {
		String phone = "13912340002";
		RegisterActivity a = open();
		// Each step sets one more field and expects the next check's message, so this table fixes
		// the order of checks. A 0 id means picking the avatar. The phone must be eleven digits.
		// The password must have at least 6 characters, mix letters with digits, and not contain
		// the phone.
		Object[][] steps = { { R.id.phone, "", "手机号不能为空" }, { R.id.phone, "1391234000a", "手机号不正确" },
				{ R.id.phone, "1391234000", "手机号不正确" }, { R.id.phone, phone, "请上传头像" }, { 0, null, "请选择加盟类型" },
				{ R.id.join_type, "专车", "请选择汽车品牌" }, { R.id.car_type, "大众", "请选择性别" },
				{ R.id.sex, "男", "请选择您的汽车座位数" }, { R.id.seat, "5", "汽车子品牌不能为空" },
				{ R.id.brand_, "朗逸", "真实姓名不能为空" }, { R.id.nickname, "刘新", "车牌号不能为空" },
				{ R.id.car_number, "陕A1", "驾驶证不能为空" }, { R.id.driver_number, "6101", "起步价不能为空" },
				{ R.id.price_start, "9", "时长费不能为空" }, { R.id.price_time, "0.5", "里程费不能为空" },
				{ R.id.price_mile, "2.5", "长途服务费不能为空" }, { R.id.price_service, "20", "密码不能为空" },
				{ R.id.password, "ab12c", "密码不能少于6位" }, { R.id.password, "abcdef", MIX }, { R.id.password, "ABCDEF", MIX },
				{ R.id.password, "123456", MIX }, { R.id.password, "a" + phone, MIX } };
		for (Object[] s : steps) {
			if ((int) s[0] == 0)
				pickAvatar();
			else
				set((int) s[0], (String) s[1]);
			// Clearing earlier toasts means toast() reads only what this submit shows, and the
			// step's input labels a failed assert.
			ShadowToast.reset();
			a.join_submit(null);
			assertEquals((String) s[1], s[2], toast());
		}
		// the IM account exists already, then the server knows the phone
		EMClient.getInstance().createAccount(phone, "x");
		fill(phone);
		a.join_submit(null);
		waitUntil(() -> "用户已存在！".equals(toast()));
		fill(DRIVER);
		a.join_submit(null);
		waitUntil(() -> "用户已被注册".equals(toast()));
		settle();
		assertNull(record("users", phone));
		// Neither failed registration may add a user row for the new phone or a second car row for
		// the existing driver.
		assertEquals(1, server.table("cars").stream().filter(o -> DRIVER.equals(o.getString("phone"))).count());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void clauseOpensTerms() {
		RegisterActivity a = open();
		a.findViewById(R.id.register_on_clause).performClick();
		Intent i = nextStarted();
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		// The terms link on this screen puts a different address into the shared URL than the
		// menu's terms tile does.
		assertEquals("http://download.example/statement/terms.html", MyApp.default_url);
		WebActivity w = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		assertEquals(MyApp.default_url, shadowOf((android.webkit.WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
	}
}
