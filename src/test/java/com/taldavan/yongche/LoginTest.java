/*
 * Drives the login screen against the server data that the tests seed. It checks the successful
 * path, the automatic skip when auto_login is cached, and each refusal's toast.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.utils.Cache;
import com.utils.Constant;
import com.valvolix.driver.R;

import org.junit.Test;

public class LoginTest extends TestBase {

	@Test
	public void driverLogsInCachesProfileAndOpensTab() {
		LoginActivity a = login(DRIVER, "abc123");
		// Login answers asynchronously, so the test polls until the screen closes itself before
		// looking at what it started.
		waitUntil(() -> a.isFinishing());
		Intent next = nextStarted();
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(DRIVER, Cache.getString(app(), Constant.SP, "phone"));
		assertEquals("陕A12345", Cache.getString(app(), Constant.SP, "car_number"));
		// A successful login also leaves the on-duty flag and auto_login set to true in the cache.
		assertTrue(Cache.getBoolean(app(), Constant.SP, "isShangban"));
		assertTrue(Cache.getBoolean(app(), Constant.SP, "auto_login"));
	}

	@Test
	public void autoLoginGoesStraightToTab() {
		// No waitUntil follows start, so the activity must finish during its own startup when the
		// flag is already cached.
		Cache.set(app(), Constant.SP, "auto_login", true);
		LoginActivity a = start(LoginActivity.class);
		assertTrue(a.isFinishing());
		assertEquals(TabActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void refusals() {
		// Each row is a phone, a password and the toast expected: an empty phone, an empty
		// password, then server-side refusals for an account under review, a wrong password, an
		// unknown phone and a banned account.
		String[][] cases = { { "", "abc123", "手机号不能为空" }, { DRIVER, "", "密码不能为空" },
				{ "13900000003", "abc123", "等待审核" }, { DRIVER, "wrong1", "密码错误" },
				{ "13911111111", "abc123", "用户未注册" }, { "13900000004", "abc123", "您的账号已被封禁" } };
		for (String[] c : cases) {
			LoginActivity a = login(c[0], c[1]);
			waitUntil(() -> c[2].equals(toast()));
			assertTrue(!a.isFinishing());
		}
		// No refused attempt may cache a profile, so nickname is still absent after all six cases.
		assertNull(Cache.getString(app(), Constant.SP, "nickname"));
	}
}
