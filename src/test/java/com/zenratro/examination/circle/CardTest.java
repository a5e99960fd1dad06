/*
 * Checks the card details screen and the full-screen image viewer under Robolectric against the
 * shared test server. The first test reads the URL that the details WebView loaded and calls the
 * JavaScript bridge registered as myObj directly, then asserts the Intents it starts and the share
 * it records. The second loads a circle's card list from the server, taps a card's second image,
 * and builds ImagePagerActivity from the resulting Intent to check its page count, start page and
 * counter text.
 */
package com.zenratro.examination.circle;

import static com.zenratro.examination.circle.CommunityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.ImagePagerActivity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A card's details page and its images full-screen. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	/**
	 * Starts the server before any activity is built, so the app's URLs point at it.
	 */
	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** The bundled page with the card, the user and reply mode; myObj opens the circle, the author, and shares. */
	@Test
	public void detailsPageInReplyModeAndBridge() throws Exception {
		login("1");
		Intent in = new Intent().putExtra("ArticleId", "11").putExtra("Article_Title", "导数压轴题的三种思路")
				.putExtra("Article_Content", "整理了三种做法").putExtra("reply", "1");
		Card_DeatilsActivity a = Robolectric.buildActivity(Card_DeatilsActivity.class, in).setup().get();
		WebView web = (WebView) a.findViewById(R.id.card_details_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is a bundled asset. Its query carries article_id from the extra and user_id 1,
		// and reply=1 comes last.
		assertTrue(url, url.startsWith("file:///android_asset/communit/post_details.html?article_id=11&user_id=1&"));
		assertTrue(url, url.endsWith("&reply=1"));
		// open throws if the asset is absent, so this proves the loaded page ships with the app.
		a.getAssets().open("communit/post_details.html").close();

		// The bridge object is taken from the WebView shadow, so its methods run directly on the
		// test thread without any JavaScript.
		Card_DeatilsActivity.JavaScriptObject js = (Card_DeatilsActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("myObj");
		js.toCircleHome("1");
		// Each bridge call is followed at once by reading its Intent, because
		// getNextStartedActivity removes it.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Circle_Home_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("Circle_Id"));
		js.IntentSelfCenter("2");
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Self_Home_Page_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("userId"));
		js.ShareWeixin();
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShared();
		// The recorded list grows with each share, so the last entry is the one ShareWeixin just
		// made.
		SocializeEntity last = shared.get(shared.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
		// Only the suffix with the article id is fixed; the prefix depends on the configured URL.
		assertTrue(last.getTargetUrl(), last.getTargetUrl().endsWith("/Share/post_details.html?article_id=11"));
		assertEquals("导数压轴题的三种思路", last.getTitle());
	}

	/** Tapping a card's second image opens the viewer at it, one page each, with the counter. */
	@Test
	public void imagesFullScreenOpenAtTappedIndex() {
		login("1");
		Circle_Home_Activity home = Robolectric.buildActivity(Circle_Home_Activity.class,
				new Intent().putExtra("Circle_Id", "1")).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.Circle_Home_ListView);
		// The list fills only after the server answers, so await polls for a non-empty adapter.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// getView builds a fresh row for position 0; clicking its second image view starts the
		// viewer.
		list.getAdapter().getView(0, null, list).findViewById(R.id.self_home_img2).performClick();
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The Intent carries one URL for each image that article 11 holds in the store.
		assertEquals(TestServer.server().store.table("article").get("11").optJSONArray("img").length(),
				viewer.getStringArrayListExtra("image_urls").size());
		ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Three pages, one per image. Current item 1 is the second image, the one that was tapped.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		TextView counter = (TextView) a.findViewById(R.id.indicator);
		// The counter is 1-based: page index 1 shows 2 of 3, and moving to index 2 shows 3 of 3.
		assertEquals(a.getString(R.string.viewpager_indicator, 2, 3), counter.getText().toString());
		pager.setCurrentItem(2);
		assertEquals(a.getString(R.string.viewpager_indicator, 3, 3), counter.getText().toString());
	}
}
