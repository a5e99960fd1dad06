/*
 * Opens the screens that list a user's own content, MySendActivity, MyCommentsActivity and
 * MyCollectActivity. It checks that their rows belong to the right user and open the right
 * details. open() writes UserId before the activity is built, then taps the view that shows the
 * wanted list. loaded() waits until that list holds more than its header and footer, and opened()
 * takes the intent that a row tap started. Two tests first write through QaHttp.post, either a
 * page comment or a collect by user 2, and then look for it in the lists.
 */
package com.zenratro.examination.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Answer_DeatilsActivity;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.MyCollectActivity;
import com.zenratro.examination.activitys.MyCommentsActivity;
import com.zenratro.examination.activitys.MySendActivity;
import com.zenratro.examination.bean.My_Collection_AnswerBean;
import com.zenratro.examination.bean.My_Send_AnswerBean;
import com.zenratro.examination.bean.My_Send_QuestionBean;
import com.zenratro.examination.bean.Self_Home_Question_CommentsBean;
import com.zenratro.examination.utils.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineQaTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	private static <T extends Activity> T open(Class<T> host, String userId, int tab) {
		// UserId must be written before the build, because the lists load for the stored user.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", userId);
		T a = Robolectric.buildActivity(host).setup().get();
		a.findViewById(tab).performClick();
		return a;
	}

	private static ListView loaded(Activity a, int id) {
		// The null check keeps the wait from failing while the list can't be found yet; more than
		// 2 rows means at least one item besides the header and footer.
		TestServer.await(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getCount() > 2);
		return (ListView) a.findViewById(id);
	}

	private static String opened(Activity a, Class<?> screen, String extra) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next.getStringExtra(extra);
	}

	/** My questions and my answers, each opening its details. */
	@Test
	public void myQuestionsAndAnswers() {
		MySendActivity a = open(MySendActivity.class, "1", R.id.tv_my_send_question);
		ListView questions = loaded(a, R.id.my_send_question_listview);
		My_Send_QuestionBean q = (My_Send_QuestionBean) questions.getItemAtPosition(1);
		// The row's id is looked up in TestServer's question table to show that the list holds
		// user 1's own question.
		assertEquals("1", TestServer.server().store.table("question").get(q.getId()).optString("user_id"));
		questions.performItemClick(null, 1, 0);
		assertEquals(q.getId(), opened(a, AskDetails_Activity.class, "AskId"));

		// Switches the same activity to its answers list.
		a.findViewById(R.id.tv_my_send_ask).performClick();
		ListView answers = loaded(a, R.id.my_send_answer_listview);
		My_Send_AnswerBean ans = (My_Send_AnswerBean) answers.getItemAtPosition(1);
		assertEquals("1", TestServer.server().store.table("answer").get(ans.getId()).optString("user_id"));
		answers.performItemClick(null, 1, 0);
		assertEquals(ans.getId(), opened(a, Answer_DeatilsActivity.class, "AnswerId"));
	}

	/** A comment written on an answer's page lists among my replies and opens that answer. */
	@Test
	public void myRepliesShowPageComments() throws Exception {
		QaHttp.post("/answer/createReply.html", "answer_id=2&user_id=2&content=" + java.net.URLEncoder.encode("查到了，谢谢", "UTF-8"));
		MyCommentsActivity a = open(MyCommentsActivity.class, "2", R.id.comments_tv_ask_msg);
		ListView replies = loaded(a, R.id.send_comments_ques_listview);
		int row = 1;
		// The reply is found by its content, walking from position 1 past the header.
		while (!((Self_Home_Question_CommentsBean) replies.getItemAtPosition(row)).getReplyMsg().getContent().equals("查到了，谢谢")) {
			row++;
		}
		// The page comment lists with type "4" and opens the answer it was written on, 2.
		assertEquals("4", ((Self_Home_Question_CommentsBean) replies.getItemAtPosition(row)).getType());
		replies.performItemClick(null, row, 0);
		assertEquals("2", opened(a, Answer_DeatilsActivity.class, "AnswerId"));
	}

	/** An answer collected on its page lists among my collected answers and opens it. */
	@Test
	public void collectedAnswers() throws Exception {
		QaHttp.post("/AnswerCollect/createOne.html", "answer_id=4&user_id=2");
		MyCollectActivity a = open(MyCollectActivity.class, "2", R.id.tv_ask_msg);
		ListView answers = loaded(a, R.id.collection_answer_listview);
		// count - 2 is the last item before the footer: with the header at 0 and the footer at
		// count - 1, a count of 5 gives rows 1 to 3, so last = 3. The answer collected above must
		// be that row.
		int last = answers.getCount() - 2;
		assertEquals("4", ((My_Collection_AnswerBean) answers.getItemAtPosition(last)).getId());
		answers.performItemClick(null, last, 0);
		assertEquals("4", opened(a, Answer_DeatilsActivity.class, "AnswerId"));
	}
}
