/*
 * Tests the repair-service screens. A pick in WeixiuActivity's grid opens AddWeixiuActivity with a
 * service type. Publishing writes a maintain row on the server and starts WeixiuActivity again,
 * and its lists then show the new order. A second test checks the type behind each grid item and
 * the refusals for a blank brand or blank content.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valvolix.driver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class WeixiuTest extends TestBase {

	private WeixiuActivity weixiu(Intent i) {
		WeixiuActivity w = Robolectric.buildActivity(WeixiuActivity.class, i).setup().get();
		// Waits for lv3 to load its one row and checks its text, so every caller starts from a
		// loaded screen.
		waitUntil(() -> rows(w.findViewById(R.id.lv3)) == 1);
		assertEquals("维修说明  更换刹车片", text(w.findViewById(R.id.lv3), 0, R.id.car_number));
		return w;
	}

	private Intent pick(WeixiuActivity w, int item) {
		GridView gv = w.findViewById(R.id.gv);
		gv.performItemClick(gv.getAdapter().getView(item, null, gv), item, item);
		// Returns the intent the grid click started.
		return nextStarted();
	}

	private AddWeixiuActivity publish(Intent i, String brand, String content) {
		AddWeixiuActivity a = Robolectric.buildActivity(AddWeixiuActivity.class, i).setup().get();
		((EditText) a.findViewById(R.id.brand)).setText(brand);
		((EditText) a.findViewById(R.id.content)).setText(content);
		a.publish(null);
		return a;
	}

	@Test
	public void publishedOrderShowsInMyOrders() {
		loggedIn();
		WeixiuActivity w = weixiu(null);
		Intent add = pick(w, 3);
		// Picking a type closes WeixiuActivity as it opens the add screen.
		assertTrue(w.isFinishing());
		assertEquals(AddWeixiuActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("汽车维修", add.getStringExtra("type"));
		AddWeixiuActivity a = publish(add, "丰田", "更换轮胎");
		waitUntil(a::isFinishing);
		List<JSONObject> maintain = server.table("maintain");
		JSONObject o = maintain.get(maintain.size() - 1);
		assertEquals("汽车维修 丰田 更换轮胎 " + DRIVER + " 客户发布", o.getString("type") + " " + o.getString("brand")
				+ " " + o.getString("content") + " " + o.getString("phone") + " " + o.getString("status1"));
		// The finished add screen starts WeixiuActivity again, and that intent builds the reloaded
		// screen.
		Intent back = nextStarted();
		assertEquals(WeixiuActivity.class.getName(), back.getComponent().getClassName());
		ListView lv2 = weixiu(back).findViewById(R.id.lv2);
		// lv2 now has two rows, with the new order first.
		waitUntil(() -> rows(lv2) == 2);
		assertEquals("汽车品牌  丰田", text(lv2, 0, R.id.car_type));
		assertEquals("维修说明  更换轮胎", text(lv2, 0, R.id.car_number));
	}

	@Test
	public void gridTypesAndRefusals() {
		loggedIn();
		WeixiuActivity w = weixiu(null);
		String[] types = { "汽车美容", "汽车改装", "汽车保养", "汽车维修" };
		for (int i = 0; i < 4; i++)
			assertEquals(types[i], pick(w, i).getStringExtra("type"));
		Intent add = new Intent(app(), AddWeixiuActivity.class).putExtra("type", "汽车美容");
		// Content of a single space is refused just like an empty brand.
		String[][] cases = { { "", "洗车", "请填写汽车品牌" }, { "丰田", " ", "请填写维修需求" } };
		for (String[] c : cases) {
			AddWeixiuActivity a = publish(add, c[0], c[1]);
			assertEquals(c[2], toast());
			settle();
			assertFalse(a.isFinishing());
		}
		// maintain still holds two rows, so no refused publish reached the server.
		assertEquals(2, server.table("maintain").size());
	}
}
