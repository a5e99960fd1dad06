/*
 * Checks the tab bar of MainTabActivity and the ways other code picks its pages: intent extras,
 * broadcasts and the launch screen Animation's push routing, plus the double-back exit. Activities
 * are built with Robolectric against the TestServer backend. Page state is read through
 * communityPage() and the information tab's pager. backTwiceLeaves swaps in a SecurityManager so
 * the exit call surfaces as an exception the test can catch, and puts the previous manager back
 * afterwards.
 */
package com.zenratro.examination.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.*;
import com.zenratro.examination.utils.PreferenceUtils;

import java.security.Permission;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tab bar of MainTabActivity, the extras and broadcasts that pick its pages, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** Each tab button shows its own fragment and hides the others, also when tapped again. */
	@Test
	public void eachTabShowsItsFragment() {
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Home comes first and last, so it is re-selected after the other four. indexOf returns
		// the first match, so the last home still maps to mainhomeFragment.
		RadioButton[] buttons = {a.btn_main_home, a.btn_main_interact, a.btn_main_volunteer, a.btn_main_information, a.btn_main_mine, a.btn_main_home};
		for (RadioButton b : buttons) {
			b.performClick();
			Fragment[] tabs = {a.mainhomeFragment, a.mainPromotionFragment, a.mainVolunteerFragment, a.mainSearchFragment, a.mainMineFragment};
			Fragment shown = tabs[java.util.Arrays.asList(buttons).indexOf(b)];
			assertTrue(b.isChecked());
			assertTrue(shown.isResumed());
			ViewGroup container = (ViewGroup) a.findViewById(R.id.container);
			for (int i = 0; i < container.getChildCount(); i++) {
				View v = container.getChildAt(i);
				// Every child of the container must be visible exactly when it is the chosen
				// fragment's view.
				assertEquals(v == shown.getView(), v.getVisibility() == View.VISIBLE);
			}
		}
	}

	/** The mine tab's dot shows while the user has an unread message, and not once all are read. */
	@Test
	public void mineTabDotShowsUnreadMessages() throws Exception {
		// Only user 2's messages are set unread, and user 2 is the stored user, so the dot has
		// unread messages to show.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "2");
		for (org.json.JSONObject m : TestServer.server().store.table("message").values()) {
			if ("2".equals(m.optString("user_id"))) {
				m.put("read", "0");
			}
		}
		org.robolectric.android.controller.ActivityController<MainTabActivity> c =
				Robolectric.buildActivity(MainTabActivity.class).setup();
		View dot = c.get().findViewById(R.id.mine_red_point);
		TestServer.await(() -> dot.getVisibility() == View.VISIBLE);
		for (org.json.JSONObject m : TestServer.server().store.table("message").values()) {
			m.put("read", "1");
		}
		// With every message now marked read, pausing and resuming comes before the dot is
		// expected INVISIBLE, not GONE.
		c.pause().resume();
		TestServer.await(() -> dot.getVisibility() == View.INVISIBLE);
	}

	/** isPush "1" to "5" pick the community, volunteer, information and mine tabs; "5" the Q&A page. */
	@Test
	public void isPushSelectsTab() {
		for (int push = 1; push <= 5; push++) {
			MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class,
					new Intent().putExtra("isPush", String.valueOf(push))).setup().get();
			// expected[push - 1] maps 1 to community, 2 to volunteer, 3 to information, 4 to mine
			// and 5 to community again. Push 5 also puts the community pager on page 1.
			RadioButton[] expected = {a.btn_main_interact, a.btn_main_volunteer, a.btn_main_information, a.btn_main_mine, a.btn_main_interact};
			assertTrue(expected[push - 1].isChecked());
			assertFalse(a.btn_main_home.isChecked());
			if (push == 5) {
				assertEquals(1, communityPage(a));
			}
		}
	}

	/** "资讯分类列表" turns the information tab to DSApplication.data; "问答列表" the community tab to Q&A. */
	@Test
	public void broadcastsSelectTheirPages() {
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Checking both tabs first gives their fragments views. The wait then makes sure the
		// information pager has more than two pages, so index 2 exists before the broadcasts.
		a.btn_main_interact.setChecked(true);
		a.btn_main_information.setChecked(true);
		ViewPager info = (ViewPager) a.mainSearchFragment.getView().findViewById(R.id.pager);
		TestServer.await(() -> info.getAdapter().getCount() > 2);
		a.btn_main_home.setChecked(true);

		// The page is set in DSApplication.data before the broadcast, since the intent carries no
		// page; idle() then delivers both broadcasts.
		DSApplication.data = 2;
		a.sendBroadcast(new Intent("资讯分类列表"));
		a.sendBroadcast(new Intent("问答列表"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, info.getCurrentItem());
		assertEquals(1, communityPage(a));
	}

	/** The first back only warns; a second within 2 s closes every screen and ends the process. */
	@Test
	public void backTwiceLeaves() {
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出高考升学帮", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		SecurityManager old = System.getSecurityManager();
		// checkPermission allows everything so the old manager can be put back. checkExit turns
		// the exit into an exception carrying its status, which must be 0.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("a second back must leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The activity must be finishing even though the exit itself was stopped.
		assertTrue(a.isFinishing());
	}

	/** Animation's push extras: when its fade ends, tagId 0-10 open what it writes for each. */
	@Test
	public void animationRoutesPushTags() {
		// Rows are indexed by tagId. The value "3" in most extras is the meassage extra passed
		// through, and tag 0's null key checks only the component.
		Object[][] routes = {
				{MainTabActivity.class, null, null},
				{Url_Activity.class, "intentUrl", "3"},
				{Circle_List_Activity.class, "tagId", "1"},
				{Circle_Home_Activity.class, "Circle_Id", "3"},
				{MainTabActivity.class, "isPush", "3"},
				{Information_DeatilsActivity.class, "Infor_Id", "3"},
				{MainTabActivity.class, "isPush", "2"},
				{MainTabActivity.class, "isPush", "4"},
				{Card_DeatilsActivity.class, "ArticleId", "3"},
				{MainTabActivity.class, "isPush", "3"},
				{Special_Activity.class, "SpecialId", "3"}};
		for (int tag = 0; tag < routes.length; tag++) {
			Animation a = Robolectric.buildActivity(Animation.class, new Intent().putExtra("tagId", String.valueOf(tag))
					.putExtra("meassage", "3").putExtra("Title", "t").putExtra("Content", "c")).setup().get();
			// Running the main looper for 2100 ms carries it past the fade, after which the next
			// started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) routes[tag][0]).getName(), next.getComponent().getClassName());
			if (routes[tag][1] != null) {
				assertEquals(routes[tag][2], next.getStringExtra((String) routes[tag][1]));
			}
		}
		// tag 9 hands the information tab its page
		assertEquals(3, DSApplication.data);
	}

	/**
	 * Gives the current page of the community tab's pager; page 1 is the page that push 5, the Q&A
	 * broadcast and the more-questions item select.
	 */
	static int communityPage(MainTabActivity a) {
		return ((ViewPager) a.mainPromotionFragment.getView().findViewById(R.id.community_viewPager)).getCurrentItem();
	}
}
