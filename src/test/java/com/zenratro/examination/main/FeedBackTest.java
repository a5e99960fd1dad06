/*
 * Drives FeedBack_Activity under Robolectric against the TestServer backend. One test sets user 1,
 * fills the message and phone fields, taps send, then checks the thank-you toast and the newest
 * record in the server store's feedback list. The other test taps send with both fields empty and
 * checks three things: the refusal toast, that the screen stays open, and that the list did not
 * grow.
 */
package com.zenratro.examination.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.FeedBack_Activity;
import com.zenratro.examination.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback reaches the replacement, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	@Test
	public void feedbackIsSentAndKept() {
		// The sent record must carry user_id 1, so the id is stored in preferences before the
		// activity is built and the send is tapped.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "1");
		FeedBack_Activity f = Robolectric.buildActivity(FeedBack_Activity.class).setup().get();
		((EditText) f.findViewById(R.id.in_meassage)).setText("希望增加往年真题");
		((EditText) f.findViewById(R.id.in_phone)).setText("13800000001");
		f.findViewById(R.id.tv_send).performClick();
		TestServer.await(f::isFinishing);
		assertEquals("感谢您的反馈,我们会更加努力", ShadowToast.getTextOfLatestToast());
		List<JSONObject> kept = TestServer.server().store.feedback;
		// Only the newest entry is checked, because the feedback list lives in the shared server
		// store and may already hold entries from earlier runs.
		JSONObject last = kept.get(kept.size() - 1);
		assertEquals("1", last.optString("user_id"));
		assertEquals("希望增加往年真题", last.optString("content"));
		assertEquals("13800000001", last.optString("mobile"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		// The size is taken before the tap, so the test holds whatever the store already contains
		// and only checks that the refused send added nothing.
		int before = TestServer.server().store.feedback.size();
		FeedBack_Activity f = Robolectric.buildActivity(FeedBack_Activity.class).setup().get();
		f.findViewById(R.id.tv_send).performClick();
		assertEquals("您还没填写反馈信息哦", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		assertEquals(before, TestServer.server().store.feedback.size());
	}
}
