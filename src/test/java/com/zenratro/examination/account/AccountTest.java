/*
 * Drives the app's account screens under Robolectric against the shared test server: register, log
 * in by mobile and by QQ, reset a password, fill and edit the profile, change the avatar and log
 * out. Tests seed users straight into the server's Store, then read back both the stored user JSON
 * and the app's preferences, so each check covers what reached the server and what the device
 * kept. Screens are chained by taking the Intent one activity started and building the next
 * activity from it. TestServer.await runs the main looper until an asynchronous HTTP answer has
 * changed the UI.
 */
package com.zenratro.examination.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Consummate_Information_Activity;
import com.zenratro.examination.activitys.Forget_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.Regist_Activity;
import com.zenratro.examination.activitys.Show_ImageActivity;
import com.zenratro.examination.activitys.Update_Activity;
import com.zenratro.examination.activitys.User_Agreement_Activity;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.view.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The account jobs, each through its screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Shared counter for the last four digits of test mobiles, giving each user in this JVM a
	 * distinct number such as 13912340000, then 13912340001. It is static, so it keeps counting
	 * across test instances.
	 */
	private static int next = 0;

	/**
	 * Starts the server before any activity is built, because TestServer.server sets the system
	 * properties the app reads its URLs from.
	 */
	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/**
	 * Clears the OAuth properties that thirdPartyLogIn sets, so later tests again see QQ
	 * authorisation fail.
	 */
	@After
	public void noAccount() {
		System.clearProperty("examination.oauth.uid");
		System.clearProperty("examination.oauth.nick");
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static Store store() {
		return TestServer.server().store;
	}

	private static String prefs(String key) {
		// Missing keys read as "0", which is the logged-out UserId value and the value that shows
		// a key was never written.
		return PreferenceUtils.getPrefString(app(), key, "0");
	}

	/** A user of this test alone in the server, with password 123456. */
	private static JSONObject user(boolean complete) throws Exception {
		// Ids come from the store, so they never clash with users the server already holds.
		String id = Store.nextId(store().users);
		// This uses the same counter as registerThenLogIn, which keeps mobiles unique across both
		// paths; the %04d format gives numbers such as 13912340005.
		JSONObject u = new JSONObject().put("user_id", id).put("mobile", "1391234" + String.format("%04d", next++))
				.put("password", "123456").put("user_nick", complete ? "老用户" : "").put("complete_info", complete ? "1" : "0");
		// Only a complete user gets province, subject, identity, sex and rank fields;
		// editRefusesScoreOverCap later checks that prov_id "1" is left unchanged.
		if (complete) {
			u.put("prov_id", "1").put("subject", "2").put("identity", "2").put("sex", "2").put("loca", "3000");
		}
		// The store holds this very object, so tests read server-side changes straight from the
		// returned JSONObject after a request.
		store().users.put(id, u);
		return u;
	}

	/** Logged in as Login_Activity leaves it (the preferences a mobile log-in writes). */
	private static void loggedIn(JSONObject u) {
		PreferenceUtils.setPrefString(app(), "UserId", u.optString("user_id"));
		PreferenceUtils.setPrefString(app(), "UserNick", u.optString("user_nick"));
		// An empty platform marks a mobile log-in; logOut sets "qq" to take the third-party
		// sign-out path.
		PreferenceUtils.setPrefString(app(), "platform", "");
		PreferenceUtils.setPrefBoolean(app(), "isComplete", "1".equals(u.optString("complete_info")));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent started(Activity a, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// asserted only once, in order.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void awaitToast(String text) {
		// Polls the latest toast until its text matches exactly.
		TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string. It is used to
	 * click a dialog option by its label and returns null when nothing matches.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Register with the code the server made, then log in with that mobile. */
	@Test
	public void registerThenLogIn() {
		// Draws from the shared counter, so this mobile cannot be one that user() already created.
		String mobile = "1391234" + String.format("%04d", next++);
		Regist_Activity regist = Robolectric.buildActivity(Regist_Activity.class,
				new Intent(app(), Regist_Activity.class).putExtra("flag", "2")).setup().get();
		type(regist, R.id.regist_Inphone, mobile);
		regist.findViewById(R.id.btn_vcode).performClick();
		awaitToast("验证码已发送,请注意查看哦");
		// The code is read from the store under register:<mobile>, the key the server filed it
		// under when the code button was pressed.
		type(regist, R.id.ed_PhoneCode, store().codes.get("register:" + mobile));
		type(regist, R.id.ed_password, "secret1");
		regist.findViewById(R.id.Agreement).performClick();
		started(regist, User_Agreement_Activity.class);
		// Not agreeing stops the register; agreeing again lets it through.
		regist.findViewById(R.id.iv_check).performClick();
		// The iv_check click just before this unchecked the agreement box, so this register is
		// refused with a toast.
		regist.findViewById(R.id.tv_regist).performClick();
		assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
		regist.findViewById(R.id.iv_check).performClick();
		regist.findViewById(R.id.tv_regist).performClick();
		// Waits for the server's answer to finish the screen.
		TestServer.await(regist::isFinishing);

		// Built from the Intent that Regist_Activity started, which is how the mobile reaches the
		// login field.
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class, started(regist, Login_Activity.class)).setup().get();
		assertEquals(mobile, ((EditText) login.findViewById(R.id.ed_phoneNum)).getText().toString());
		// The password is typed again: the device keeps none.
		assertEquals("", ((EditText) login.findViewById(R.id.ed_password)).getText().toString());
		type(login, R.id.ed_password, "secret1");
		login.findViewById(R.id.bt_login).performClick();
		TestServer.await(login::isFinishing);
		// The UserId the login saved must be the id the server holds for this mobile.
		assertEquals(mobile, store().users.get(prefs("UserId")).optString("mobile"));
		assertEquals("0", prefs("password"));
		// A new account completes its profile first.
		assertTrue(started(login, Consummate_Information_Activity.class).getBooleanExtra("is_update", false));
	}

	/** A wrong password shows the server's message and stores no user. */
	@Test
	public void wrongPasswordStoresNoUser() throws Exception {
		JSONObject u = user(true);
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		type(login, R.id.ed_phoneNum, u.optString("mobile"));
		type(login, R.id.ed_password, "wrong");
		login.findViewById(R.id.bt_login).performClick();
		// The toast text comes from the server's reply, so awaiting it also waits for the request
		// to complete.
		awaitToast("密码错误");
		assertEquals("0", prefs("UserId"));
	}

	/** QQ sign-in through the stand-in creates the account; without an account it fails. */
	@Test
	public void thirdPartyLogIn() {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.outher_qq).performClick();
		// With neither OAuth property set, authorisation fails on the click itself, so the toast
		// is checked without waiting.
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

		// These properties supply the uid and nick that the QQ sign-in reports; the @After method
		// clears them.
		System.setProperty("examination.oauth.uid", "qq-openid-77");
		System.setProperty("examination.oauth.nick", "企鹅");
		login.findViewById(R.id.outher_qq).performClick();
		TestServer.await(login::isFinishing);
		// The server-created user is looked up by the id the app saved, then checked for the QQ id
		// and nick.
		JSONObject u = store().users.get(prefs("UserId"));
		assertEquals("qq-openid-77", u.optString("third_party_id"));
		assertEquals("企鹅", u.optString("user_nick"));
		assertEquals("qq", prefs("platform"));
		started(login, Consummate_Information_Activity.class);
	}

	/** Forgotten password: code, new password, then log in with it. */
	@Test
	public void resetPassword() throws Exception {
		JSONObject u = user(true);
		Forget_Activity forget = Robolectric.buildActivity(Forget_Activity.class).setup().get();
		type(forget, R.id.reset_PhoneNumber, u.optString("mobile"));
		forget.findViewById(R.id.forget_vcode).performClick();
		awaitToast("验证码已发送,请注意查看哦");
		// The reset code is filed under the reset: prefix, apart from register codes for the same
		// mobile.
		type(forget, R.id.reset_PhoneCode, store().codes.get("reset:" + u.optString("mobile")));
		forget.findViewById(R.id.forget_regist).performClick();
		TestServer.await(forget::isFinishing);

		// Built from the Intent that Forget_Activity started, so it receives whatever extras the
		// reset passed on.
		Update_Activity update = Robolectric.buildActivity(Update_Activity.class, started(forget, Update_Activity.class)).setup().get();
		type(update, R.id.update_password1, "newpass");
		type(update, R.id.update_password2, "newpass");
		update.findViewById(R.id.update_regist).performClick();
		TestServer.await(update::isFinishing);

		Login_Activity login = Robolectric.buildActivity(Login_Activity.class, started(update, Login_Activity.class)).setup().get();
		type(login, R.id.ed_phoneNum, u.optString("mobile"));
		type(login, R.id.ed_password, "newpass");
		login.findViewById(R.id.bt_login).performClick();
		TestServer.await(login::isFinishing);
		assertEquals(u.optString("user_id"), prefs("UserId"));
		// A complete profile hands the volunteer tab resultCode 3.
		assertEquals(3, shadowOf(login).getResultCode());
	}

	/** The first profile, with a province picked on the wheel, reaches the server. */
	@Test
	public void completeProfile() throws Exception {
		// An incomplete user, logged in through preferences alone, which is the state right after
		// a first mobile log-in.
		JSONObject u = user(false);
		loggedIn(u);
		ActivityController<Consummate_Information_Activity> screen = Robolectric.buildActivity(Consummate_Information_Activity.class,
				new Intent(app(), Consummate_Information_Activity.class).putExtra("is_update", true).putExtra("is_focus", "0")).setup();
		Consummate_Information_Activity c = screen.get();
		// The screen shows a dialog while its opening request runs; typing waits until that dialog
		// is gone.
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(c, R.id.ed_UserName, "新同学");
		type(c, R.id.ed_UserFraction, "450");
		type(c, R.id.ed_UserPrecedence, "12000");

		c.findViewById(R.id.lay_Usercity).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Lets the dialog lay out, so the wheel's item views have heights before the scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		WheelView wheel = (WheelView) picker.findViewById(R.id.wheel_view_wv);
		// Scrolling by ten item heights lands on index 10. The asserts expect that entry to be the
		// province sent as prov_id 11.
		wheel.scrollTo(0, 10 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height);
		// A bare ACTION_UP is enough to make the wheel settle on the scrolled item and report it.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button, so the chosen name is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("江苏", ((TextView) c.findViewById(R.id.select_UserCity)).getText().toString());
		// Back from the camera or the picker, what was chosen stays.
		screen.pause().stop().restart().start().resume();
		assertEquals("江苏", ((TextView) c.findViewById(R.id.select_UserCity)).getText().toString());

		// The upload must carry the typed name and rank and the picked province. Afterwards both
		// the stored user and the UserCityNameId preference hold 11.
		c.findViewById(R.id.bt_upload).performClick();
		TestServer.await(c::isFinishing);
		assertEquals("11", u.optString("prov_id"));
		assertEquals("新同学", u.optString("user_nick"));
		assertEquals("12000", u.optString("loca"));
		assertEquals("1", u.optString("complete_info"));
		assertEquals("11", prefs("UserCityNameId"));
	}

	/** A picker left with back keeps the shown choice; the year picker, before the years are in, picks nothing. */
	@Test
	public void profilePickersKeepTheShownChoice() throws Exception {
		JSONObject u = user(false);
		loggedIn(u);
		Consummate_Information_Activity c = Robolectric.buildActivity(Consummate_Information_Activity.class,
				new Intent(app(), Consummate_Information_Activity.class).putExtra("is_update", true).putExtra("is_focus", "0"))
				.create().start().postCreate(null).resume().get();
		c.findViewById(R.id.lay_UserYear).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals("2017", ((TextView) c.findViewById(R.id.select_UserYear)).getText().toString());
		// Waits until no thread named HttpUtils remains, so no late answer can change the screen
		// after this point.
		TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpUtils")));

		c.findViewById(R.id.lay_UserIdentity).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		WheelView wheel = (WheelView) picker.findViewById(R.id.wheel_view_wv);
		// One item height selects the second entry. The dialog is then cancelled instead of
		// confirmed.
		wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height);
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		picker.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("家长", ((TextView) c.findViewById(R.id.select_UserIdentity)).getText().toString());
		type(c, R.id.ed_UserName, "家长甲");
		type(c, R.id.ed_UserPrecedence, "9000");
		c.findViewById(R.id.bt_upload).performClick();
		TestServer.await(c::isFinishing);
		// The cancelled picker's shown choice reached the server as identity "1".
		assertEquals("1", u.optString("identity"));
	}

	/** Editing the profile: a score over the province's cap is refused before anything is sent. */
	@Test
	public void editRefusesScoreOverCap() throws Exception {
		JSONObject u = user(true);
		loggedIn(u);
		// The cap check uses the province from preferences, while the server user's prov_id stays
		// 1.
		PreferenceUtils.setPrefString(app(), "UserCityNameId", "11");
		Consummate_Information_Activity c = Robolectric.buildActivity(Consummate_Information_Activity.class,
				new Intent(app(), Consummate_Information_Activity.class).putExtra("is_update", false).putExtra("is_focus", "1")).setup().get();
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(c, R.id.ed_UserFraction, "500");
		type(c, R.id.ed_UserPrecedence, "100");
		c.findViewById(R.id.bt_upload).performClick();
		// Checked without awaiting, because the refusal happens on the click itself.
		assertEquals("江苏省最高分数为480分,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("1", u.optString("prov_id"));
	}

	/** A gallery picture goes through Show_ImageActivity and is uploaded as the avatar. */
	@Test
	public void changeAvatarFromGallery() throws Exception {
		JSONObject u = user(true);
		loggedIn(u);
		Consummate_Information_Activity c = Robolectric.buildActivity(Consummate_Information_Activity.class,
				new Intent(app(), Consummate_Information_Activity.class).putExtra("is_update", false).putExtra("is_focus", "0")).setup().get();
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		c.findViewById(R.id.Con_UserImg).performClick();
		// Clicks the chooser entry labelled 图库, found by its text in the dialog's view tree.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库").performClick();
		Intent pick = started(c, Show_ImageActivity.class);

		File photo = new File(app().getCacheDir(), "photo.png");
		// A real PNG from the app's resources is copied into the cache, so the picked file can be
		// decoded.
		Files.copy(Paths.get("src/main/res/drawable/user_icon.png"), photo.toPath());
		Show_ImageActivity show = Robolectric.buildActivity(Show_ImageActivity.class, pick).setup().get();
		// As it starts, Show_ImageActivity opens the system content picker for a result.
		Intent chooser = shadowOf(show).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
		// Answers the picker with a file Uri; the activity must then finish with result code 2.
		shadowOf(show).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(show.isFinishing());
		assertEquals(2, shadowOf(show).getResultCode());

		// Passes that result back to the profile screen under the Intent it started, which sets
		// off the upload.
		shadowOf(c).receiveResult(pick, 2, shadowOf(show).getResultIntent());
		awaitToast("头像上传成功！");
		// The server stores the avatar as a URL on its own address, and the app keeps the same
		// value under image.
		assertTrue(u.optString("img").startsWith(TestServer.server().url()));
		assertEquals(u.optString("img"), prefs("image"));
		// Picking again and cancelling uploads nothing.
		ShadowToast.reset();
		c.findViewById(R.id.Con_UserImg).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库").performClick();
		shadowOf(c).receiveResult(started(c, Show_ImageActivity.class), Activity.RESULT_CANCELED, null);
		// Waiting for the HttpUtils threads to end before counting toasts means a late upload
		// would still be caught.
		TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpUtils")));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Leaving an unfinished profile logs out; a third-party sign-out that fails keeps the user. */
	@Test
	public void logOut() throws Exception {
		JSONObject u = user(false);
		loggedIn(u);
		// Platform qq sends leaving through the QQ sign-out.
		PreferenceUtils.setPrefString(app(), "platform", "qq");
		Consummate_Information_Activity c = Robolectric.buildActivity(Consummate_Information_Activity.class,
				new Intent(app(), Consummate_Information_Activity.class).putExtra("is_update", true).putExtra("is_focus", "0")).setup().get();
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		c.findViewById(R.id.consummate_back).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button_dialog_confirm).performClick();
		assertEquals("解除授权失败", ShadowToast.getTextOfLatestToast());
		assertEquals(u.optString("user_id"), prefs("UserId"));

		PreferenceUtils.setPrefString(app(), "platform", "");
		// Profile choices are seeded so the log-out can be shown to remove them.
		PreferenceUtils.setPrefString(app(), "UserYear", "2019");
		PreferenceUtils.setPrefString(app(), "UserSubjectId", "1");
		PreferenceUtils.setPrefString(app(), "UserSexId", "2");
		c.findViewById(R.id.consummate_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_confirm).performClick();
		assertEquals("0", prefs("UserId"));
		// UserNick is overwritten with an empty string rather than removed, unlike the three
		// profile keys checked below.
		assertEquals("", PreferenceUtils.getPrefString(app(), "UserNick", "x"));
		// The next account starts from the defaults, not from this one's profile.
		for (String key : new String[] {"UserYear", "UserSubjectId", "UserSexId"}) {
			assertEquals(key, "x", PreferenceUtils.getPrefString(app(), key, "x"));
		}
		assertTrue(c.isFinishing());
	}
}
