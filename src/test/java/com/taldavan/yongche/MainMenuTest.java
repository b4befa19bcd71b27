/*
 * Exercises each tile of the driver's main menu grid against the seeded server tables and the
 * cache. Tiles are addressed by position: 0 toggles duty, 1 opens the account, 2–7 open screens, 8
 * is customer service, 9 checks for an update, 10 opens feedback chat, 11 opens the terms, 12
 * changes the password and 13 logs out. Helpers idle the main looper before reading the grid,
 * because its content appears through posted work.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.MyApp;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.service.WorkService;
import com.utils.Cache;
import com.utils.Constant;
import com.valvolix.driver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class MainMenuTest extends TestBase {

	private MainActivity menu() {
		MainActivity a = start(MainActivity.class);
		// Running pending main-thread tasks lets the grid get its adapter and children before a
		// test clicks or reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private void click(MainActivity a, int i) {
		GridView gv = a.findViewById(R.id.gv);
		// The item view is built from the adapter rather than taken from the grid, so a click
		// works even before layout. The id passed equals the position.
		gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
	}

	private String itemText(MainActivity a, int i) {
		// getChildAt only sees laid-out children, and a duty change updates the tile label through
		// posted work, so the looper is idled before reading.
		shadowOf(Looper.getMainLooper()).idle();
		GridView gv = a.findViewById(R.id.gv);
		return ((TextView) gv.getChildAt(i).findViewById(R.id.text)).getText().toString();
	}

	/**
	 * The menu's duty state is kept in the first row of the cars table, and its status2 field is
	 * the value both sides compare.
	 */
	private JSONObject car() {
		return server.table("cars").get(0);
	}

	private boolean shangban() {
		return Boolean.TRUE.equals(Cache.getBoolean(app(), Constant.SP, "isShangban"));
	}

	private String startedClass() {
		return nextStarted().getComponent().getClassName();
	}

	private TextView dialogView(int id) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog exists or the latest one is dismissed, so waitUntil can poll
		// for a dialog and a test can assert that none is showing.
		return d == null || !d.isShowing() ? null : d.getWindow().findViewById(id);
	}

	@Test
	public void goesOnAndOffDuty() {
		loggedIn();
		// Setting the server to off duty before the screen opens makes the first label "已经下班"
		// regardless of the seed.
		car().put("status2", "司机下班");
		MainActivity a = menu();
		assertEquals("已经下班", itemText(a, 0));
		click(a, 0);
		waitUntil(() -> shangban());
		assertEquals("司机上班", car().getString("status2"));
		// Going on duty must start WorkService, and going off duty must stop it, as checked on the
		// application's service queue.
		assertEquals(WorkService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("正在上班", itemText(a, 0));
		click(a, 0);
		waitUntil(() -> !shangban());
		assertEquals("司机下班", car().getString("status2"));
		assertEquals(WorkService.class.getName(), shadowOf(a.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("已经下班", itemText(a, 0));
	}

	@Test
	public void refusedDutyChangeKeepsOffDuty() {
		// With this phone, no car row matches, so the toggle is refused. The label, the cache flag
		// and the service queue must all stay as they were.
		Cache.set(app(), Constant.SP, "phone", "13911111111"); // no car: the server answers failure
		MainActivity a = menu();
		click(a, 0);
		// settle lets the refused request finish, so the asserts below see its final effect rather
		// than a pending one.
		settle();
		assertEquals("已经下班", itemText(a, 0));
		assertFalse(shangban());
		assertNull(shadowOf(a.getApplication()).getNextStartedService());
	}

	@Test
	public void itemsOpenTheirScreens() {
		loggedIn();
		MainActivity a = menu();
		Class<?>[] screens = { MyOrderActivity.class, WorkSetActivity.class, NewsActivity.class, ZhiyaActivity.class,
				YiZuDaiGouActivity.class, WeixiuActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Positions 2 to 7 map in order onto the screens array. Each click must start exactly
			// the listed activity.
			click(a, i + 2);
			assertEquals(screens[i].getName(), startedClass());
		}
		click(a, 12);
		assertEquals(UpdatePasswordActivity.class.getName(), startedClass());
	}

	@Test
	public void myAccountRefusesWithdrawalUnder100() {
		loggedIn();
		click(menu(), 1);
		MyAccountActivity acc = Robolectric.buildActivity(MyAccountActivity.class, nextStarted()).setup().get();
		// money_ is called directly as the view's click handler with a null view. The seeded
		// balance must make it refuse with the 100-yuan minimum.
		acc.money_(null);
		assertEquals("最小提现金额为100元", toast());
	}

	@Test
	public void customerServiceDials() {
		loggedIn();
		click(menu(), 8);
		// The dial intent is started only after the confirm button of the dialog is pressed, not
		// on the tile tap itself.
		dialogView(R.id.dialog_ok).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void checksForUpdate() {
		loggedIn();
		MainActivity a = menu();
		click(a, 9);
		// The version check is asynchronous, so the test waits until the update dialog's text view
		// is on screen.
		waitUntil(() -> dialogView(R.id.dialog_content) != null);
		assertEquals("修复已知问题，优化接单体验。", dialogView(R.id.dialog_content).getText().toString());
		dialogView(R.id.dialog_ok).performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://download.example/yongche/driver-1.1.apk", view.getDataString());

		// Once the server's version name is 1.0, the same tap reports that this is the latest
		// version and shows no dialog.
		server.table("version").get(0).put("versionName", "1.0");
		click(a, 9);
		waitUntil(() -> "当前是最新版本".equals(toast()));
		assertNull(dialogView(R.id.dialog_content));
	}

	@Test
	public void feedbackChatsWithAdmin() {
		loggedIn();
		click(menu(), 10);
		Intent i = nextStarted();
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("13800000000", i.getStringExtra(Constant.EXTRA_USER_ID));
		// The chat screen is built from the very intent the menu started, so the admin id extra
		// reaches it as Android would deliver it.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		ListView list = chat.findViewById(R.id.list);
		EditText et = chat.findViewById(R.id.et_sendmessage);
		et.setText("车辆异响怎么处理");
		chat.findViewById(R.id.btn_send).performClick();
		int rows = list.getAdapter().getCount();
		assertTrue(((String) list.getAdapter().getItem(rows - 1)).endsWith("车辆异响怎么处理"));
		List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("13800000000").getAllMessages();
		assertEquals("车辆异响怎么处理", sent.get(sent.size() - 1).getBody().getMessage());
		// Whitespace-only text must not be sent: both the list rows and the stored conversation
		// keep their previous count.
		et.setText("  ");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(rows, list.getAdapter().getCount());
		assertEquals(rows, EMClient.getInstance().chatManager().getConversation("13800000000").getAllMessages().size());
	}

	@Test
	public void adminCannotChatWithSelf() {
		// With the cached phone equal to the admin id, the feedback tile refuses with a toast and
		// starts nothing.
		Cache.set(app(), Constant.SP, "phone", "13800000000");
		click(menu(), 10);
		assertEquals("不能和自己聊天", toast());
		assertNull(nextStarted());
	}

	@Test
	public void termsOpenInWebView() {
		loggedIn();
		click(menu(), 11);
		Intent i = nextStarted();
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		// The tile sets the shared static URL before starting WebActivity, which then loads
		// exactly that value.
		assertEquals("http://terms.example/doc/terms.html", MyApp.default_url);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		assertEquals(MyApp.default_url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void logsOut() {
		loggedIn();
		// The IM login is done first so the test can prove that logging out clears the current IM
		// user.
		EMClient.getInstance().login(DRIVER, "abc123", null);
		waitUntil(() -> EMClient.getInstance().getCurrentUser() != null);
		// A TabActivity is started too, because logout must finish it as well as the menu.
		TabActivity tab = start(TabActivity.class);
		MainActivity a = menu();
		click(a, 13);
		// Logout first puts the car off duty on the server. The test then checks the IM logout,
		// both finished screens, the cleared cached phone and the return to login.
		waitUntil(() -> "司机下班".equals(car().getString("status2")));
		assertNull(EMClient.getInstance().getCurrentUser());
		assertTrue(tab.isFinishing());
		assertTrue(a.isFinishing());
		assertNull(Cache.getString(app(), Constant.SP, "phone"));
		assertEquals(LoginActivity.class.getName(), startedClass());
	}
}
