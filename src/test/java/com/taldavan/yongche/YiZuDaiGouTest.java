/*
 * Covers the YiZuDaiGou menu and the financing and test-drive screens it opens. Each form is
 * filled through its real widgets, published, and checked against the row the server stores in
 * rongzi or shijia. The refusal tests publish with fields missing and expect a toast naming the
 * first empty field, with no new row stored. The list tests add rows to the server's tables before
 * opening the list screens, then check what is shown, including a second page of financing orders.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.controller.ListViewPullUp;
import com.sxkeji.timeswitch.widget.DatePicker;
import com.sxkeji.timeswitch.widget.TimePicker;
import com.valvolix.driver.R;
import com.zhy.view.CircleMenuLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class YiZuDaiGouTest extends TestBase {

	private static void fill(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JSONObject last(List<JSONObject> table) {
		return table.get(table.size() - 1);
	}

	private PopupWindow timePopup(YuyueShijiaActivity a) {
		// time is the handler that opens the date-and-time popup, which is then taken as the
		// latest popup Robolectric recorded.
		a.time(null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks tomorrow 09:05 in the time popup; returns that moment. */
	private long pickTomorrow(YuyueShijiaActivity a) {
		return pick(a, Calendar.DAY_OF_MONTH, 1, 9, 5);
	}

	/** Picks today moved by amount of field, at hour:minute, in the time popup; returns that moment. */
	private long pick(YuyueShijiaActivity a, int field, int amount, int hour, int minute) {
		// Sets the date to today moved by amount of field and the time to hour:minute, confirms
		// with tv_ok, and returns the same moment computed locally. For example, DAY_OF_MONTH with
		// -1 at 23:59 gives yesterday at 23:59, which lies in the past.
		View v = timePopup(a).getContentView();
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		((DatePicker) v.findViewById(R.id.dp_test)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) v.findViewById(R.id.tp_test)).setHour(hour);
		((TimePicker) v.findViewById(R.id.tp_test)).setMinute(minute);
		v.findViewById(R.id.tv_ok).performClick();
		// Seconds and milliseconds are zeroed so the result matches a moment the pickers can
		// express.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void menuOpensEachScreen() {
		CircleMenuLayout menu = start(YiZuDaiGouActivity.class).findViewById(R.id.id_menulayout);
		Class<?>[] screens = { ShenqingRongziActivity.class, YuyueShijiaActivity.class, TuijianFanganActivity.class,
				RongziDingdanActivity.class, ShijiaDingdanActivity.class };
		for (int i = 0; i < 5; i++) {
			// Menu children 0 to 4 open the five screens in order. Each round takes one intent off
			// the queue, so the next check reads the right one.
			menu.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void applyForFinancingStoresRecord() {
		loggedIn();
		ShenqingRongziActivity a = start(ShenqingRongziActivity.class);
		a.brand(null);
		ListView brands = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.list);
		// Position 4 of the brand dialog is 比亚迪, as the next assertion shows.
		brands.performItemClick(brands.getAdapter().getView(4, null, brands), 4, 4);
		assertEquals("汽车品牌：比亚迪", shown(a, R.id.brand));
		fill(a, R.id.brand1, "秦");
		fill(a, R.id.brand2, "2024款");
		fill(a, R.id.color1, "黑色");
		fill(a, R.id.color2, "红色");
		a.publish(null);
		waitUntil(a::isFinishing);
		JSONObject o = last(server.table("rongzi"));
		assertEquals("比亚迪 秦 2024款 黑色 红色 已提交申请 " + DRIVER,
				String.join(" ", o.getString("pinpai"), o.getString("chexi"), o.getString("chexing"),
						o.getString("cheneiyanse"), o.getString("chewaiyanse"), o.getString("type"), o.getString("yonghu_id")));
	}

	@Test
	public void financingRefusesEmptyFieldsInOrder() {
		loggedIn();
		ShenqingRongziActivity a = start(ShenqingRongziActivity.class);
		int[] fields = { R.id.brand1, R.id.brand2, R.id.color1, R.id.color2 };
		String[] toasts = { "请填写车系", "请填写车型", "请填写车内颜色", "请填写车外颜色" };
		for (int i = 0; i < 4; i++) {
			// Each round publishes with the next field still empty, expects its toast, then fills
			// that field. color2 is filled after the last check and never published.
			a.publish(null);
			assertEquals(toasts[i], toast());
			fill(a, fields[i], "x");
		}
		settle();
		assertFalse(a.isFinishing());
		// rongzi still holds only its one row.
		assertEquals(1, server.table("rongzi").size());
	}

	@Test
	public void bookTestDriveStoresRecord() {
		loggedIn();
		YuyueShijiaActivity a = start(YuyueShijiaActivity.class);
		fill(a, R.id.brand1, "秦");
		fill(a, R.id.brand2, "2024款");
		a.files(null);
		AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = files.getListView();
		// Idling lets the dialog's list lay out its children before getChildAt(2) is used.
		shadowOf(Looper.getMainLooper()).idle();
		// Only item 2 is clicked, yet the label lists items 1 and 3, so item 0 starts out checked.
		items.performItemClick(items.getChildAt(2), 2, 2);
		files.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("携带物品：1、身份证；3、房产证；", shown(a, R.id.files));
		a.city(null);
		// The city dialog is walked by child position. The second NumberPicker inside box's second
		// child set to 2 gives 陕西-咸阳, and box's third child confirms.
		ViewGroup root = ShadowDialog.getLatestDialog().getWindow().findViewById(android.R.id.content);
		ViewGroup box = (ViewGroup) root.getChildAt(0);
		((NumberPicker) ((ViewGroup) box.getChildAt(1)).getChildAt(1)).setValue(2);
		box.getChildAt(2).performClick();
		assertEquals("试驾城市：陕西-咸阳", shown(a, R.id.city));
		long when = pickTomorrow(a);
		fill(a, R.id.address, "高新路2号");
		fill(a, R.id.remark, "上午");
		a.publish(null);
		waitUntil(a::isFinishing);
		JSONObject o = last(server.table("shijia"));
		// No brand was picked on this screen, yet the stored brand is 大众.
		assertEquals("大众 秦 2024款 陕西-咸阳 高新路2号 上午 1、身份证；3、房产证； " + DRIVER + " 已提交申请",
				String.join(" ", o.getString("pinpai"), o.getString("chexi"), o.getString("chexing"), o.getString("chenshi"),
						o.getString("dizhi"), o.getString("beizhu"), o.getString("wupin"), o.getString("yonghu_id"), o.getString("type")));
		// The stored time must equal to the millisecond the moment that pick computed.
		assertEquals(when, o.getLongValue("shijian"));
	}

	@Test
	public void testDriveRefusals() throws Exception {
		loggedIn();
		YuyueShijiaActivity a = start(YuyueShijiaActivity.class);
		String before = shown(a, R.id.time);
		a.publish(null);
		assertEquals("请填写车系", toast());
		fill(a, R.id.brand1, "秦");
		a.publish(null);
		assertEquals("请填写车型", toast());
		fill(a, R.id.brand2, "2024款");
		a.publish(null);
		assertEquals("请填写试驾时间", toast());
		Calendar now = Calendar.getInstance();
		// Between 00:00 and 00:01 the test sleeps until at least two minutes past midnight, so
		// that some earlier time on the same day can always be picked.
		while (now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) < 2) {
			Thread.sleep(5000);
			now = Calendar.getInstance();
		}
		PopupWindow pw = timePopup(a);
		TimePicker tp = pw.getContentView().findViewById(R.id.tp_test);
		// One hour back is in the past. At hour 0 the minute is set to 0 instead, which the wait
		// above keeps at least two minutes behind now.
		if (now.get(Calendar.HOUR_OF_DAY) > 0)
			tp.setHour(now.get(Calendar.HOUR_OF_DAY) - 1);
		else
			tp.setMinute(0);
		pw.getContentView().findViewById(R.id.tv_ok).performClick();
		assertEquals("不能选择过去的时间\n        请重新选择", toast());
		// A past pick leaves the popup open and the time label unchanged.
		assertTrue(pw.isShowing());
		assertEquals(before, shown(a, R.id.time));
		a.publish(null);
		assertEquals("请填写试驾时间", toast());
		// Yesterday at 23:59 is refused in the same way.
		pick(a, Calendar.DAY_OF_MONTH, -1, 23, 59);
		assertEquals("不能选择过去的时间\n        请重新选择", toast());
		assertEquals(before, shown(a, R.id.time));
		// A year ahead at 00:00 is accepted, and the label parses back through
		// Datetime.getLongTime to the same milliseconds.
		long later = pick(a, Calendar.YEAR, 1, 0, 0);
		assertEquals(com.utils.Datetime.getLongTime(shown(a, R.id.time)), Long.valueOf(later));
		pickTomorrow(a);
		a.publish(null);
		assertEquals("请填写具体试驾地址", toast());
		fill(a, R.id.address, "高新路2号");
		a.publish(null);
		assertEquals("请填写备注", toast());
		settle();
		assertFalse(a.isFinishing());
		// shijia still holds only its one row.
		assertEquals(1, server.table("shijia").size());
	}

	@Test
	public void recommendedPlansListOnlyRentToOwnCars() {
		loggedIn();
		// A copy of row 2 with status1 set to 客户发布 must be left out, so the list ends with a
		// single row.
		JSONObject other = (JSONObject) server.table("rent").get(2).clone();
		other.put("status1", "客户发布");
		server.table("rent").add(other);
		TuijianFanganActivity a = start(TuijianFanganActivity.class);
		ListView lv = a.findViewById(R.id.lv);
		waitUntil(() -> rows(lv) > 0);
		// settle runs after the first rows arrive, so a late reply would have time to add rows
		// before they are counted.
		settle();
		assertEquals(1, rows(lv));
		assertEquals("车牌号  陕A10003", text(lv, 0, R.id.car_number));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.dial).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
	}

	@Test
	public void ordersListThisDriversRecordsAndPage() {
		loggedIn();
		List<JSONObject> rongzi = server.table("rongzi");
		// Adds eleven more rows for this driver with rising shijian, so 车系10 is newest and shown
		// first. A row for another phone is added after the loop and must never be listed.
		for (int i = 0; i < 11; i++) {
			JSONObject o = (JSONObject) rongzi.get(0).clone();
			o.put("id", 10 + i);
			o.put("chexi", "车系" + i);
			o.put("shijian", 1717000000000L + i);
			rongzi.add(o);
		}
		JSONObject other = (JSONObject) rongzi.get(0).clone();
		other.put("yonghu_id", "13900000002");
		rongzi.add(other);
		ListViewPullUp lv = start(RongziDingdanActivity.class).findViewById(R.id.lv);
		waitUntil(() -> rows(lv) == 10);
		assertEquals("【车系】车系10", text(lv, 0, R.id.text2));
		// Reports a scroll where first item 5 plus 6 visible reaches the total of 11, then an idle
		// state. After that the list loads its second page and reaches 12 rows.
		lv.onScroll(lv, 5, 6, 11);
		lv.onScrollStateChanged(lv, ListViewPullUp.SCROLL_STATE_IDLE);
		waitUntil(() -> rows(lv) == 12);
		// Row 11, the oldest, is the first row of the rongzi table.
		assertEquals("【品牌】比亚迪", text(lv, 11, R.id.text1));
		assertEquals("【车系】秦", text(lv, 11, R.id.text2));
		assertEquals("已提交申请", text(lv, 11, R.id.text4));
		ListView lv2 = start(ShijiaDingdanActivity.class).findViewById(R.id.lv);
		// shijia's single row belongs to this driver.
		waitUntil(() -> rows(lv2) == 1);
		assertEquals("【试驾城市】西安", text(lv2, 0, R.id.text7));
		assertEquals("【携带物品】驾驶证", text(lv2, 0, R.id.text5));
		assertEquals("【具体地址】高新路1号", text(lv2, 0, R.id.text8));
	}
}
