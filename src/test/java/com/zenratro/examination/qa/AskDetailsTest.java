/*
 * Opens AskDetails_Activity for a question id and checks its title, answer count and answer list.
 * It also checks that an answer row starts Answer_DeatilsActivity with that answer's id, title and
 * content. The second test answers question 5 as user 2 through AnswerActivity. It then pauses and
 * resumes the details so they load again, and scans TestServer's message store for the notice to
 * user 1. details() builds and sets up the activity with the AskId extra, and views are read only
 * after TestServer.await.
 */
package com.zenratro.examination.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.AnswerActivity;
import com.zenratro.examination.activitys.Answer_DeatilsActivity;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.bean.AskDetailsListBean;
import com.zenratro.examination.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskDetailsTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	private static ActivityController<AskDetails_Activity> details(String askId) {
		return Robolectric.buildActivity(AskDetails_Activity.class, new Intent().putExtra("AskId", askId)).setup();
	}

	/** A question's details with its answers; an answer opens its details. */
	@Test
	public void detailsListAnswers() {
		AskDetails_Activity d = details("7").get();
		ListView answers = (ListView) d.findViewById(R.id.askDetails_ListView);
		// The question and its answers come in two answers, in either order.
		TestServer.await(() -> answers.getCount() == 1 && ((TextView) d.findViewById(R.id.askDetails_title)).length() > 0);
		assertEquals("位次和分数哪个更重要", ((TextView) d.findViewById(R.id.askDetails_title)).getText().toString());
		// The count text is the number of answers followed by "个回答".
		assertEquals("1个回答", ((TextView) d.findViewById(R.id.askDetails_ansNumber)).getText().toString());
		// Position 0 is the first answer: a count of 1 for one answer shows that this list has no
		// header or footer rows.
		answers.performItemClick(null, 0, 0);
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(Answer_DeatilsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("AnswerId"));
		assertEquals("位次和分数哪个更重要", next.getStringExtra("Answer_Title"));
		// The content extra is compared with the row's own bean rather than a fixed text.
		assertEquals(((AskDetailsListBean) answers.getItemAtPosition(0)).getContent(), next.getStringExtra("Answer_Content"));
	}

	/** Answering adds to the question's answers and count and leaves the asker a message. */
	@Test
	public void answerReloadsDetailsAndTellsAsker() {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "2");
		ActivityController<AskDetails_Activity> c = details("5");
		AskDetails_Activity d = c.get();
		TextView count = (TextView) d.findViewById(R.id.askDetails_ansNumber);
		// Question 5 starts with no answers, so the label reads "0个回答" once loaded.
		TestServer.await(() -> count.getText().toString().equals("0个回答"));
		d.findViewById(R.id.askDetails_selfBtn).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
		AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, next).setup().get();

		a.findViewById(R.id.ans_send).performClick();
		// An empty answer is refused at once with this toast.
		assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ans_content)).setText("设个等差数列，先求通项。");
		a.findViewById(R.id.ans_send).performClick();
		// AnswerActivity finishing is the point the test waits for before making the details load
		// again.
		TestServer.await(a::isFinishing);

		// Pausing and resuming acts like coming back from AnswerActivity, which makes the details
		// load again.
		c.pause().resume();
		ListView answers = (ListView) d.findViewById(R.id.askDetails_ListView);
		TestServer.await(() -> count.getText().toString().equals("1个回答") && answers.getCount() == 1);
		assertEquals("设个等差数列，先求通项。", ((AskDetailsListBean) answers.getItemAtPosition(0)).getContent());
		// told is OR-ed over every stored message, so one row for user 1 with type 3, question 5
		// and replier 2 is enough; all others are ignored.
		boolean told = false;
		for (JSONObject m : TestServer.server().store.table("message").values()) {
			told |= m.optString("user_id").equals("1") && m.optString("type").equals("3")
					&& m.optString("inform_article_id").equals("5") && m.optString("reply_user_id").equals("2");
		}
		assertTrue(told);
	}
}
