/*
 * Shared base for the Robolectric tests. Before each test it starts StandInServer with port 0 and
 * the seed file, and publishes the server's base address in the yongche.server system property;
 * after each test it stops the server. Helpers cache a logged-in driver and start activities
 * through their lifecycle. Others drive the main looper until asynchronous server replies have
 * run, and read list rows, toasts and started intents. Tests rely on waitUntil and settle after
 * every action that reaches the server.
 */
package com.taldavan.yongche;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.utils.Cache;
import com.utils.Constant;
import com.valvolix.driver.R;
import com.valvolix.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in with its seed for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImplicitServiceShadow.class)
public abstract class TestBase {
	/** Seeded approved driver, car on duty; password abc123. */
	static final String DRIVER = "13900000001";

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Started before every test, so each test gets its own server seeded from the same file.
		server = StandInServer.start(0, Paths.get("stubs/server/seed.json"));
		System.setProperty("yongche.server", server.base());
	}

	@After
	public void stopServer() {
		server.stop();
		// Repoints the property away from the stopped server's address.
		System.setProperty("yongche.server", "http://127.0.0.1:9");
	}

	protected Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Caches the seeded driver as a login would. */
	protected void loggedIn() {
		Cache.set(app(), Constant.SP, "phone", DRIVER);
		Cache.set(app(), Constant.SP, "nickname", "张师傅");
		// The cached password equals the value that passwordRefusals expects the server to keep
		// for DRIVER.
		Cache.set(app(), Constant.SP, "password", "e9a5b934db6905019371cfe0d9a9ede8");
	}

	protected <T extends Activity> T start(Class<T> c) {
		// setup runs create, start, postCreate and resume and makes the activity visible, so the
		// returned activity already has its views.
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Starts the login screen and logs in with that phone and password. */
	protected LoginActivity login(String phone, String password) {
		LoginActivity a = start(LoginActivity.class);
		((EditText) a.findViewById(R.id.username)).setText(phone);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.login(null);
		return a;
	}

	/** Runs the main looper until the condition holds (replies from the server arrive on it). */
	protected void waitUntil(BooleanSupplier condition) {
		// Polls for up to 10 seconds. Each round idles the main looper so posted callbacks run,
		// checks the condition, then sleeps 10 ms to give network threads time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The deadline is checked after the condition, so a condition that becomes true in the
			// last round still passes.
			if (System.currentTimeMillis() > end)
				fail("condition not reached");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets outstanding requests finish, for checks that nothing changed. */
	protected void settle() {
		// Drains the looper once (the condition is already true), waits 300 ms for in-flight
		// replies, then drains it again so their callbacks run.
		waitUntil(() -> true);
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows of a ListViewPullUp list, its footer left out. */
	static int rows(ListView lv) {
		// Assumes exactly one extra adapter item, so a list holding only its footer gives 0.
		return lv.getAdapter().getCount() - 1;
	}

	static String text(ListView lv, int row, int id) {
		// Builds a fresh row view for that position instead of reading an on-screen child, so rows
		// that are not laid out can still be read.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** A customer's order copied from a published car. */
	static void order(List<JSONObject> table, String phone, String number) {
		// Clones the first row, so table must not be empty; the copy keeps every other field of
		// that row.
		JSONObject o = (JSONObject) table.get(0).clone();
		o.put("status1", "客户发布");
		o.put("phone", phone);
		o.put("number", number);
		table.add(o);
	}

	/** The stored record of that phone, or null. */
	protected JSONObject record(String table, String phone) {
		// Returns the first match only. Rows without a phone are skipped because equals with null
		// is false.
		for (JSONObject o : server.table(table))
			if (phone.equals(o.getString("phone")))
				return o;
		return null;
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted() {
		// Each call removes the next queued started intent and returns it, or returns null when
		// none remain.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
