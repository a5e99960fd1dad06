/*
 * Robolectric tests for the community tab inside MainTabActivity, and for the JSON parsing of the
 * post list. login writes the preferences that mark a user as signed in; CircleTest and
 * UserPagesTest reuse it through a static import. newest works out the expected first post from
 * the server's article table instead of hard-coding an id, because tests in other classes share
 * that server and may add posts. Most tests open MainTabActivity with isPush "1" and then check
 * both the rendered rows and the stored article or circle objects.
 */
package com.zenratro.examination.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Circle_List_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.utils.JsonUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community tab: the feed, my circles, liking a card, their gates. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/**
	 * commit writes synchronously, so the preferences are in place before the next activity is
	 * built. In these tests user "0" acts as signed out and user "9" as a user who follows no
	 * circle.
	 */
	static void login(String userId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", userId).putBoolean("isComplete", true).commit();
	}

	/** The community tab's feed, newest post first; a row opens the card's details. */
	@Test
	public void feedListsNewestFirstAndOpensCard() {
		login("1");
		// The tests rely on isPush "1" to land on the community tab, where com_ListView is found.
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "1")).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.com_ListView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Row 1, not row 0, holds the first post here, as in the other feed tests.
		View row = list.getAdapter().getView(1, null, list);
		// The expected first row is the newest post across circles 1 to 7.
		JSONObject newest = newest(Arrays.asList("1", "2", "3", "4", "5", "6", "7"));
		assertEquals(newest.optString("title"), ((TextView) row.findViewById(R.id.more_com_title)).getText().toString());
		// The click must start the details screen with the post's id passed as ArticleId.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(Card_DeatilsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newest.optString("id"), next.getStringExtra("ArticleId"));
	}

	/** A like counts once per user and is taken back; the row shows the count the server keeps. */
	@Test
	public void likeCountsOnceAndIsTakenBack() {
		login("2");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "1")).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.com_ListView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// The row's id links the adapter item to the stored article whose laud field the server
		// changes.
		String id = ((Circle_LookListBean) list.getAdapter().getItem(1)).getId();
		JSONObject post = TestServer.server().store.table("article").get(id);
		// Declared final so the await lambdas can use it.
		final int before = post.optInt("laud");
		// zan rebuilds the row on each call, so the second click lands on a view that shows the
		// updated state.
		zan(list).performClick();
		TestServer.await(() -> zan(list).getText().toString().equals(String.valueOf(before + 1)));
		assertEquals(before + 1, post.optInt("laud"));
		// A second click by the same user must take the like back, bringing laud to its starting
		// value rather than to before + 2.
		zan(list).performClick();
		TestServer.await(() -> zan(list).getText().toString().equals(String.valueOf(before)));
		assertEquals(before, post.optInt("laud"));
	}

	/** Leaving the community tab while its Q&A page was never shown closes cleanly. */
	@Test
	public void leavingBeforeThePagesShow() {
		// Only the lifecycle is driven here; the test passes if pause, stop and destroy throw
		// nothing while the tab's pages were never shown.
		Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("isPush", "1")).setup().pause().stop().destroy();
	}

	/** A post whose author is gone still lists, with no author. */
	@Test
	public void postWithoutAuthorStillLists() {
		// The JSON item has only an id and a title and no author field, and getLookList must still
		// build one bean from it.
		List<Circle_LookListBean> posts = JsonUtils.getLookList("{\"code\":\"0\",\"data\":[{\"id\":\"1\",\"title\":\"无作者\"}]}");
		assertEquals(1, posts.size());
		assertEquals("无作者", posts.get(0).getTitle());
	}

	/** The post with the largest id in the given circles (other tests may have posted). */
	static JSONObject newest(List<String> circles) {
		// Scans every stored article and compares ids as longs, so "10" beats "9". It returns null
		// when no article belongs to the given circles, and then the callers' optString throws a
		// NullPointerException.
		JSONObject newest = null;
		for (JSONObject p : TestServer.server().store.table("article").values()) {
			if (circles.contains(p.optString("circle_id")) && (newest == null || p.optLong("id") > newest.optLong("id"))) {
				newest = p;
			}
		}
		return newest;
	}

	/**
	 * Returns row 1's like-count view, rebuilt from the adapter on each call.
	 */
	private static TextView zan(ListView list) {
		return (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.more_com_zanNum);
	}

	/** My circles: the followed circles' posts and the strip of followed circles, which opens a circle. */
	@Test
	public void myCirclesShowFollowedCirclesAndTheirPosts() {
		login("1");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "1")).setup().get();
		// Runs the pending main-looper tasks so the tab's pager exists before it is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TestServer.await(() -> tab.findViewById(R.id.community_viewPager) != null);
		// tv_tab_myCard switches to my circles; the asserts below expect user 1 to follow circles
		// 1, 3 and 4.
		tab.findViewById(R.id.tv_tab_myCard).performClick();
		final ListView posts = (ListView) tab.findViewById(R.id.myCircle_ListView);
		final AdapterView<?> strip = (AdapterView<?>) tab.findViewById(R.id.in_CircleListView);
		TestServer.await(() -> posts.getAdapter().getCount() > 0 && strip.getAdapter() != null);
		// Every listed post must belong to one of those circles, and the failing post's circle id
		// becomes the assertion message.
		for (int i = 0; i < posts.getAdapter().getCount(); i++) {
			Circle_LookListBean p = (Circle_LookListBean) posts.getAdapter().getItem(i);
			assertTrue(p.getCircle_id(), Arrays.asList("1", "3", "4").contains(p.getCircle_id()));
		}
		assertEquals(newest(Arrays.asList("1", "3", "4")).optString("id"), ((Circle_LookListBean) posts.getAdapter().getItem(0)).getId());
		// The strip's first entry must open Circle_Home_Activity for circle 1.
		strip.performItemClick(strip.getAdapter().getView(0, null, strip), 0, 0);
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(Circle_Home_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("Circle_Id"));
	}

	/** Logged out, a like opens the login and counts nothing; following no circle, my circles opens the circle list. */
	@Test
	public void gatesSendToLoginAndToCircleList() {
		// As user 0, who counts as signed out, a like must start Login_Activity and leave laud
		// unchanged.
		login("0");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "1")).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.com_ListView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		JSONObject post = TestServer.server().store.table("article").get(((Circle_LookListBean) list.getAdapter().getItem(1)).getId());
		int before = post.optInt("laud");
		zan(list).performClick();
		assertEquals(Login_Activity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		assertEquals(before, post.optInt("laud"));

		// User 9 follows no circle, so tapping my circles starts Circle_List_Activity with tagId
		// "1".
		login("9");
		MainTabActivity other = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "1")).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// other is a new activity, so the wait is on its own list and not on the first tab's list.
		TestServer.await(() -> ((ListView) other.findViewById(R.id.com_ListView)).getAdapter().getCount() > 2);
		other.findViewById(R.id.tv_tab_myCard).performClick();
		Intent next = shadowOf(other).getNextStartedActivity();
		assertEquals(Circle_List_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("tagId"));
	}
}
