/*
 * Exercises the home tab of MainTabActivity against the TestServer backend. home() builds the
 * activity and passes TestServer.await a condition that holds only once every home feed has filled
 * its view. loggedIn() adds user 1 and a first load of the information tab's pages. Routing tests
 * tap a view and pass a route to expect(). expect() either reads the next started intent from the
 * activity's shadow, or checks that a tab button is checked and no screen started.
 */
package com.zenratro.examination.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.*;
import com.zenratro.examination.bean.FunctionBean;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.utils.EmbellishDialog;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.widget.CycleViewPager;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feeds and their routes, and the version prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** MainTabActivity on its home tab, once every home request has been answered. */
	static ActivityController<MainTabActivity> home() {
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		View v = c.get().mainhomeFragment.getView();
		// Each clause watches one feed: the post rows, the function grid adapter, the headline
		// block's children, the exam-day text, the banner pager adapter and the hot-question rows.
		// Tests may read any of them as soon as home() returns.
		TestServer.await(() -> ((ListView) v.findViewById(R.id.home_ListView)).getCount() > 0
				&& ((GridView) v.findViewById(R.id.function_gridView)).getAdapter() != null
				&& ((ViewGroup) v.findViewById(R.id.top_one)).getChildCount() > 0
				&& ((TextView) v.findViewById(R.id.Examination_time)).length() > 0
				&& pager(c.get()).getAdapter() != null
				&& ((AdapterView<?>) v.findViewById(R.id.HotAsk_ListView)).getAdapter().getCount() > 0);
		return c;
	}

	static ViewPager pager(MainTabActivity a) {
		// The banner pager sits in its own fragment in the activity's fragment manager, not inside
		// the home fragment's view, so it is reached through that fragment's container id.
		return (ViewPager) a.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_ad)
				.getView().findViewById(R.id.viewPager);
	}

	@Test
	public void homeShowsItsFeedsAndPagesThePosts() {
		MainTabActivity a = home().get();
		View v = a.mainhomeFragment.getView();
		// The exam-day text must be one or more digits, so empty text or any non-digit character
		// fails.
		assertTrue(((TextView) v.findViewById(R.id.Examination_time)).getText().toString().matches("\\d+"));
		// The count is eight banners plus two extra pages, which matches bannerRoutesEachType,
		// where banner i sits at page i + 1.
		assertEquals(8 + 2, pager(a).getAdapter().getCount());
		// There are eighteen function items, one per entry of the route table in
		// functionGridRoutesEachType, and Layout_OneFun is expected to be hidden.
		assertEquals(18, ((GridView) v.findViewById(R.id.function_gridView)).getCount());
		assertEquals(View.GONE, v.findViewById(R.id.Layout_OneFun).getVisibility());
		// In each headline block the title is read from child 1, the same child that
		// homeTapsOpenTheirScreens taps to open the first headline.
		TextView first = (TextView) ((ViewGroup) v.findViewById(R.id.top_one)).getChildAt(1).findViewById(R.id.title);
		TextView second = (TextView) ((ViewGroup) v.findViewById(R.id.top_two)).getChildAt(1).findViewById(R.id.title);
		assertEquals("教育部：2017年高考6月7日开考", first.getText().toString());
		assertEquals("多省公布高考报名人数", second.getText().toString());
		// There are five hot questions plus one trailing item, whose clickMore view
		// homeTapsOpenTheirScreens reaches at position 5.
		assertEquals(5 + 1, ((AdapterView<?>) v.findViewById(R.id.HotAsk_ListView)).getAdapter().getCount());

		ListView posts = (ListView) v.findViewById(R.id.home_ListView);
		// The first page holds ten posts. One footer tap must add more. A further tap after the
		// handler's 1 s only shows the all-posts toast and leaves the count at all.
		assertEquals(10, posts.getCount());
		View more = v.findViewById(R.id.xscrollview_footer_content);
		more.performClick();
		TestServer.await(() -> posts.getCount() > 10);
		int all = posts.getCount();
		// the footer takes the next tap once the handler has ended this load (1 s)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		more.performClick();
		TestServer.await(() -> "所有帖子已经为您呈现".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all, posts.getCount());
	}

	/** Each function type opens what MainHomeFragment writes for it; a gated one asks a guest to log in. */
	@Test
	public void functionGridRoutesEachType() {
		ActivityController<MainTabActivity> c = loggedIn();
		MainTabActivity a = c.get();
		GridView grid = (GridView) a.mainhomeFragment.getView().findViewById(R.id.function_gridView);
		Object[][] routes = {
				{Url_Activity.class, "intentUrl", TestServer.server().store.seedUrl("/files/banner2.png")},
				{a.btn_main_information},
				{Information_DeatilsActivity.class, "Infor_Id", "1"},
				{a.btn_main_interact},
				{Card_DeatilsActivity.class, "reply", "0"},
				{Circle_List_Activity.class, "tagId", "1"},
				{a.btn_main_volunteer},
				{School_Activity.class},
				{Major_Activity.class},
				{Batch_Line_Activity.class, "CityId", "1"},
				{School_Line_Select_Activity.class},
				{Major_Line_Select_Activity.class},
				{a.btn_main_mine},
				{SendCardActivity.class},
				{Circle_Home_Activity.class, "Circle_Id", "1"},
				{a.btn_main_information},
				{Special_Activity.class, "SpecialId", "1"},
				{Campaign_Activity.class}};
		// Routes are indexed by each item's type minus one, not by grid position. For example,
		// type 3 uses routes[2], Information_DeatilsActivity with Infor_Id "1", wherever that item
		// sits in the grid.
		for (int i = 0; i < grid.getCount(); i++) {
			FunctionBean f = (FunctionBean) grid.getAdapter().getItem(i);
			// Home is checked again before each tap, so a tab route is proven by its button
			// becoming checked rather than by a button left checked by the previous item.
			a.btn_main_home.setChecked(true);
			grid.performItemClick(null, i, i);
			expect(a, routes[Integer.parseInt(f.getType()) - 1]);
		}
		// type 16 hands the information tab its page index (param 2)
		TestServer.await(() -> infoPage(a) == 2);

		// The guest id 0 is set and the activity is paused and resumed before the tap, and the
		// item at position 7 must then start Login_Activity instead of its own screen.
		PreferenceUtils.setPrefString(a, "UserId", "0");
		c.pause().resume();
		grid.performItemClick(null, 7, 7);
		expect(a, new Object[] {Login_Activity.class});
	}

	/** Each banner type opens what MainHomeFragment writes for it. */
	@Test
	public void bannerRoutesEachType() {
		MainTabActivity a = loggedIn().get();
		ViewPager pager = pager(a);
		// hold the banner still while each page is tapped
		((CycleViewPager) a.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_ad)).setWheel(false);
		Object[][] routes = {
				{Advertisement_Activity.class, "Param", TestServer.server().store.seedUrl("/files/banner1.png")},
				{Information_DeatilsActivity.class, "Infor_Id", "2"},
				{Card_DeatilsActivity.class, "ArticleId", "1"},
				{School_DeatilsActivity.class, "schoolId", "2"},
				{Major_DeatilsActivity.class, "majorId", "1"},
				{a.btn_main_information},
				{Special_Activity.class, "SpecialId", "1"},
				{Campaign_Activity.class}};
		for (int i = 0; i < routes.length; i++) {
			a.btn_main_home.setChecked(true);
			// in cycle mode banner i sits at page i + 1
			pager.setCurrentItem(i + 1, false);
			// Running the main looper for 100 ms finishes work posted by the page change before
			// the pager's children are scanned.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A ViewPager keeps neighbouring pages as children too, so only the child whose left
			// edge equals the scroll offset, the page on screen, is clicked.
			for (int k = 0; k < pager.getChildCount(); k++) {
				if (pager.getChildAt(k).getLeft() == pager.getScrollX()) {
					pager.getChildAt(k).performClick();
				}
			}
			expect(a, routes[i]);
		}
		// After the banner that routes to the information tab, that tab's pager is expected on
		// page 1.
		TestServer.await(() -> infoPage(a) == 1);
	}

	/** The headline, hot question and post rows, and the fixed buttons, open what MainHomeFragment writes. */
	@Test
	public void homeTapsOpenTheirScreens() {
		MainTabActivity a = loggedIn().get();
		a.btn_main_home.setChecked(true);
		View v = a.mainhomeFragment.getView();
		((ViewGroup) v.findViewById(R.id.top_one)).getChildAt(1).performClick();
		// Child 1 of the first headline block, the one read as the first headline in the feed
		// test, opens its article with Infor_Id "5".
		expect(a, new Object[] {Information_DeatilsActivity.class, "Infor_Id", "5"});
		AdapterView<?> asks = (AdapterView<?>) v.findViewById(R.id.HotAsk_ListView);
		asks.performItemClick(null, 0, 0);
		expect(a, new Object[] {AskDetails_Activity.class, "AskId", "1"});
		ListView posts = (ListView) v.findViewById(R.id.home_ListView);
		posts.performItemClick(null, 0, 0);
		// The expected ArticleId is read from the adapter's first item, so the check does not
		// depend on which post the server lists first.
		expect(a, new Object[] {Card_DeatilsActivity.class, "ArticleId", ((Home_RecommendBean) posts.getAdapter().getItem(0)).getId()});
		// Each row is a view id followed by its route; copyOfRange drops the id before expect()
		// sees the route.
		Object[][] buttons = {
				{R.id.home_search, Home_SearchActivity.class},
				{R.id.school_select, School_Activity.class},
				{R.id.major_select, Major_Activity.class},
				{R.id.University_select, a.btn_main_volunteer},
				{R.id.Number_line, Batch_Line_Activity.class, "SubjectId", "1"},
				{R.id.Decrypt, Information_DeatilsActivity.class, "Infor_Id", "1"},
				{R.id.school_Ranking, Information_DeatilsActivity.class, "Infor_Id", "2"},
				{R.id.subject_Ranking, Information_DeatilsActivity.class, "Infor_Id", "3"},
				{R.id.Encyclopedias, Information_DeatilsActivity.class, "Infor_Id", "4"},
				{R.id.top_img, a.btn_main_information}};
		for (Object[] b : buttons) {
			a.btn_main_home.setChecked(true);
			v.findViewById((Integer) b[0]).performClick();
			expect(a, java.util.Arrays.copyOfRange(b, 1, b.length));
		}
		// the hot questions' last item, like more_askList, opens the community tab's Q&A page
		a.btn_main_home.setChecked(true);
		// getView(5, ...) builds the sixth and last hot-question row only to reach its clickMore
		// view, and idle() runs the queued main-looper work before the tab and page are checked.
		asks.getAdapter().getView(5, null, asks).findViewById(R.id.clickMore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		expect(a, new Object[] {a.btn_main_interact});
		assertEquals(1, MainTabTest.communityPage(a));
	}

	/** A post row's author, circle and reply open their screens; praise likes and unlikes through the replacement. */
	@Test
	public void homePostRowActions() {
		PreferenceUtils.setPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "UserId", "1");
		MainTabActivity a = home().get();
		ListView posts = (ListView) a.mainhomeFragment.getView().findViewById(R.id.home_ListView);
		Home_RecommendBean post = (Home_RecommendBean) posts.getAdapter().getItem(0);
		// The row is built by the adapter for item 0, so its clicks act on post, the bean that the
		// praise assertions read.
		View row = posts.getAdapter().getView(0, null, posts);
		row.findViewById(R.id.home_image).performClick();
		expect(a, new Object[] {Self_Home_Page_Activity.class, "userId", post.getUser_Id()});
		row.findViewById(R.id.home_flag).performClick();
		expect(a, new Object[] {Circle_Home_Activity.class, "Circle_Id", post.getCircle_id()});
		row.findViewById(R.id.home_msgNum).performClick();
		expect(a, new Object[] {Card_DeatilsActivity.class, "reply", "1"});
		// Praise toggles. Starting from is_laud "0" with laud 4, the first tap must give 5 and the
		// second must bring it back to 4. Starting liked, the first tap takes one off instead.
		String liked = post.getIs_laud();
		int count = Integer.parseInt(post.getLaud());
		row.findViewById(R.id.home_zanNum).performClick();
		TestServer.await(() -> !post.getIs_laud().equals(liked));
		assertEquals(count + (liked.equals("0") ? 1 : -1), Integer.parseInt(post.getLaud()));
		row.findViewById(R.id.home_zanNum).performClick();
		TestServer.await(() -> post.getIs_laud().equals(liked));
		assertEquals(count, Integer.parseInt(post.getLaud()));
	}

	/** The replacement publishes version 2 against versionCode 1: the home tab offers the update. */
	@Test
	public void newerVersionIsOffered() {
		MainTabActivity a = home().get();
		// Other dialogs may be showing too, so the wait and the loop look only for an
		// EmbellishDialog, and the loop keeps the last one shown.
		TestServer.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof EmbellishDialog));
		EmbellishDialog update = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof EmbellishDialog) {
				update = (EmbellishDialog) d;
			}
		}
		assertEquals("有新版本啦", ((TextView) update.findViewById(R.id.tv_dialog_title1)).getText().toString());
		assertTrue(((TextView) update.findViewById(R.id.tv_dialog_content1)).getText().toString().contains("新增专业排行榜"));
		update.findViewById(R.id.button_dialog_confirm1).performClick();
		// Confirming the update must start an intent whose data is the market details link for the
		// app's own package.
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals("market://details?id=com.zenratro.examination", market.getDataString());
	}

	/** On the 9th launch (Start = Contrast) home asks for a rating; declining asks again 12 launches on. */
	@Test
	public void ninthLaunchAsksForARating() {
		// Only Start is set here. Declining the rating must move Contrast from 9 to 9 + 12 = 21.
		PreferenceUtils.setPrefInt(org.robolectric.RuntimeEnvironment.getApplication(), "Start", 9);
		MainTabActivity a = home().get();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// The rating dialog is told apart by having a tv_dialog_title view, while the update
			// dialog uses tv_dialog_title1.
			if (d.findViewById(R.id.tv_dialog_title) != null) {
				assertEquals("评论", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
				d.findViewById(R.id.button_dialog_cancel).performClick();
			}
		}
		assertEquals(21, PreferenceUtils.getPrefInt(a, "Contrast", 9));
	}

	/**
	 * Gives the current page of the information tab's pager, which the banner and function routes
	 * are expected to set.
	 */
	static int infoPage(MainTabActivity a) {
		return ((ViewPager) a.mainSearchFragment.getView().findViewById(R.id.pager)).getCurrentItem();
	}

	/**
	 * Home for user 1, with the information tab's pages loaded once (a first load would itself
	 * choose DSApplication.data, whichever of it and the broadcast comes first).
	 */
	static ActivityController<MainTabActivity> loggedIn() {
		PreferenceUtils.setPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "UserId", "1");
		ActivityController<MainTabActivity> c = home();
		c.get().btn_main_information.setChecked(true);
		TestServer.await(() -> ((ViewPager) c.get().mainSearchFragment.getView().findViewById(R.id.pager)).getAdapter().getCount() > 0);
		return c;
	}

	/** A route is a tab that is now checked, or a screen (with one extra) that was started. */
	static void expect(MainTabActivity a, Object[] route) {
		// getNextStartedActivity removes the intent it returns, so each call sees only what the
		// latest tap started.
		Intent next = shadowOf(a).getNextStartedActivity();
		if (route[0] instanceof RadioButton) {
			assertTrue(((RadioButton) route[0]).isChecked());
			// A tab route must start no screen at all.
			assertEquals(null, next);
			return;
		}
		assertEquals(((Class<?>) route[0]).getName(), next.getComponent().getClassName());
		// A one-element route checks only the started component. A longer route also holds an
		// extra's key and its expected string value.
		if (route.length > 1) {
			assertEquals(route[2], next.getStringExtra((String) route[1]));
		}
	}
}
