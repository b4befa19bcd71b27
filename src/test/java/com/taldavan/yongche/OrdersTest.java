/*
 * Checks the order lists shown by the tab screen, the trip-details screen and the news screen. It
 * covers their first rows, page size and filtering, and the loading of a second page when the list
 * is scrolled to its end. Extra rows are appended to the server's tables before the screen starts.
 * Their timestamps are older than the seeded rows, so the seeded rows stay first.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.controller.ListViewPullUp;
import com.hyphenate.chatuidemo.MyApp;
import com.valvolix.driver.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class OrdersTest extends TestBase {

	private static ListView lv(Activity a) {
		return a.findViewById(R.id.lv);
	}

	/**
	 * Feeds the list the calls it gets at the end of a scroll: rows 5 to 14 visible out of its
	 * whole count, followed by the idle state. This triggers the load of the next page.
	 */
	private static void scroll(Activity a) {
		ListViewPullUp lv = a.findViewById(R.id.lv);
		lv.onScroll(lv, 5, 10, lv.getCount());
		lv.onScrollStateChanged(lv, ListViewPullUp.SCROLL_STATE_IDLE);
	}

	private void addOrders(int n, String type, String phone) {
		for (int i = 0; i < n; i++)
			server.table("orders").add(JSONObject.parseObject("{\"id\":" + (100 + server.table("orders").size())
					+ ",\"type\":\"" + type + "\",\"to_phone\":\"" + phone
					+ "\",\"from_address\":\"a\",\"to_address\":\"b\",\"price\":1,\"datetime\":" + (1710000000000L - i) + "}"));
	}

	/**
	 * Uses the same day pattern as the rows, formatted in the test's default time zone.
	 */
	private static String day(long t) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(t));
	}

	@Test
	public void tabListsDriversOrdersAndOpensScreens() {
		loggedIn();
		TabActivity a = start(TabActivity.class);
		assertSame(a, ((MyApp) app()).getTab());
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyOrderFragment);
		// The seeded data holds four orders for this driver, and the newest, id 4, is listed
		// first.
		waitUntil(() -> rows(lv(a)) == 4);
		assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
		assertEquals("4", text(lv(a), 0, R.id.orders_id));
		assertEquals("小寨", text(lv(a), 0, R.id.from_address));
		assertEquals("华山", text(lv(a), 0, R.id.to_address));
		assertEquals("¥600", text(lv(a), 0, R.id.price));
		assertEquals("包车", text(lv(a), 0, R.id.type));
		assertEquals(day(1718900000000L), text(lv(a), 0, R.id.datetime));
		int[] buttons = { R.id.btn_setting, R.id.user_head_avatar, R.id.btn_more };
		Class<?>[] opens = { MainActivity.class, UserCenterActivity.class, ZucheActivity.class };
		// The three header controls map in order onto settings, user centre and the more screen.
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(opens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void tabOrdersPageByFifteenOnlyThisDriver() {
		// Three orders belong to another phone and must never appear. The driver's 4 seeded orders
		// plus 16 added give 20, shown as 15 at first and the other 5 after one scroll.
		addOrders(3, "行程", "13900000002");
		addOrders(16, "行程", DRIVER);
		loggedIn();
		TabActivity a = start(TabActivity.class);
		waitUntil(() -> rows(lv(a)) == 15);
		assertEquals("4", text(lv(a), 0, R.id.orders_id));
		scroll(a);
		waitUntil(() -> rows(lv(a)) == 20);
		Set<String> ids = new HashSet<>(), mine = new HashSet<>();
		for (int i = 0; i < 20; i++)
			ids.add(text(lv(a), i, R.id.orders_id));
		for (JSONObject o : server.table("orders"))
			if (DRIVER.equals(o.getString("to_phone")))
				mine.add(o.getString("id"));
		// The set of ids shown must equal the set of this driver's ids on the server, with none
		// extra and none missing.
		assertEquals(mine, ids);
	}

	@Test
	public void orderDetailsListTripsOnlyAndPage() {
		addOrders(16, "包车", DRIVER);
		// Only the 行程 rows are listed. The seed has two of them, shown first as ids 2 and 1, and
		// with 16 added the list reaches 18, of which 15 are on the first page.
		addOrders(16, "行程", DRIVER);
		loggedIn();
		MyOrderActivity a = start(MyOrderActivity.class);
		waitUntil(() -> rows(lv(a)) == 15);
		assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
		assertEquals("订单号   2", text(lv(a), 0, R.id.orders_id));
		assertEquals("订单号   1", text(lv(a), 1, R.id.orders_id));
		scroll(a);
		waitUntil(() -> rows(lv(a)) == 18);
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < 18; i++) {
			assertEquals("行程", text(lv(a), i, R.id.type));
			ids.add(text(lv(a), i, R.id.orders_id));
		}
		// Eighteen distinct ids prove that the second page did not repeat rows from the first.
		assertEquals(18, ids.size());
	}

	@Test
	public void newsNewestFirstAndPaged() {
		// Adds ten news items older than the three seeded ones, giving 13 in total: 10 on the
		// first page and 3 after scrolling.
		for (int i = 0; i < 10; i++)
			server.table("news").add(JSONObject.parseObject("{\"id\":" + (10 + i)
					+ ",\"title\":\"t\",\"content\":\"c\",\"datetime\":" + (1700000000000L - i) + "}"));
		loggedIn();
		NewsActivity a = start(NewsActivity.class);
		waitUntil(() -> rows(lv(a)) == 10);
		assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
		assertEquals("安全提示", text(lv(a), 0, R.id.title));
		assertEquals("雨天路滑，请减速慢行。", text(lv(a), 0, R.id.content));
		assertEquals(day(1719000000000L), text(lv(a), 0, R.id.datetime));
		assertEquals("端午安排", text(lv(a), 1, R.id.title));
		assertEquals("平台上线", text(lv(a), 2, R.id.title));
		((ListViewPullUp) lv(a)).initBottomView(); // the footer is reused, and the list holds it once
		// Building the footer a second time must not add a second footer to the list.
		assertEquals(1, lv(a).getFooterViewsCount());
		scroll(a);
		waitUntil(() -> rows(lv(a)) == 13);
	}
}
