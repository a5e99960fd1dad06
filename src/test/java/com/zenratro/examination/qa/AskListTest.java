/*
 * Opens MainTabActivity with isPush "5" to reach the community Q&A list and checks its paging and
 * asking. The list has a header at position 0 and a footer at the end, so a full first page of 10
 * questions gives a count of 12, with the questions at positions 1 to 10. more() loads the next
 * page through the footer. A pause and resume reloads from page 1, and the test checks that paging
 * then restarts at page 2. Asking goes through SendQuestion_Activity, and the size of TestServer's
 * question table confirms one new row.
 */
package com.zenratro.examination.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.SendQuestion_Activity;
import com.zenratro.examination.bean.Com_AskBean;
import com.zenratro.examination.utils.PreferenceUtils;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskListTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/**
	 * The community's Q&A page lists the questions, newest first; a row opens its details.
	 * Coming back reloads page 1, after which more loads page 2 again.
	 */
	@Test
	public void questionListOpensDetails() {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "5")).setup();
		MainTabActivity tab = controller.get();
		ListView list = (ListView) tab.findViewById(R.id.ask_askListView);
		// A count above 2 means at least one question has arrived besides the header and footer.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(10 + 2, list.getCount()); // a full page between the header and the footer
		// Position 1 is the first question, right after the header.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(AskDetails_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(((Com_AskBean) list.getItemAtPosition(1)).getId(), next.getStringExtra("AskId"));

		more(list);
		// Position 11 is the first row of page 2, since positions 1 to 10 hold page 1.
		String eleventh = ((Com_AskBean) list.getItemAtPosition(11)).getId();
		controller.pause().resume();
		// After the reload the list is back to one page: 10 rows plus header and footer.
		TestServer.await(() -> list.getCount() == 10 + 2);
		more(list);
		// Had paging continued after the reload, this second more() would have fetched page 3, and
		// position 11 would hold that page's first id instead.
		assertEquals(eleventh, ((Com_AskBean) list.getItemAtPosition(11)).getId());
	}

	/** Taps the list's footer and waits for the next page's rows. */
	private static void more(ListView list) {
		// Tapping the footer's content starts the load of the next page.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Idling the main looper for 2000 ms runs whatever the footer tap posted with a delay,
		// before the wait below.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		// More than 12 rows means at least one row of the next page has arrived.
		TestServer.await(() -> list.getCount() > 10 + 2);
	}

	/** Asking from the Q&A page; an empty title is refused, a new question lists first. */
	@Test
	public void askQuestionListsFirst() {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "2");
		ActivityController<MainTabActivity> tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "5")).setup();
		ListView list = (ListView) tab.get().findViewById(R.id.ask_askListView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		tab.get().findViewById(R.id.ask_send).performClick();
		Intent next = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals(SendQuestion_Activity.class.getName(), next.getComponent().getClassName());
		SendQuestion_Activity ask = Robolectric.buildActivity(SendQuestion_Activity.class, next).setup().get();
		// The table size is taken before sending, for comparison once the activity finishes.
		int before = TestServer.server().store.table("question").size();

		ask.findViewById(R.id.send_question_send).performClick();
		// An empty title is refused with this toast, and the activity stays open.
		assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());

		((EditText) ask.findViewById(R.id.send_question_title)).setText("艺术生文化课要多少分");
		((EditText) ask.findViewById(R.id.send_question_content)).setText("美术联考已过。");
		ask.findViewById(R.id.send_question_send).performClick();
		TestServer.await(ask::isFinishing);
		assertEquals(before + 1, TestServer.server().store.table("question").size());

		tab.pause().resume();
		// Position 1 holds the newest question, so the new title shows there once the list
		// reloads.
		TestServer.await(() -> "艺术生文化课要多少分".equals(((Com_AskBean) list.getItemAtPosition(1)).getTitle()));
	}
}
