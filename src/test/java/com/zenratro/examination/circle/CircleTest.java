/*
 * Robolectric tests for the circle screens, run against the shared TestServer backend that
 * backend() reaches once per class. Each test sets the signed-in user with CommunityTest.login,
 * builds an activity with its extras and waits on its list adapters to fill. It then checks both
 * the views and the server's stored rows, so a click must change the backend and not only a label.
 * The posting test also walks the result round trip: it takes the intent the send screen starts
 * for a result, builds the picker from that intent, and hands the picker's result back to the send
 * screen.
 */
package com.zenratro.examination.circle;

import static com.zenratro.examination.circle.CommunityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Circle_List_Activity;
import com.zenratro.examination.activitys.Select_Circle_List_Activity;
import com.zenratro.examination.activitys.SendCardActivity;
import com.zenratro.examination.bean.Circle_LookListBean;

import java.io.File;
import java.util.Arrays;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Circles: the list with follow/unfollow, a circle's home, posting a card. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@BeforeClass
	public static void backend() {
		// Called only for its effect of bringing up the backend before any test; the returned
		// server is not kept here.
		TestServer.server();
	}

	/** Following a recommended circle counts once, shows in my followed circles, and is taken back. */
	@Test
	public void followAndUnfollowFromTheList() {
		// User 2 must see row 1 with the follow label, so the assertions depend on which circles
		// this user already follows in the server data.
		login("2");
		Circle_List_Activity a = Robolectric.buildActivity(Circle_List_Activity.class,
				new Intent().putExtra("tagId", "1")).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.data_listview);
		// Row 1 is read right after this, so the adapter must hold more than two entries first.
		TestServer.await(() -> list.getAdapter().getCount() > 2);
		// Row 1 is taken to be circle 1. The same stored JSONObject is read again after each
		// click, so the checks rely on the server changing this object in place rather than
		// replacing it.
		JSONObject circle = TestServer.server().store.table("circle").get("1");
		int before = circle.optInt("follow");
		TextView button = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.com_isfollow);
		assertEquals("关注", button.getText().toString());
		// The click goes to the backend, and the next await watches for the row's label to turn
		// into the unfollow text.
		button.performClick();
		TestServer.await(() -> "取消".equals(follow(list, 1)));
		// The count must have risen by exactly one, so a follow that counts twice fails here.
		assertEquals(before + 1, circle.optInt("follow"));
		// my_follow reloads the same ListView with the user's followed circles, and await expects
		// 5 entries, including the circle just followed.
		a.findViewById(R.id.my_follow).performClick();
		TestServer.await(() -> list.getAdapter().getCount() == 5);
		// followed last, so listed last
		list.getAdapter().getView(3, null, list).findViewById(R.id.com_isfollow).performClick();
		// Unfollowing from this list must bring the count back to the value read at the start, so
		// both a double decrement and a missed decrement fail.
		TestServer.await(() -> "关注".equals(follow(list, 3)));
		assertEquals(before, circle.optInt("follow"));
	}

	/**
	 * Builds a fresh row from the adapter on each call (convertView null), so the text follows the
	 * adapter's current data; the await conditions above call it repeatedly.
	 */
	private static String follow(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.com_isfollow)).getText().toString();
	}

	/** A circle's home shows the circle and its posts, newest first, and posts into it. */
	@Test
	public void circleHomeShowsCircleAndItsPosts() {
		login("1");
		// Circle_Id 2 is expected to be the circle whose stored name appears in circle_home_Name.
		Circle_Home_Activity a = Robolectric.buildActivity(Circle_Home_Activity.class,
				new Intent().putExtra("Circle_Id", "2")).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.Circle_Home_ListView);
		final TextView name = (TextView) a.findViewById(R.id.circle_home_Name);
		// The list and the header name are both required before asserting, so neither is read
		// while still empty.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && name.length() > 0);
		assertEquals("英语作文", name.getText().toString());
		// The first post must be the one with the largest id in circle 2, taken from the store by
		// CommunityTest.newest, so posts that other tests added still pass.
		assertEquals(CommunityTest.newest(Arrays.asList("2")).optString("id"), ((Circle_LookListBean) list.getAdapter().getItem(0)).getId());
		a.findViewById(R.id.circle_send_card).performClick();
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so each
		// started screen is checked once.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SendCardActivity.class.getName(), next.getComponent().getClassName());
		// The send screen is expected to receive this circle preset as the circleId and circleName
		// extras.
		assertEquals("2", next.getStringExtra("circleId"));
		assertEquals("英语作文", next.getStringExtra("circleName"));
	}

	/**
	 * Posting: an empty title is refused before sending; the circle is picked in
	 * Select_Circle_List_Activity, an image in the album; the new post lists first in its circle, with its image.
	 */
	@Test
	public void postCardIntoPickedCircle() throws Exception {
		login("1");
		SendCardActivity send = Robolectric.buildActivity(SendCardActivity.class).setup().get();
		// The article count is taken before the first send so the refused post can be shown never
		// to reach the server.
		int posts = TestServer.server().store.table("article").size();
		((EditText) send.findViewById(R.id.ed_content)).setText("先写内容");
		// The content is filled but the title is empty: the title prompt toast must appear and the
		// article table must keep its size.
		send.findViewById(R.id.activity_selectimg_send).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, TestServer.server().store.table("article").size());

		send.findViewById(R.id.circle_from).performClick();
		// The circle picker is started for a result, and its intent is reused to build the picker
		// so the picker sees the same extras.
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		Select_Circle_List_Activity picker = Robolectric.buildActivity(Select_Circle_List_Activity.class, pick.intent).setup().get();
		final ListView circles = (ListView) picker.findViewById(R.id.select_data_listview);
		TestServer.await(() -> circles.getAdapter().getCount() > 2);
		// The row at position 2 is clicked with id 2, and it is expected to return the circle with
		// id 3.
		circles.performItemClick(circles.getAdapter().getView(2, null, circles), 2, 2);
		// The picker answers with result code 3 rather than RESULT_OK, and receiveResult below
		// passes that same code back to the send screen.
		assertEquals(3, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("3", result.getStringExtra("id"));
		shadowOf(send).receiveResult(pick.intent, 3, result);
		assertEquals("志愿填报指南", ((TextView) send.findViewById(R.id.circle_from)).getText().toString());

		send.findViewById(R.id.add_Image).performClick();
		// Tapping add_Image opens a popup window, and its photo item starts the album request that
		// is checked next.
		shadowOf(send.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult album = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// The picked image is a file written into the activity's cache directory, and its file Uri
		// comes back as the result data with RESULT_OK.
		File png = new File(send.getCacheDir(), "picked.png");
		Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10});
		shadowOf(send).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// One picked image must give exactly one entry in the image grid.
		assertEquals(1, ((GridView) send.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		((EditText) send.findViewById(R.id.ed_title)).setText("新帖标题");
		// With a title, content, circle and image all set, the send goes through, and the activity
		// finishing shows that the send completed.
		send.findViewById(R.id.activity_selectimg_send).performClick();
		TestServer.await(send::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// A fresh home screen for circle 3 loads from the server, so the new post must be first
		// there and carry its one image.
		Circle_Home_Activity home = Robolectric.buildActivity(Circle_Home_Activity.class,
				new Intent().putExtra("Circle_Id", "3")).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.Circle_Home_ListView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Circle_LookListBean first = (Circle_LookListBean) list.getAdapter().getItem(0);
		assertEquals("新帖标题", first.getTitle());
		assertEquals(1, first.getImgList().size());
	}
}
