/*
 * Drives the mine fragment of MainTabActivity and SetActivity under Robolectric, and asserts on
 * views, started intents, toasts and stored preferences. TestServer.server() is called once per
 * class before any activity is built. logIn() writes the preferences of a finished login for user
 * 1. mine() opens the tab, and routes() taps a table of views and checks the screen each one
 * starts. routes() takes the started intents one at a time, so every tapped view must start one
 * activity before the next tap. One test first edits TestServer's message store so that the unread
 * dot has something to show.
 */
package com.zenratro.examination.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.*;
import com.zenratro.examination.utils.EmbellishDialog;
import com.zenratro.examination.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab in both states with its entries, and SetActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** User 1 as Login_Activity leaves a completed login. */
	static void logIn() {
		// Preferences go through the application context, so every activity built afterwards reads
		// these same values.
		Context c = RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(c, "UserId", "1");
		PreferenceUtils.setPrefString(c, "UserNick", "小明");
		PreferenceUtils.setPrefString(c, "UserCityName", "北京");
		PreferenceUtils.setPrefString(c, "UserSubjectName", "理科");
		PreferenceUtils.setPrefString(c, "UserIdentity", "考生");
		// UserPrecedence is what the member view shows in User_Number; a guest sees "--" there
		// instead.
		PreferenceUtils.setPrefString(c, "UserPrecedence", "3500");
		// An empty platform is the case where the log out in settings goes through;
		// settingsLogOutKeepsAnUnrevokedLogin writes "qq" instead, and the log out is refused.
		PreferenceUtils.setPrefString(c, "platform", "");
		PreferenceUtils.setPrefBoolean(c, "isComplete", true);
	}

	static ActivityController<MainTabActivity> mine() {
		// With isPush "4" the built activity holds the mine fragment that the tests read through
		// mainMineFragment; setup() carries it through create, start and resume.
		return Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("isPush", "4")).setup();
	}

	/** Taps each view and checks the screen it starts, with one extra where it gives one. */
	static void routes(Activity a, View v, Object[][] routes) {
		// Example: the row {R.id.tv_login, Login_Activity.class} clicks tv_login and expects the
		// next started intent to name Login_Activity.
		for (Object[] r : routes) {
			v.findViewById((Integer) r[0]).performClick();
			// getNextStartedActivity removes the oldest started intent, so each tap is matched to
			// its own intent; a tap that starts nothing leaves null and fails on getComponent().
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
			// A longer row holds an extra's name at index 2 and its expected value at index 3, so
			// {phone_Regist, Regist_Activity, "flag", "2"} expects flag "2".
			if (r.length > 2) {
				assertEquals(r[3], next.getStringExtra((String) r[2]));
			}
		}
	}

	@Test
	public void guestSeesLoginEntries() {
		MainTabActivity a = mine().get();
		View v = a.mainMineFragment.getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.party_login).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.self_msg).getVisibility());
		assertEquals("--", ((TextView) v.findViewById(R.id.User_Number)).getText().toString());
		routes(a, v, new Object[][] {
				{R.id.tv_login, Login_Activity.class},
				{R.id.phone_Regist, Regist_Activity.class, "flag", "2"},
				{R.id.login_weibo, Login_Activity.class, "isSina", "1"},
				// a member's entry asks a guest to log in
				{R.id.m_Collection_Card, Login_Activity.class},
				{R.id.m_More_Set, SetActivity.class},
				{R.id.mine_feed_back, FeedBack_Activity.class},
				{R.id.mine_help_center, Help_Center_Activity.class}});
	}

	@Test
	public void memberSeesProfileAndEntries() throws Exception {
		// user 1 has an unread message in the replacement (other tests may have read them)
		for (org.json.JSONObject m : TestServer.server().store.table("message").values()) {
			if ("1".equals(m.optString("user_id"))) {
				m.put("read", "0");
			}
		}
		// The login preferences must exist before mine() builds the activity, because the tab
		// shows the member view right after setup.
		logIn();
		MainTabActivity a = mine().get();
		View v = a.mainMineFragment.getView();
		assertEquals(View.GONE, v.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.self_msg).getVisibility());
		assertEquals("小明", ((TextView) v.findViewById(R.id.userName)).getText().toString());
		assertEquals("北京", ((TextView) v.findViewById(R.id.user_city)).getText().toString());
		assertEquals("3500", ((TextView) v.findViewById(R.id.User_Number)).getText().toString());
		// The dot appears only after the server has replied, so the test waits for it before
		// tapping anything. The last route, m_More_meassage, is the tap that hides it again.
		TestServer.await(() -> v.findViewById(R.id.iv_new_Msg).getVisibility() == View.VISIBLE);
		routes(a, v, new Object[][] {
				{R.id.head_pic, Consummate_Information_Activity.class, "is_focus", "0"},
				{R.id.set_mark, Consummate_Information_Activity.class, "is_focus", "1"},
				{R.id.m_Card, MySendActivity.class},
				{R.id.m_Comments, MyCommentsActivity.class},
				{R.id.m_Collection_Card, MyCollectActivity.class},
				{R.id.m_Collection_Information, Collection_Information_Activity.class},
				{R.id.m_Collection_School, Collection_School_Activity.class},
				{R.id.m_Collection_major, Collection_Major_Activity.class},
				{R.id.m_More_meassage, MyMeassageActivity.class}});
		// After opening my messages the dot is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, v.findViewById(R.id.iv_new_Msg).getVisibility());
	}

	/** Settings' log out clears the login as justOut() does; back on the mine tab, the guest entries show. */
	@Test
	public void settingsLogOut() {
		logIn();
		ActivityController<MainTabActivity> tab = mine();
		View v = tab.get().mainMineFragment.getView();
		v.findViewById(R.id.m_More_Set).performClick();
		// The tab is paused as it would be while SetActivity covers it, so the resume further down
		// makes it show the logged-out state.
		tab.pause();
		// SetActivity is built from the intent that the tap started, so it receives whatever
		// extras the mine tab put on it.
		SetActivity s = Robolectric.buildActivity(SetActivity.class, shadowOf(tab.get()).getNextStartedActivity()).setup().get();
		s.findViewById(R.id.out_login).performClick();
		assertTrue(s.isFinishing());
		// Each read uses a default unlike the expected value, so a pass proves the value was
		// written. For example, UserNick read with default "x" must come back "", and isComplete
		// read with default true must be false.
		assertEquals("0", PreferenceUtils.getPrefString(s, "UserId", ""));
		assertEquals("", PreferenceUtils.getPrefString(s, "UserNick", "x"));
		assertEquals("0", PreferenceUtils.getPrefString(s, "UserMark", ""));
		assertFalse(PreferenceUtils.getPrefBoolean(s, "isComplete", true));
		tab.resume();
		// The view v taken before the log out is read again; the fragment updates it in place on
		// resume.
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.self_msg).getVisibility());
	}

	/** A QQ login whose grant can't be revoked stays logged in, as in justOut(). */
	@Test
	public void settingsLogOutKeepsAnUnrevokedLogin() {
		logIn();
		// With platform "qq" the grant can't be revoked here, so the log out shows the failure
		// toast and clears nothing.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "platform", "qq");
		// Built straight from its class without an intent, since nothing from the mine tab is
		// needed.
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		s.findViewById(R.id.out_login).performClick();
		assertEquals("解除授权失败", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		// UserId is still "1", the value logIn() wrote.
		assertEquals("1", PreferenceUtils.getPrefString(s, "UserId", ""));
	}

	/** The switch writes ExaMsgSwitch and lets push messages through or not. */
	@Test
	public void settingsPushSwitch() throws Exception {
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		ToggleButton toggle = (ToggleButton) s.findViewById(R.id.Tog_btn);
		// One push with an empty custom body and param "首页", delivered once with the switch off
		// and once with it on.
		String message = "{\"body\":{\"custom\":\"\"},\"extra\":{\"param\":\"首页\"}}";
		// The switch starts checked before this test has written ExaMsgSwitch.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// As with the log out reads, the default passed is the opposite of the expected value, so
		// only a stored false passes here and only a stored true passes below.
		assertFalse(PreferenceUtils.getPrefBoolean(s, "ExaMsgSwitch", true));
		// deliver returns false while the switch is off and true once it is on again.
		assertFalse(PushAgent.getInstance(s).deliver(message));
		toggle.performClick();
		assertTrue(PreferenceUtils.getPrefBoolean(s, "ExaMsgSwitch", false));
		assertTrue(PushAgent.getInstance(s).deliver(message));
	}

	/** Clear cache empties the image loader's disk cache and shows its new size. */
	@Test
	public void settingsClearCache() throws IOException {
		// Emptying the cache first leaves the single file written below as its only content, so
		// the size shown is just that file.
		ImageLoader.getInstance().clearDiskCache();
		File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "cached"))) {
			// 1024 * 1024 zero bytes is 1,048,576 bytes, which SetActivity shows as "1.00M".
			out.write(new byte[1024 * 1024]);
		}
		// SetActivity is built after the file exists, because it reads the cache size while being
		// set up.
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		TextView size = (TextView) s.findViewById(R.id.cache_Num);
		assertEquals("1.00M", size.getText().toString());
		s.findViewById(R.id.lay_clear_cache).performClick();
		// The label changes to "0.00M" on the click itself, with no wait.
		assertEquals("0.00M", size.getText().toString());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(dir, "cached").exists());
	}

	/** Help, feedback and about open; the version row marks and offers version 2. */
	@Test
	public void settingsEntriesAndVersion() {
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		routes(s, s.getWindow().getDecorView(), new Object[][] {
				{R.id.lay_help_center, Help_Center_Activity.class},
				{R.id.lay_feedback, FeedBack_Activity.class},
				{R.id.lay_about, About_Activity.class}});
		// About_Activity shows version "1.0", which the version row then marks as older than the
		// one offered.
		About_Activity about = Robolectric.buildActivity(About_Activity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.ver_num)).getText().toString());
		// The new-version mark shows only after the server's reply, so the test waits for it
		// before tapping the row.
		TestServer.await(() -> s.findViewById(R.id.iv_new_vison).getVisibility() == View.VISIBLE);
		s.findViewById(R.id.lay_now_version).performClick();
		// The dialog also follows a reply, so the test waits until the latest dialog is an
		// EmbellishDialog before reading its title.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof EmbellishDialog);
		assertEquals("有新版本啦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title1)).getText().toString());
	}
}
