/*
 * Checks the collected-schools and collected-majors screens for a logged-in user against the
 * shared test backend. Each test sets the user id in default preferences before building the
 * activity. It then waits for the list to hold the expected rows and taps one. The next started
 * intent must carry the row's id. A user with no collected majors must see the browse button
 * instead of the list.
 */
package com.zenratro.examination.school;

import static com.zenratro.examination.school.SchoolTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Collection_Major_Activity;
import com.zenratro.examination.activitys.Collection_School_Activity;
import com.zenratro.examination.activitys.Major_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My collected schools and majors, latest first; none collected shows the way to browse. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/**
	 * commit writes synchronously, so the id is stored before the next activity is built and reads
	 * it.
	 */
	static void login(String userId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", userId).commit();
	}

	@Test
	public void collectedSchoolsOpenDetails() {
		login("1");
		Activity a = Robolectric.buildActivity(Collection_School_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.collection_school_listview);
		// User 1 has three collected schools.
		TestServer.await(() -> rows(list) == 3);// 武汉大学, 浙江大学, 北京大学
		// Position 1 is the second row of the three, whose schoolId is 8.
		list.performItemClick(null, 1, 0);
		assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("schoolId"));
	}

	@Test
	public void collectedMajorsAndNone() {
		login("1");
		Activity a = Robolectric.buildActivity(Collection_Major_Activity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.collection_major_listview);
		TestServer.await(() -> rows(list) == 2);
		list.performItemClick(null, 1, 0);
		assertEquals("4", shadowOf(a).getNextStartedActivity().getStringExtra("majorId"));
		// User 2 has no collected majors, so a second screen built for that user must show the
		// empty state.
		login("2");
		Activity none = Robolectric.buildActivity(Collection_Major_Activity.class).setup().get();
		View browse = none.findViewById(R.id.My_look_major);
		View noneList = none.findViewById(R.id.collection_major_listview);
		// The empty state means the browse button is shown and the list is removed from layout
		// (GONE), not just emptied.
		TestServer.await(() -> browse.getVisibility() == View.VISIBLE && noneList.getVisibility() == View.GONE);
		browse.performClick();
		assertEquals(Major_Activity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
	}
}
