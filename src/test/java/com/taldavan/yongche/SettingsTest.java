/*
 * Exercises the work-settings screen and the password-change screen against the server that
 * TestBase starts. Each work-setting pick is checked in three places: the screen, the Cache
 * preferences and, once the reply lands, the server's driver_set table. A second screen then shows
 * the picks read back from the cache. The password tests either change the password and log in
 * with the new one, or try refused inputs and confirm that neither the server nor the cache
 * changed.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.utils.Cache;
import com.utils.Constant;
import com.valvolix.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends TestBase {

	/**
	 * SECOND is a phone other than DRIVER. NEW_MD5 is the password value expected both on the
	 * server and in the cache after the change.
	 */
	static final String SECOND = "13900000002", NEW_MD5 = "b930990c455d18d84f44757a4eb9756a";

	/**
	 * Returns the one driver_set row whose user_id equals phone, or null. If a second matching row
	 * turns up, assertNull fails the test, so duplicate rows are caught. The scan holds the
	 * server's monitor, so it does not interleave with other code that synchronizes on it.
	 */
	private JSONObject driverSet(String phone) {
		JSONObject found = null;
		synchronized (server) {
			for (JSONObject o : server.table("driver_set"))
				if (phone.equals(o.getString("user_id"))) {
					assertNull(found);
					found = o;
				}
		}
		return found;
	}

	@Test
	public void workSetPicksShowCacheAndReachServer() {
		Cache.set(app(), Constant.SP, "phone", SECOND);
		WorkSetActivity a = start(WorkSetActivity.class);
		int[] rows = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
		int[] shown = { R.id.button1_tv, R.id.button2_tv, R.id.button3_tv, R.id.button4_tv, R.id.button5_tv };
		String[] keys = { "juli", "pinche", "suidao", "yuyue", "jichang" };
		String[] picks = { "30公里以内", "接", "不接", "接", "不接" };
		for (int i = 0; i < 5; i++) {
			a.findViewById(rows[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			ListView list = d.getWindow().findViewById(R.id.list);
			// The dialog list is taken to hold 不接 at position 0 and every other choice at position
			// 1, so 不接 clicks row 0 and the rest click row 1.
			int at = picks[i].equals("不接") ? 0 : 1;
			list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
			assertFalse(d.isShowing());
			assertEquals(picks[i], ((TextView) a.findViewById(shown[i])).getText().toString());
			// The cache stores the distance without its unit: 30公里以内 becomes 30, while 接 and 不接
			// pass through unchanged.
			String value = picks[i].replace("公里以内", "");
			assertEquals(value, Cache.getString(app(), Constant.SP, keys[i]));
			int k = i;
			// The server value may be numeric, so String.valueOf gives 30.0 and the .0 is stripped
			// before comparing with 30. k copies i because the lambda needs an effectively final
			// value.
			waitUntil(() -> driverSet(SECOND) != null && value.equals(String.valueOf(driverSet(SECOND).get(keys[k])).replace(".0", "")));
		}
		// Five picks must update a single SECOND row rather than add rows, so the table holds two
		// rows in all.
		assertEquals(2, server.table("driver_set").size());
		// A fresh activity must read the picks back from the cache, which is why the distance now
		// shows as 30 and not as its label.
		WorkSetActivity again = start(WorkSetActivity.class);
		String[] cached = { "30", "接", "不接", "接", "不接" };
		for (int i = 0; i < 5; i++)
			assertEquals(cached[i], ((TextView) again.findViewById(shown[i])).getText().toString());
	}

	private UpdatePasswordActivity change(String old, String neu, String confirm) {
		UpdatePasswordActivity a = start(UpdatePasswordActivity.class);
		((EditText) a.findViewById(R.id.old_password)).setText(old);
		((EditText) a.findViewById(R.id.new_password)).setText(neu);
		((EditText) a.findViewById(R.id.confirm_new_password)).setText(confirm);
		// Triggers the change as the button handler would, with no view passed.
		a.update(null);
		return a;
	}

	@Test
	public void passwordChangeThenLoginWithNewOne() {
		loggedIn();
		UpdatePasswordActivity a = change("abc123", "xyz789", "xyz789");
		waitUntil(a::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(NEW_MD5, driverPassword());
		assertEquals(NEW_MD5, Cache.getString(app(), Constant.SP, "password"));
		LoginActivity login = login(DRIVER, "xyz789");
		waitUntil(login::isFinishing);
		// A successful login with the new password opens TabActivity.
		assertEquals(TabActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private String driverPassword() {
		for (JSONObject o : server.table("users"))
			if (DRIVER.equals(o.getString("phone")))
				return o.getString("password");
		return null;
	}

	@Test
	public void passwordRefusals() {
		loggedIn();
		// Each case gives the old, new and confirm passwords and the expected toast: empty fields
		// first, then a wrong old password, then a confirm that differs by one character.
		String[][] cases = { { "", "xyz789", "xyz789", "原密码不能为空" }, { "abc123", "", "xyz789", "新密码不能为空" },
				{ "abc123", "xyz789", "", "确认新密码不能为空" }, { "wrong1", "xyz789", "xyz789", "原密码不正确" },
				{ "abc123", "xyz789", "xyz780", "新密码不一致" } };
		for (String[] c : cases) {
			UpdatePasswordActivity a = change(c[0], c[1], c[2]);
			assertEquals(c[3], toast());
			// Every refusal must leave the screen open.
			assertFalse(a.isFinishing());
		}
		// settle lets any request a refusal might have sent finish before checking that both the
		// server and the cache still hold the seeded value.
		settle();
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", driverPassword());
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", Cache.getString(app(), Constant.SP, "password"));
	}
}
