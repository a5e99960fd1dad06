/*
 * Robolectric tests for the per-user screens: another user's home page, my posts, my replies and
 * my collected posts. page() sends a GET straight to the TestServer url to make a reply or a
 * collection the way a post's web page would. The activity built after that call must show the
 * change when it loads. Each test sets its user with CommunityTest.login before building an
 * activity.
 */
package com.zenratro.examination.circle;

import static com.zenratro.examination.circle.CommunityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.MyCollectActivity;
import com.zenratro.examination.activitys.MyCommentsActivity;
import com.zenratro.examination.activitys.MySendActivity;
import com.zenratro.examination.activitys.Self_Center_List_Activity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.bean.Collection_Card_Bean;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.bean.Self_Home_CommentsBean;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's home page, my posts, my replies on posts, my collected posts. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** What the post's page (post_details.html) asks the backend, e.g. to reply or collect. */
	private static void page(String pathAndQuery) throws Exception {
		// Only opening the stream is needed to send the request; the body is never read.
		InputStream in = new URL(TestServer.server().url() + pathAndQuery).openStream();
		in.close();
	}

	/** Another user's page: their name, their posts, their replies, and their circles' list. */
	@Test
	public void userHomePageShowsPostsRepliesAndCircles() {
		// The test signs in as user 1 but views user 2, so every card and reply must belong to
		// user 2.
		login("1");
		Self_Home_Page_Activity a = Robolectric.buildActivity(Self_Home_Page_Activity.class,
				new Intent().putExtra("userId", "2")).setup().get();
		final ListView cards = (ListView) a.findViewById(R.id.card_Listview);
		final AdapterView<?> strip = (AdapterView<?>) a.findViewById(R.id.follow_CircleListView);
		final TextView name = (TextView) a.findViewById(R.id.self_home_Name);
		// The cards, the circle strip and the name must all be filled before any of them is
		// asserted.
		TestServer.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0 && strip.getAdapter() != null
				&& name.length() > 0);
		// The name shown must equal user 2's user_nick in the store.
		assertEquals(TestServer.server().store.user("2").optString("user_nick"), name.getText().toString());
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			assertEquals("2", ((Circle_LookListBean) cards.getAdapter().getItem(i)).getUser_Id());
		}
		// btn_comments switches to the replies list, and the first reply's user must be user 2.
		a.findViewById(R.id.btn_comments).performClick();
		final ListView replies = (ListView) a.findViewById(R.id.comments_ListView);
		TestServer.await(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0);
		assertEquals("2", ((Self_Home_CommentsBean) replies.getAdapter().getItem(0)).getUserMsg().getId());

		// last is the strip's final position. The full circle list it opens must hold last + 2
		// entries: for example, a strip of 4 gives last 3 and a list of 5.
		int last = strip.getAdapter().getCount() - 1;
		strip.performItemClick(strip.getAdapter().getView(last, null, strip), last, last);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Self_Center_List_Activity.class.getName(), next.getComponent().getClassName());
		// The started intent is used as it is to build the next screen, so that screen gets the
		// same extras.
		Self_Center_List_Activity circles = Robolectric.buildActivity(Self_Center_List_Activity.class, next).setup().get();
		final ListView list = (ListView) circles.findViewById(R.id.self_center_listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == last + 2);
	}

	/** My posts list the user's own posts, newest first. */
	@Test
	public void myPostsListOwnPosts() {
		login("1");
		MySendActivity a = Robolectric.buildActivity(MySendActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.send_card_listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Starting at Long.MAX_VALUE lets the first row pass. Each later id must be strictly below
		// the one before, which proves newest-first order with no repeats. The loop skips the
		// first and last positions, and a count above 2 guarantees that at least one row is
		// checked.
		long previous = Long.MAX_VALUE;
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			Home_RecommendBean p = (Home_RecommendBean) list.getAdapter().getItem(i);
			assertEquals("1", p.getUser_Id());
			assertTrue(Long.parseLong(p.getId()) < previous);
			previous = Long.parseLong(p.getId());
		}
	}

	/** Replies written on a post's page and on a news item's page show in my replies, newest first; a news item's opens its page. */
	@Test
	public void repliesFromPagesShowInMyReplies() throws Exception {
		login("2");
		// The article reply is sent first and the news reply second, so the news reply is newer
		// and must be at position 1, with the article reply at position 2.
		page("/CommArticle/ArticleReply.html?user_id=2&article_id=8&content=" + URLEncoder.encode("句型很实用", "UTF-8"));
		page("/Inform/InformReply.html?user_id=2&inform_id=1&content=" + URLEncoder.encode("投档规则讲得清楚", "UTF-8"));
		MyCommentsActivity a = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.send_comments_listview);
		// More than three entries are needed so that positions 1 and 2 can both be read.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		Self_Home_CommentsBean first = (Self_Home_CommentsBean) list.getAdapter().getItem(1);
		assertEquals("投档规则讲得清楚", first.getReplyMsg().getContent());
		// Type "1" marks the reply made on the news item.
		assertEquals("1", first.getType());
		Self_Home_CommentsBean second = (Self_Home_CommentsBean) list.getAdapter().getItem(2);
		assertEquals("句型很实用", second.getReplyMsg().getContent());
		assertEquals("8", second.getArticleMsg().getId());
		// getChildAt(1) is the laid-out view for position 1. Clicking it must open the news item's
		// page with its id and title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Information_DeatilsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("Infor_Id"));
		assertEquals("高考志愿填报解密：读懂投档规则", next.getStringExtra("Infor_Title"));
	}

	/** A post collected on its page shows in my collected posts. */
	@Test
	public void postCollectedOnPageShowsInMyCollection() throws Exception {
		login("2");
		// Collects article 4 for user 2 through the page's URL.
		page("/CommArticle/ArticleCollect.html?user_id=2&article_id=4");
		MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.collection_card_listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		// The entry just before the last position must be article 4, the one collected here.
		Collection_Card_Bean last = (Collection_Card_Bean) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
		assertEquals("4", last.getId());
		assertEquals("南方大学的早餐", last.getTitle());
	}

	/** With nothing collected, the list gives way to the hint and its button to the community tab. */
	@Test
	public void noCollectedPostsShowsHint() {
		// User 9 has nothing collected.
		login("9");
		MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final View hint = a.findViewById(R.id.look_C_card_msg);
		final View list = a.findViewById(R.id.collection_card_listview);
		// The hint must be visible and the list removed from the layout (GONE, not INVISIBLE).
		TestServer.await(() -> hint.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
		// The hint's button must send the user to MainTabActivity with isPush "1".
		a.findViewById(R.id.My_look_Card).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("isPush"));
	}
}
