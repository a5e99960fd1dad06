/*
 * Covers school browsing by type and province filters, collecting and uncollecting a school from
 * its list row, and searching by name. It also holds the rows and pick helpers that the other
 * school tests import. Each test logs in user 1, builds the screen, and waits on list sizes or
 * store contents that the backend fills asynchronously.
 */
package com.zenratro.examination.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.School_Activity;
import com.zenratro.examination.activitys.School_DeatilsActivity;
import com.zenratro.examination.activitys.School_Search_Activity;
import com.zenratro.examination.bean.School_List_Bean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse schools by filter, search them, collect one. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	@Before
	public void login() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", "1").commit();
	}

	/** Rows of a list, headers and footers left out. */
	static int rows(ListView list) {
		// A null adapter counts as 0 rows. Otherwise headers and footers are taken off, so an
		// adapter count of 12 with one header and one footer gives 10.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps an entry of the popup the screen shows last. */
	static void pick(int listId, int position) {
		// Reads the application's latest popup window, so the screen's filter button must be
		// clicked just before.
		ListView pop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(listId);
		pop.performItemClick(null, position, 0);
	}

	@Test
	public void browseByTypeThenProvinceWithNoSchool() {
		Activity a = Robolectric.buildActivity(School_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.school_list_listview);
		// The first page of the unfiltered list holds 10 schools.
		TestServer.await(() -> rows(list) == 10);
		a.findViewById(R.id.type).performClick();
		pick(R.id.popList, 2);// 工科
		// Type 工科 narrows the list to five schools.
		TestServer.await(() -> rows(list) == 5);
		a.findViewById(R.id.city).performClick();
		// The city list is sorted with 安徽 first, and the store has no school there.
		pick(R.id.cityList, 0);// 安徽 sorts first: no school there
		View msg = a.findViewById(R.id.school_list_msg);
		TestServer.await(() -> msg.getVisibility() == View.VISIBLE);
		// With no schools, the message must be shown and the list hidden.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void collectAndUncollect() {
		Activity a = Robolectric.buildActivity(School_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.school_list_listview);
		TestServer.await(() -> rows(list) == 10);
		// Checked first, so the later wait proves that the click added school 2 rather than
		// finding it already collected.
		assertFalse(TestServer.server().store.collection("school", "1").contains("2"));
		// getView builds the second data row with its listeners bound, so the collect button can
		// be clicked without a laid-out list.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row.findViewById(R.id.school_collection).performClick();
		final School_List_Bean school = (School_List_Bean) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
		// Waits for both the store and the row's bean, since the button's next click depends on
		// the bean's isCollection flag.
		TestServer.await(() -> TestServer.server().store.collection("school", "1").contains("2")
				&& "1".equals(school.getIsCollection()));
		// The row is built afresh so it binds the updated bean, and this click removes school 2
		// from the collection.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.school_collection).performClick();
		TestServer.await(() -> !TestServer.server().store.collection("school", "1").contains("2"));
	}

	@Test
	public void searchOpensDetails() {
		Activity a = Robolectric.buildActivity(School_Search_Activity.class).setup().get();
		EditText input = (EditText) a.findViewById(R.id.school_search_content);
		input.setText("北京");
		// Fires the keyboard's search action, which is how the screen starts a search rather than
		// by a button.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = (ListView) a.findViewById(R.id.school_search_listview);
		// The query 北京 matches eight schools. Position 1 below is the first of them, with schoolId
		// 1.
		TestServer.await(() -> rows(list) == 8);
		list.performItemClick(null, 1, 0);
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("schoolId"));
	}
}
