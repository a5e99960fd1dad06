/*
 * Opens Answer_DeatilsActivity for answer 8 as user 1 and checks the bundled page address it
 * loads. It then calls the page's myObj bridge directly to check the screens it starts, the share
 * it records, and that goBack finishes the activity. QaHttp.post asks the backend for the same
 * answer and user ids as the page's query, and the title it returns matches the one given in the
 * intent.
 */
package com.zenratro.examination.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Answer_DeatilsActivity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.utils.PreferenceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailsTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/**
	 * An answer's details load the bundled page with its query, and the page's myObj
	 * opens a user, the login, shares and goes back; the page's own path finds the answer.
	 */
	@Test
	public void pageAndBridge() throws Exception {
		// UserId and UserNick reach the page's query as user_id and user_name.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "1");
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserNick", "小明");
		Answer_DeatilsActivity a = Robolectric.buildActivity(Answer_DeatilsActivity.class, new Intent()
				.putExtra("AnswerId", "8").putExtra("Answer_Title", "理科620分能上哪些211").putExtra("Answer_Content", "冲一冲"))
				.setup().get();
		WebView web = (WebView) a.findViewById(R.id.answer_details_webview);
		// user_name is "小明" percent-encoded as UTF-8; with only these preferences written,
		// user_img is empty.
		assertEquals("file:///android_asset/communit/AandR_details.html?answer_id=8&user_id=1&user_name=%E5%B0%8F%E6%98%8E&user_img=",
				shadowOf(web).getLastLoadedUrl());
		// Opening and closing the asset fails the test if the bundled page is absent.
		RuntimeEnvironment.getApplication().getAssets().open("communit/AandR_details.html").close();
		JSONObject page = QaHttp.post("/answer/getDetail.html", "answer_id=8&user_id=1");
		assertEquals("理科620分能上哪些211", page.getJSONObject("data").getString("title"));

		Answer_DeatilsActivity.JavaScriptObject myObj = (Answer_DeatilsActivity.JavaScriptObject) shadowOf(web)
				.getJavascriptInterface("myObj");
		myObj.IntentSelfCenter("2");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Self_Home_Page_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("userId"));
		myObj.toLogin();
		assertEquals(Login_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Share() runs first, but only the latest share in the list is checked, and ShareWeixin()
		// adds that one.
		myObj.Share();
		myObj.ShareWeixin();
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShared();
		SocializeEntity last = shared.get(shared.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
		assertEquals("理科620分能上哪些211", last.getTitle());
		// The shared link goes to the Share page with answer_id only, without the user fields of
		// the in-app query.
		assertTrue(last.getTargetUrl().endsWith("/Share/AandR_details.html?answer_id=8"));
		myObj.goBack();
		assertTrue(a.isFinishing());
	}
}
