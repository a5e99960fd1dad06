/*
 * Checks user 1's message lists in MyMeassageActivity and the new-message dot on the mine tab. A
 * reply posted through QaHttp first adds a message. The mine tab then opens with isPush "4", and
 * the test waits for its dot before tapping the messages entry. row() taps the first loaded row
 * whose type or reply content matches, and opened() takes the intent that tap started and checks
 * its screen, so each row() is followed by one opened(). Afterwards every stored message of user 1
 * must be read, and the dot must hide when the tab resumes.
 */
package com.zenratro.examination.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Answer_DeatilsActivity;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.MyMeassageActivity;
import com.zenratro.examination.bean.Mine_Meassage_Bean;
import com.zenratro.examination.utils.PreferenceUtils;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** The first row of a loaded message list whose type or reply content is the one given. */
	private static int row(MyMeassageActivity a, int id, String match) {
		// A count above 2 means a row besides the header and footer; the list is looked up again
		// after the wait.
		TestServer.await(() -> ((ListView) a.findViewById(id)).getCount() > 2);
		ListView list = (ListView) a.findViewById(id);
		// Starts at 1 to skip the header at position 0; the loop ends only by returning on a
		// match.
		for (int i = 1;; i++) {
			Mine_Meassage_Bean m = (Mine_Meassage_Bean) list.getItemAtPosition(i);
			// One string is tested against both fields: "2" or "3" matches a type, and "学费一年多少"
			// matches a reply's content.
			if (m.getType().equals(match) || m.getReplyContent().equals(match)) {
				list.performItemClick(null, i, 0);
				return i;
			}
		}
	}

	private static String opened(MyMeassageActivity a, Class<?> screen, String extra) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next.getStringExtra(extra);
	}

	/**
	 * A page's comment on my answer shows among my messages with the seeded ones; each
	 * type opens its screen, opening the messages marks them read and clears the mine tab's dot.
	 */
	@Test
	public void messagesOpenByTypeAndClearDot() throws Exception {
		// The content is URL-encoded for the form body; this reply by user 2 on answer 4 is the
		// row found later by its text.
		QaHttp.post("/answer/createReply.html", "answer_id=4&user_id=2&content=" + URLEncoder.encode("学费一年多少", "UTF-8"));
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "1");
		// isComplete is true, as a finished login leaves it.
		PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "isComplete", true);
		ActivityController<MainTabActivity> tab = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("isPush", "4")).setup();
		View dot = tab.get().findViewById(R.id.iv_new_Msg);
		TestServer.await(() -> dot.getVisibility() == View.VISIBLE);
		tab.get().findViewById(R.id.m_More_meassage).performClick();
		Intent next = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals(MyMeassageActivity.class.getName(), next.getComponent().getClassName());

		MyMeassageActivity a = Robolectric.buildActivity(MyMeassageActivity.class, next).setup().get();
		// A type "2" row opens Card_DeatilsActivity; its ArticleId is taken but not compared.
		row(a, R.id.mine_meassage_listview, "2");
		opened(a, Card_DeatilsActivity.class, "ArticleId");
		// This tap switches to the question message list, which the next two lookups search.
		a.findViewById(R.id.tv_msg_question_msg).performClick();
		row(a, R.id.mine_meassage_question_listview, "学费一年多少");
		assertEquals("4", opened(a, Answer_DeatilsActivity.class, "AnswerId"));
		int i = row(a, R.id.mine_meassage_question_listview, "3");
		Mine_Meassage_Bean m = (Mine_Meassage_Bean) ((ListView) a.findViewById(R.id.mine_meassage_question_listview)).getItemAtPosition(i);
		// For a type "3" row, the AskId extra equals the row's typeflag.
		assertEquals(m.getTypeflag(), opened(a, AskDetails_Activity.class, "AskId"));

		for (JSONObject msg : TestServer.server().store.table("message").values()) {
			if (msg.optString("user_id").equals("1")) {
				assertEquals("1", msg.optString("read"));
			}
		}
		// Resuming the tab refreshes it; with every message read, the dot turns INVISIBLE.
		tab.pause().resume();
		TestServer.await(() -> dot.getVisibility() == View.INVISIBLE);
	}
}
