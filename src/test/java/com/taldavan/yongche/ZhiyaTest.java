/*
 * Tests ZhiyaActivity's three lists. lv shows offers with a 购买 handle, lv2 the logged-in driver's
 * orders, and lv3 one seeded row. Buying from lv copies the offer into the server's pledge table
 * as this driver's order and adds it to lv2 at once. A second test checks that the tab buttons
 * show one list at a time and that the filter types mark exactly one choice.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvolix.driver.R;

import org.junit.Test;

import java.util.List;

public class ZhiyaTest extends TestBase {

	@Test
	public void listsAndBuyingAddsMyOrder() {
		loggedIn();
		List<JSONObject> pledge = server.table("pledge");
		// The order for the other phone must stay out of lv2, while DRIVER's must appear there.
		order(pledge, "13900000002", "陕A29998");
		order(pledge, DRIVER, "陕A29999");
		ZhiyaActivity a = start(ZhiyaActivity.class);
		ListView lv = a.findViewById(R.id.lv), lv2 = a.findViewById(R.id.lv2), lv3 = a.findViewById(R.id.lv3);
		waitUntil(() -> rows(lv) == 2 && rows(lv2) == 1 && rows(lv3) == 1);
		assertEquals("车牌号  陕A29999", text(lv2, 0, R.id.car_number));
		assertEquals("车牌号  陕A20003", text(lv3, 0, R.id.car_number));
		assertEquals("车牌号  陕A20002", text(lv, 0, R.id.car_number));
		View handle = lv.getAdapter().getView(0, null, lv).findViewById(R.id.handle);
		assertEquals("购买", ((TextView) handle).getText().toString());
		// The purchase is expected as one new row appended at index stored.
		int stored = pledge.size();
		handle.performClick();
		waitUntil(() -> "已加入订单".equals(toast()));
		assertEquals(stored + 1, pledge.size());
		JSONObject o = pledge.get(stored);
		assertEquals("客户发布", o.getString("status1"));
		assertEquals(DRIVER, o.getString("phone"));
		assertEquals("陕A20002", o.getString("number"));
		// lv2 grows to two rows as soon as the toast shows, without reopening the screen, and the
		// new order comes last.
		assertEquals(2, rows(lv2));
		assertEquals("车牌号  陕A20002", text(lv2, 1, R.id.car_number));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("联系人手机号  13800000000", ((TextView) row.findViewById(R.id.phone)).getText().toString());
		row.findViewById(R.id.dial).performClick();
		assertEquals("tel:13800000000", nextStarted().getDataString());
	}

	@Test
	public void tabsSwitchListsAndFilterMarksChoice() {
		loggedIn();
		ZhiyaActivity a = start(ZhiyaActivity.class);
		int[] btn = { R.id.btn_1, R.id.btn_2, R.id.btn_3 }, list = { R.id.lv, R.id.lv2, R.id.lv3 };
		// Tabs are visited in the order 1, 2, 0 so that each click changes the visible list. The
		// filter is visible only on the first tab.
		for (int i : new int[] { 1, 2, 0 }) {
			a.findViewById(btn[i]).performClick();
			for (int j = 0; j < 3; j++)
				assertEquals(i == j, a.findViewById(list[j]).getVisibility() == View.VISIBLE);
			assertEquals(i == 0, a.findViewById(R.id.filter).getVisibility() == View.VISIBLE);
		}
		int[] type = { R.id.type1, R.id.type2, R.id.type3, R.id.type4, R.id.type5 };
		int[] mark = { R.id.type1_2, R.id.type2_2, R.id.type3_2, R.id.type4_2, R.id.type5_2 };
		int red = a.getResources().getColor(R.color.red);
		// k covers all 25 pairs: type k/5 is clicked, then type k%5, including the same type
		// twice. For k = 7 that clicks type2 and then type3, and only type3 may be red and marked.
		for (int k = 0; k < 25; k++) {
			int i = k % 5;
			a.findViewById(type[k / 5]).performClick();
			a.findViewById(type[i]).performClick();
			for (int j = 0; j < 5; j++) {
				assertEquals(i == j, ((TextView) a.findViewById(type[j])).getCurrentTextColor() == red);
				assertEquals(i == j, a.findViewById(mark[j]).getVisibility() == View.VISIBLE);
			}
		}
		// settle lets requests started by the clicks finish before the server stops.
		settle();
	}
}
