/*
 * Checks the score-based and rank-based school recommendations. Each test first plants a user
 * record of its own, carrying score, rank and batch line, into the backend store and puts that
 * user's id in preferences. The sprint and safe tests then read the loaded rows and check each one
 * against the range its user allows. The filter test loads a second page, then picks a type, and
 * the list must drop back to the first page.
 */
package com.zenratro.examination.school;

import static com.zenratro.examination.school.SchoolTest.pick;
import static com.zenratro.examination.school.SchoolTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.EndSchool_Activity;
import com.zenratro.examination.activitys.EndSchool_Precedence_Activity;
import com.zenratro.examination.bean.End_School_List_Bean;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sprint / safe / ensure schools by the user's score, and by rank. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** Logs in a user of its own (北京 理科, the given score, rank and batch line), which other tests leave alone. */
	static void login(String userId, String mark, String loca, String batch) throws Exception {
		// Putting the record straight into the store replaces any record with the same id. This
		// makes the backend answer with exactly these values, without going through the app's
		// settings screens.
		TestServer.server().store.users.put(userId, new JSONObject().put("user_id", userId).put("prov_id", "1")
				.put("subject", "2").put("mark", mark).put("loca", loca).put("batch", batch));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", userId).commit();
	}

	/**
	 * Adds the header count, so i = 0 is the first data row whatever headers the list carries.
	 */
	static End_School_List_Bean row(ListView list, int i) {
		return (End_School_List_Bean) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	/** 北京 理科, 620: sprint schools lie 1-20 points above; the type filter narrows them. */
	@Test
	public void sprintByScoreThenType() throws Exception {
		login("91", "620", "3500", "548");
		Intent it = new Intent().putExtra("title", "冲刺院校").putExtra("flag", "3");
		EndSchool_Activity a = Robolectric.buildActivity(EndSchool_Activity.class, it).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.endSchool_listview);
		TestServer.await(() -> rows(list) == 5);
		// With a score of 620, every sprint row must lie in 621..640, that is, 1 to 20 points
		// above.
		for (int i = 0; i < 5; i++) {
			int score = Integer.parseInt(row(list, i).getMarkNum());
			assertTrue(score > 620 && score <= 640);
		}
		a.findViewById(R.id.Recommend_school_type).performClick();
		// Entry 2 of the type popup is 工科. Only one of the five sprint schools is of that type.
		pick(R.id.popList, 2);// 工科
		TestServer.await(() -> rows(list) == 1);
		// Position 1 is the single row left after filtering, so the next intent carries that
		// school's id, 13.
		list.performItemClick(null, 1, 0);
		assertEquals("13", shadowOf(a).getNextStartedActivity().getStringExtra("schoolId"));
	}

	/** A filter chosen after loading more starts again from the first page. */
	@Test
	public void filterAfterLoadMoreShowsFirstPage() throws Exception {
		// A score of 700 with rank and batch 0 gives a safe list long enough for two pages.
		login("90", "700", "0", "0");
		Intent it = new Intent().putExtra("title", "保底院校").putExtra("flag", "1");
		EndSchool_Activity a = Robolectric.buildActivity(EndSchool_Activity.class, it).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.endSchool_listview);
		TestServer.await(() -> rows(list) == 10);
		// onLoadMore is called directly rather than by tapping the footer.
		a.onLoadMore();
		// Advancing the main looper's clock by two seconds lets the list's delayed next-page
		// request run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// 20 rows means the second page of 10 was appended to the first.
		TestServer.await(() -> rows(list) == 20);
		a.findViewById(R.id.Recommend_school_type).performClick();
		pick(R.id.popList, 1);// 综合
		// After the type filter the list must hold just one page of 10, starting at 北京大学, rather
		// than keep the 20 rows.
		TestServer.await(() -> rows(list) == 10 && "北京大学".equals(row(list, 0).getTitle()));
	}

	/** 位次 3500: safe schools admit ranks up to 30% behind; a user with no rank is refused. */
	@Test
	public void safeByRankAndNoRank() throws Exception {
		login("91", "620", "3500", "548");
		Intent it = new Intent().putExtra("title", "稳妥院校").putExtra("flag", "2");
		EndSchool_Precedence_Activity a = Robolectric.buildActivity(EndSchool_Precedence_Activity.class, it).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.endSchool_listview);
		TestServer.await(() -> rows(list) > 0);
		for (int i = 0; i < rows(list); i++) {
			int rank = Integer.parseInt(row(list, i).getMarkNum());
			// The rank 3500 plus 30% is 3500 × 1.3 = 4550. So each safe row's rank must fall in
			// [3500, 4550), with the upper bound excluded.
			assertTrue(rank >= 3500 && rank < 4550);
		}
		// User 92 has rank 0, which counts as no rank. Building the rank screen again must end in
		// the toast asking for one.
		login("92", "620", "0", "548");
		Robolectric.buildActivity(EndSchool_Precedence_Activity.class, it).setup();
		TestServer.await(() -> "请先设置位次".equals(ShadowToast.getTextOfLatestToast()));
	}
}
