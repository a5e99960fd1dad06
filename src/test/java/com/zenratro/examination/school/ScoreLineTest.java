/*
 * Covers the score-line screens for schools and majors, with user 1's province 1 and subject 2
 * stored before each test. The school test narrows the list through the mark popup, first with a
 * preset range and then with typed bounds that match nothing. The major test walks a chain of
 * screens started for a result: line list, opened major list, major search. Each result is handed
 * back by hand until the line list reloads for the chosen major.
 */
package com.zenratro.examination.school;

import static com.zenratro.examination.school.SchoolTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Major_Line_Select_Activity;
import com.zenratro.examination.activitys.Major_OpendList_Search_Activity;
import com.zenratro.examination.activitys.Major_Search_Activity;
import com.zenratro.examination.activitys.School_Line_Select_Activity;
import com.zenratro.examination.bean.Major_Line_Select_Bean;
import com.zenratro.examination.bean.School_Line_Select_Bean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** School and major score lines. */
@RunWith(RobolectricTestRunner.class)
public class ScoreLineTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	@Before
	public void login() {
		// The province and subject ids are stored too, since the line screens filter by them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", "1").putString("UserCityNameId", "1").putString("UserSubjectId", "2").commit();
	}

	/** Sets the score range in the mark popup (a grid entry, or typed bounds) and confirms it. */
	static void scoreRange(Activity a, int markId, int entry, String low, String high) {
		// The popup is read from the application right after the mark button opens it.
		a.findViewById(markId).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A negative entry means the bounds are typed into the two fields instead of picking a
		// grid preset.
		if (entry >= 0) {
			((GridView) pop.findViewById(R.id.mark_gridview)).performItemClick(null, entry, 0);
		} else {
			((EditText) pop.findViewById(R.id.low_mark)).setText(low);
			((EditText) pop.findViewById(R.id.high_mark)).setText(high);
		}
		// Nothing is applied until OK is tapped.
		pop.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void schoolLinesByScoreRange() {
		Activity a = Robolectric.buildActivity(School_Line_Select_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.line_school_list_listview);
		TestServer.await(() -> rows(list) == 10);
		// Grid entry 0 is the 650以上 preset.
		scoreRange(a, R.id.line_mark, 0, null, null);// 650以上
		TestServer.await(() -> rows(list) == 5);// 清华 675 ... 浙大 650 in 北京 2016 理科
		// Position 5 is the last of the five rows, one past the header. It holds the lowest line,
		// 650.
		assertEquals("650", ((School_Line_Select_Bean) list.getItemAtPosition(5)).getLineNumber());
		list.performItemClick(null, 1, 0);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("schoolId"));
		// A range of 740 to 750 matches no school, so the empty message must appear.
		scoreRange(a, R.id.line_mark, -1, "740", "750");
		View msg = a.findViewById(R.id.line_school_list_msg);
		TestServer.await(() -> msg.getVisibility() == View.VISIBLE);
	}

	@Test
	public void majorLinesOfASearchedMajor() {
		Activity a = Robolectric.buildActivity(Major_Line_Select_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.line_major_list_listview);
		// Without a chosen major, the line list starts with 15 rows.
		TestServer.await(() -> rows(list) == 15);
		a.findViewById(R.id.major_line_search).performClick();
		// The line screen opens the major list for a result, and that list in turn opens the
		// search for a result.
		ShadowActivity.IntentForResult toOpened = shadowOf(a).getNextStartedActivityForResult();
		Activity opened = Robolectric.buildActivity(Major_OpendList_Search_Activity.class, toOpened.intent).setup().get();
		assertEquals("file:///android_asset/communit/major_complete.html?isSearch=1",
				shadowOf((WebView) opened.findViewById(R.id.opendList_webview)).getLastLoadedUrl());
		opened.findViewById(R.id.Iv_search_icon).performClick();
		ShadowActivity.IntentForResult toSearch = shadowOf(opened).getNextStartedActivityForResult();
		Activity search = Robolectric.buildActivity(Major_Search_Activity.class, toSearch.intent).setup().get();
		EditText input = (EditText) search.findViewById(R.id.major_search_content);
		input.setText("临床");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView found = (ListView) search.findViewById(R.id.major_search_listview);
		TestServer.await(() -> rows(found) == 1);
		found.performItemClick(null, 1, 0);
		// The search result goes to the opened list, which must pass it on by finishing.
		shadowOf(opened).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertTrue(opened.isFinishing());
		// The opened list's result reaches the line screen, which reloads for the chosen major, id
		// 4.
		shadowOf(a).receiveResult(toOpened.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		TestServer.await(() -> rows(list) > 0 && "4".equals(((Major_Line_Select_Bean) list.getItemAtPosition(1)).getMajorId()));
		for (int i = 0; i < rows(list); i++) {
			// Position i + 1 skips the header, so every data row must belong to 临床医学.
			assertEquals("临床医学", ((Major_Line_Select_Bean) list.getItemAtPosition(i + 1)).getMajorName());
		}
	}
}
