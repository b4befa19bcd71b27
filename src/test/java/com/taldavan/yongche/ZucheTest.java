/*
 * Tests ZucheActivity, whose three lists work over the rent table. Renting from lv adds this
 * driver's order to the server and to lv2. The handle on lv3's row adds another lv2 entry while
 * lv3 keeps its shown time. A second test checks that the tab buttons show one list at a time.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvolix.driver.R;

import org.junit.Test;

import java.util.List;

public class ZucheTest extends TestBase {

	@Test
	public void listsAndRentingAddsMyOrder() {
		loggedIn();
		List<JSONObject> rent = server.table("rent");
		order(rent, "13900000002", "陕A19998");
		order(rent, DRIVER, "陕A19999");
		ZucheActivity a = start(ZucheActivity.class);
		ListView lv = a.findViewById(R.id.lv), lv2 = a.findViewById(R.id.lv2), lv3 = a.findViewById(R.id.lv3);
		// lv holds three offers, while lv2 lists only DRIVER's order 陕A19999 and not the other
		// phone's.
		waitUntil(() -> rows(lv) == 3 && rows(lv2) == 1 && rows(lv3) == 1);
		assertEquals("车牌号  陕A19999", text(lv2, 0, R.id.car_number));
		assertEquals("车牌号  陕A10001", text(lv3, 0, R.id.car_number));
		assertEquals("车牌号  陕A10003", text(lv, 0, R.id.car_number));
		// Row 1 (陕A10002) is used for both dialing and renting.
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.dial).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		View handle = row.findViewById(R.id.handle);
		assertEquals("租用", ((TextView) handle).getText().toString());
		int stored = rent.size();
		handle.performClick();
		waitUntil(() -> "已加入订单".equals(toast()));
		assertEquals(stored + 1, rent.size());
		JSONObject o = rent.get(stored);
		assertEquals("客户发布", o.getString("status1"));
		assertEquals(DRIVER, o.getString("phone"));
		assertEquals("陕A10002", o.getString("number"));
		assertEquals(2, rows(lv2));
		assertEquals("车牌号  陕A10002", text(lv2, 1, R.id.car_number));
		assertEquals("联系人手机号  13800000000", text(lv, 1, R.id.phone));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.dial).performClick();
		assertEquals("tel:13800000000", nextStarted().getDataString());
		// lv3's time is read before its handle is clicked and must be unchanged afterwards, while
		// lv2 gains a third row.
		String ordered = text(lv3, 0, R.id.datetime);
		lv3.getAdapter().getView(0, null, lv3).findViewById(R.id.handle).performClick();
		waitUntil(() -> rows(lv2) == 3);
		assertEquals(ordered, text(lv3, 0, R.id.datetime));
	}

	@Test
	public void tabsSwitchLists() {
		loggedIn();
		ZucheActivity a = start(ZucheActivity.class);
		int[] btn = { R.id.btn_1, R.id.btn_2, R.id.btn_3 }, list = { R.id.lv, R.id.lv2, R.id.lv3 };
		// Tabs are visited in the order 1, 2, 0 so that each click changes the visible list.
		for (int i : new int[] { 1, 2, 0 }) {
			a.findViewById(btn[i]).performClick();
			for (int j = 0; j < 3; j++)
				assertEquals(i == j, a.findViewById(list[j]).getVisibility() == View.VISIBLE);
		}
		// settle lets requests started by the clicks finish before the server stops.
		settle();
	}
}
