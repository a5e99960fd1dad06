package com.zenratro.examination.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.MySendActivity;
import com.zenratro.examination.activitys.SendQuestion_Activity;
import com.zenratro.examination.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paging, empty lists and login gates the Q&A jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class QaPathsTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** A full first page offers more; the footer loads page 2 after the list's pause. */
	@Test
	public void questionListLoadsNextPage() {
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "5")).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.ask_askListView);
		TestServer.await(() -> list.getCount() == 10 + 2);
		// The page asks for page 1 twice (on create and on resume): both answers are in before page 2.
		TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpUtils")));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int all = TestServer.server().store.table("question").size();
		TestServer.await(() -> list.getCount() == all + 2);
	}

	/** No questions yet: the list gives way to its message and a button to ask. */
	@Test
	public void noQuestionsOffersToAsk() {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "3");
		MySendActivity a = Robolectric.buildActivity(MySendActivity.class).setup().get();
		a.findViewById(R.id.tv_my_send_question).performClick();
		TestServer.await(() -> a.findViewById(R.id.my_send_question_btn).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.my_send_question_listview).getVisibility() == View.GONE);
		a.findViewById(R.id.my_send_question_btn).performClick();
		assertEquals(SendQuestion_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logged out, answering and asking open the login instead. */
	@Test
	public void loggedOutGoesToLogin() {
		AskDetails_Activity d = Robolectric.buildActivity(AskDetails_Activity.class,
				new Intent().putExtra("AskId", "1")).setup().get();
		d.findViewById(R.id.askDetails_selfBtn).performClick();
		assertEquals(Login_Activity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "5")).setup().get();
		tab.findViewById(R.id.ask_send).performClick();
		assertEquals(Login_Activity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
