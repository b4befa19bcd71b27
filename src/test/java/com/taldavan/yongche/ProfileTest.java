/*
 * Covers the driver's profile screens: the user centre and the screens it opens, the rating and
 * grade rules, the round avatar, the service tags, and every editable field of the user-info
 * screen, each checked on the server record and in the cache. The avatar path follows a picked
 * picture through cropping, local saving, the upload service and the URL the server ends up
 * holding. Dialog helpers idle the main looper and then use the latest dialog.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.MyApp;
import com.service.UploadIconService;
import com.utils.Cache;
import com.utils.Constant;
import com.valvolix.driver.R;
import com.ywl5320.pickaddress.ChangeBirthDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

public class ProfileTest extends TestBase {

	/**
	 * MyApp.what_icon_update is static, so a value set by one test would otherwise change how the
	 * next test's screens load the avatar.
	 */
	@Before
	public void noIconUpdate() {
		MyApp.what_icon_update = "";
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void userCentreShowsDriverAndOpensItsScreens() throws Exception {
		LoginActivity l = login(DRIVER, "abc123");
		waitUntil(() -> l.isFinishing());
		// Takes the TabActivity intent that login started, so the next nextStarted call sees only
		// what the user centre opens.
		nextStarted();
		File cached = new File(Environment.getExternalStorageDirectory(), "yongche/img/12345678999_1462355189873.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile(); // left empty, as by a failed write: the avatar is fetched again
		UserCenterActivity a = start(UserCenterActivity.class);
		Bitmap placeholder = ((BitmapDrawable) a.getDrawable(R.drawable.user_icon)).getBitmap();
		// Waits until the image view's bitmap is no longer the placeholder drawable, meaning an
		// avatar was loaded despite the empty cached file.
		waitUntil(() -> ((BitmapDrawable) ((ImageView) a.findViewById(R.id.user_icon)).getDrawable()).getBitmap() != placeholder);
		assertEquals("张师傅", text(a, R.id.nickname));
		assertEquals("85%", text(a, R.id.good));
		assertEquals("G1", text(a, R.id.grade));
		assertEquals("860", text(a, R.id.integral));
		Activity car = open(a, R.id.button1);
		String[] shown = { "专车", "大众帕萨特", "5", "陕A12345", "610100198301010011", "10", "2.5", "0.5", "20" };
		int[] ids = { R.id.join_type, R.id.car_type, R.id.seat, R.id.car_number, R.id.driver_number, R.id.price_start,
				R.id.price_mile, R.id.price_time, R.id.price_service };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(car, ids[i]));
		assertTrue(open(a, R.id.button2) instanceof MyPassengerActivity);
		assertTrue(open(a, R.id.button3) instanceof MyServiceActivity);
		assertTrue(open(a, R.id.button4) instanceof MyAuthActivity);
		Activity good = open(a, R.id.good_ll);
		// The expected 85% fits h·100/(h+z+c) rounded down: 12·100/14 is 85.7, which gives 85.
		assertEquals("12 2 0", text(good, R.id.h) + " " + text(good, R.id.z) + " " + text(good, R.id.c));
		assertEquals("1500", text(open(a, R.id.grade_ll), R.id.grade_ex));
		assertEquals("860", text(open(a, R.id.integral_ll), R.id.integral));
		assertTrue(open(a, R.id.user_icon) instanceof UserInfoActivity);
		// Opening the user-info screen from the avatar also closes the user centre.
		assertTrue(a.isFinishing());
	}

	@Test
	public void ratingAndGrades() {
		// Each row is h, z, c and the expected percentage. Zero ratings show 100. 1, 1, 1 gives
		// 100/3, which truncates to 33. 2, 0, 1 gives 200/3, which truncates to 66.
		int[][] rates = { { 0, 0, 0, 100 }, { 1, 1, 1, 33 }, { 2, 0, 1, 66 } };
		for (int[] r : rates) {
			Cache.set(app(), Constant.SP, "h", r[0]);
			Cache.set(app(), Constant.SP, "z", r[1]);
			Cache.set(app(), Constant.SP, "c", r[2]);
			assertEquals(r[3] + "%", text(start(UserCenterActivity.class), R.id.good));
		}
		int[] ex = { 5000, 5001, 20000, 20001, 50000, 50001, 100000, 100001, 200000, 200001 };
		for (int i = 0; i < ex.length; i++) {
			Cache.set(app(), Constant.SP, "experience", ex[i]);
			// Each threshold value still shows the lower grade, and one point more moves up one.
			// For example, i = 0 (5000) gives G1, i = 1 (5001) gives 0+1+1, which is G2, i = 8
			// (200000) gives G5 and i = 9 (200001) gives G6.
			assertEquals("G" + (i / 2 + 1 + i % 2), text(start(UserCenterActivity.class), R.id.grade));
		}
	}

	@Test
	public void roundAvatarAndMissingFile() throws Exception {
		MyApp.what_icon_update = "my_icon";
		// With my_icon set, the centre shows the locally cached avatar file. A 40x30 picture must
		// come back as a 30x30 square.
		Cache.set(app(), Constant.SP, "icon_url_normal", png(40, 30).getPath());
		Bitmap b = ((BitmapDrawable) ((ImageView) start(UserCenterActivity.class).findViewById(R.id.user_icon))
				.getDrawable()).getBitmap();
		assertEquals("30x30", b.getWidth() + "x" + b.getHeight());
		// With invalid data refused, a missing file decodes to null, and the screen must still
		// come up and show the profile.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on Android: no file, no bitmap
		Cache.set(app(), Constant.SP, "icon_url_normal", "/nowhere/icon.png");
		loggedIn();
		assertEquals("张师傅", text(start(UserCenterActivity.class), R.id.nickname));
	}

	@Test
	public void serviceTags() {
		Cache.set(app(), Constant.SP, "tag", "干净整洁,准时守信");
		MyServiceActivity a = start(MyServiceActivity.class);
		int[] marks = { R.id.s1, R.id.s2, R.id.s3 };
		for (int i = 0; i < 3; i++)
			assertEquals(i < 2 ? View.VISIBLE : View.GONE, a.findViewById(marks[i]).getVisibility());
		a.findViewById(R.id.button3).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.s3).getVisibility());
		a.findViewById(R.id.button3).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.s3).getVisibility());
		a.findViewById(R.id.button1).performClick(); // a saved tag is removed at the first tap
		assertEquals(View.GONE, a.findViewById(R.id.s1).getVisibility());
		a.findViewById(R.id.button5).performClick();
		// The saved list keeps the remaining original tag first and then the newly added one. s3
		// was toggled on and then off again, so it does not appear.
		assertEquals("准时守信,路线熟悉", Cache.getString(app(), Constant.SP, "tag"));
		MyServiceActivity again = start(MyServiceActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.s1).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.s5).getVisibility());
		// With three tags already saved, tapping a fourth leaves its mark hidden, so at most three
		// can be chosen.
		Cache.set(app(), Constant.SP, "tag", "干净整洁,准时守信,热情周到");
		MyServiceActivity full = start(MyServiceActivity.class);
		full.findViewById(R.id.button4).performClick();
		assertEquals(View.GONE, full.findViewById(R.id.s4).getVisibility());
	}

	@Test
	public void nicknameReachesServerAndCacheAndStaysAfterNewLogin() {
		loggedIn();
		UserInfoActivity a = start(UserInfoActivity.class);
		assertEquals("张师傅", text(a, R.id.button1_tv));
		edit(a, R.id.button1, "张大师");
		waitUntil(() -> "张大师".equals(record("users", DRIVER).getString("nickname")));
		assertEquals("张大师", text(a, R.id.button1_tv));
		assertEquals("张大师", Cache.getString(app(), Constant.SP, "nickname"));
		choose(a, R.id.button2, 1);
		waitUntil(() -> "女".equals(record("users", DRIVER).getString("sex")));
		// Logging in again reloads the profile from the server, so the edited name and sex must
		// survive rather than revert to the seed.
		LoginActivity l = login(DRIVER, "abc123");
		waitUntil(() -> l.isFinishing());
		assertEquals("张大师 女", Cache.getString(app(), Constant.SP, "nickname") + " " + Cache.getString(app(), Constant.SP, "sex"));
	}

	@Test
	public void otherFieldsReachServerAndCache() throws Exception {
		loggedIn();
		UserInfoActivity a = start(UserInfoActivity.class);
		choose(a, R.id.button2, 1);
		a.findViewById(R.id.button3).performClick();
		ChangeBirthDialog d = (ChangeBirthDialog) ShadowDialog.getLatestDialog();
		// The date 1990, 5, 3 is shown as 1990年5月3日. The first Button in the dialog's view tree
		// confirms it.
		d.setDate(1990, 5, 3);
		button(d.getWindow().getDecorView()).performClick();
		edit(a, R.id.button4, "准时");
		choose(a, R.id.button5, 0);
		edit(a, R.id.button6, "新公司");
		edit(a, R.id.button7, "车队长");
		// The age is stored as epoch milliseconds of the chosen day's local midnight, as parsed by
		// the same day pattern.
		long age = new SimpleDateFormat("yyyy年MM月dd日").parse("1990年5月3日").getTime();
		String[] keys = { "sex", "content", "industry", "company", "title" };
		String[] values = { "女", "准时", "互联网/计算机/通信", "新公司", "车队长" };
		// Edits reach the server asynchronously, so the test waits for the last edited text field
		// and the birthday before checking all of them.
		waitUntil(() -> "车队长".equals(record("users", DRIVER).getString("title")) && record("users", DRIVER).getLongValue("age") == age);
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], record("users", DRIVER).getString(keys[i]));
			assertEquals(values[i], Cache.getString(app(), Constant.SP, keys[i]));
		}
		assertEquals(age, Cache.getLong(app(), Constant.SP, "age").longValue());
		assertEquals("1990年5月3日", text(a, R.id.button3_tv));
	}

	@Test
	public void phoneIsNotChangeable() {
		loggedIn();
		String before = record("users", DRIVER).toJSONString();
		UserInfoActivity a = start(UserInfoActivity.class);
		Window w = dialog(a, R.id.button8);
		assertEquals("暂不支持修改手机号", ((TextView) w.findViewById(R.id.view_dialog_content)).getText().toString());
		w.findViewById(R.id.view_dialog_ok).performClick();
		settle();
		// Confirming the phone dialog must leave the server record byte-for-byte as it was.
		assertEquals(before, record("users", DRIVER).toJSONString());
		assertEquals(DRIVER, text(a, R.id.button8_tv));
	}

	@Test
	public void avatarPickedSavedAndUploaded() throws Exception {
		loggedIn();
		// The controller is kept so the user-info screen can later be paused and resumed, which is
		// when it acts on a newly cached avatar path.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		SelectUserIconActivity s = (SelectUserIconActivity) open(c.get(), R.id.button0_iv);
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns a picked 40x30 PNG as the result of the pick intent. The selector must save it
		// and close itself.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(40, 30))));
		assertTrue(s.isFinishing());
		String path = Cache.getString(app(), Constant.SP, "icon_url_normal");
		File f = new File(path);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "yongche/img"), f.getParentFile());
		String name = f.getName();
		// The saved file is named with the driver's phone and a number, and it is stored in
		// yongche/img under external storage. The file is 30 pixels wide.
		assertTrue(name, name.matches(DRIVER + "_\\d+\\.png"));
		assertEquals(30, BitmapFactory.decodeFile(path).getWidth());
		// After resume, the screen starts the upload service by its action, not its class,
		// carrying the saved path.
		c.pause().resume();
		Intent i = shadowOf(c.get().getApplication()).getNextStartedService();
		assertEquals("com.valvolix.upload_icon", i.getAction());
		assertEquals(path, i.getStringExtra("icon_url_normal"));
		// Robolectric only queues started services, so the test creates the service from the
		// queued intent and runs one start command by hand.
		Robolectric.buildService(UploadIconService.class, i).create().startCommand(0, 1);
		// After the upload, the avatar URL (the file name with a !normal suffix) must appear on
		// the user row, on the car row and in the cache.
		String url = "http://images.example/yongche/img/" + name + "!normal";
		waitUntil(() -> url.equals(record("users", DRIVER).getString("icon_url")) && url.equals(record("cars", DRIVER).getString("icon_url"))
				&& url.equals(Cache.getString(app(), Constant.SP, "icon_url_normal")));
		assertArrayEquals(Files.readAllBytes(f.toPath()), server.image(name));
	}

	/** Clicks the view and starts the screen it opens, as Android would. */
	private Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Intent i = nextStarted();
		// Builds the started class from the intent's component name together with the intent
		// itself, so the new screen reads the same extras it would get on a device.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup().get();
	}

	private Window dialog(Activity a, int id) {
		a.findViewById(id).performClick();
		// Dialogs appear through posted work, so the looper is idled before the latest alert
		// dialog is taken.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog().getWindow();
	}

	private void edit(Activity a, int id, String text) {
		Window w = dialog(a, id);
		((EditText) w.findViewById(R.id.dialog_content)).setText(text);
		w.findViewById(R.id.dialog_ok).performClick();
	}

	private void choose(Activity a, int id, int item) {
		ListView list = dialog(a, id).findViewById(R.id.list);
		// Clicks the child view at the given position. It must already be laid out, which the idle
		// in dialog() ensures.
		list.performItemClick(list.getChildAt(item), item, item);
	}

	/**
	 * Writes a solid red PNG of the given size to a new temporary file. The quality argument has
	 * no effect on PNG, which is lossless.
	 */
	private File png(int w, int h) throws Exception {
		File f = File.createTempFile("pick", ".png");
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	private static Button button(View v) {
		if (v instanceof Button)
			return (Button) v;
		// Searches depth first and returns the first Button found, or null when the tree has none.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (button(((ViewGroup) v).getChildAt(i)) != null)
				return button(((ViewGroup) v).getChildAt(i));
		return null;
	}
}
