/*
 * Robolectric tests for Home_SearchActivity: its hot tags, its search history and the paging of
 * results across its result tabs. rows, gone and answered read each tab's ListView, so a single
 * await condition can cover every tab at once. After each test InformationTest's settle runs, so
 * that requests still on their way and the static listeners do not carry over into the next test.
 */
package com.zenratro.examination.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Home_SearchActivity;
import com.zenratro.examination.activitys.Information_DeatilsActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's search, its hot tags, its history and its five result tabs. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	@After
	public void settle() {
		// Reuses InformationTest's @After body; a new instance is enough because settle touches no
		// instance fields.
		new InformationTest().settle();
	}

	/** The result rows a tab's list holds, its header and footer aside. */
	private static int rows(Home_SearchActivity search, int listId) {
		// Returns -1 before any adapter is set, so a condition like rows == 3 stays false until
		// results arrive. Otherwise it returns the count minus 2: an adapter of 5 entries gives 3
		// rows.
		ListView list = (ListView) search.findViewById(listId);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	private static boolean gone(Home_SearchActivity search, int listId) {
		return search.findViewById(listId).getVisibility() == View.GONE;
	}

	private static boolean answered(Home_SearchActivity search, int listId) {
		// A tab has answered once it shows rows or its list is GONE, which is the no-result case.
		return rows(search, listId) > 0 || gone(search, listId);
	}

	/**
	 * Reads each child's text in order; a child that is not a TextView makes the cast throw.
	 */
	private static String[] tags(Home_SearchActivity search, int viewId) {
		ViewGroup tags = (ViewGroup) search.findViewById(viewId);
		String[] titles = new String[tags.getChildCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) tags.getChildAt(i)).getText().toString();
		}
		return titles;
	}

	@Test
	public void hotTagSearchesEveryTabAndIsRemembered() {
		final Home_SearchActivity search = Robolectric.buildActivity(Home_SearchActivity.class).setup().get();
		final ViewGroup hot = (ViewGroup) search.findViewById(R.id.hottagview);
		// The backend is expected to send five hot tags, and the first tag's text is checked next.
		TestServer.await(() -> hot.getChildCount() == 5);
		assertEquals("北京", tags(search, R.id.hottagview)[0]);
		// Clicking a hot tag runs the search at once and shows the results layer content_bg.
		hot.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.content_bg).getVisibility());
		// each tab has its answer: rows, or (no match) its list gives way to the no-result message
		TestServer.await(() -> rows(search, R.id.infor_listview) == 3 && answered(search, R.id.school_listview)
				&& answered(search, R.id.card_listview) && answered(search, R.id.major_listview)
				&& answered(search, R.id.search_ask_listview));
		// The information tab button must move the pager to page 1.
		search.findViewById(R.id.tv_search_information).performClick();
		assertEquals(1, ((ViewPager) search.findViewById(R.id.search_viewpager)).getCurrentItem());
		ListView infos = (ListView) search.findViewById(R.id.infor_listview);
		infos.performItemClick(infos.getChildAt(1), 1, 1);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(Information_DeatilsActivity.class.getName(), next.getComponent().getClassName());
		((TextView) search.findViewById(R.id.school_content)).setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_bg).getVisibility());
		assertEquals("北京", String.join(",", tags(search, R.id.History_tagview)));
	}

	/** The history keeps ten different words: a word searched again is not added twice, the oldest goes first. */
	@Test
	public void historyKeepsTenWords() {
		final Home_SearchActivity search = Robolectric.buildActivity(Home_SearchActivity.class).setup().get();
		TextView box = (TextView) search.findViewById(R.id.school_content);
		// Eleven distinct words are searched, with w10 twice. The repeat adds nothing, and the cap
		// of ten then drops w1, the oldest word.
		for (String word : "w1 w2 w3 w4 w5 w6 w7 w8 w9 w10 w10 w11".split(" ")) {
			box.setText(word);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}
		// settle runs in the middle of the test so every search has finished before the history is
		// read.
		new InformationTest().settle();
		box.setText("");
		assertEquals("w2,w3,w4,w5,w6,w7,w8,w9,w10,w11", String.join(",", tags(search, R.id.History_tagview)));
	}

	/** A new search pages on from its own page 2, whatever the search before it loaded. */
	@Test
	public void newSearchLoadsItsSecondPage() {
		final Home_SearchActivity search = Robolectric.buildActivity(Home_SearchActivity.class).setup().get();
		TextView box = (TextView) search.findViewById(R.id.school_content);
		// Two searches run in turn. Each must first load ten rows, and then its footer click must
		// load more.
		for (String word : new String[] {"高考", "的"}) {
			box.setText(word);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			TestServer.await(() -> rows(search, R.id.infor_listview) == 10);
			search.findViewById(R.id.infor_listview).findViewById(R.id.xlistview_footer_content).performClick();
			// Moves the main looper's clock forward 2 seconds so tasks delayed by the footer click
			// run.
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			TestServer.await(() -> rows(search, R.id.infor_listview) > 10);
		}
		// Eleven rows means the second search's own second page added one row to its first ten.
		assertEquals(11, rows(search, R.id.infor_listview));
	}
}
