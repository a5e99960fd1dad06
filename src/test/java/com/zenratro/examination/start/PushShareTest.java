/*
 * Checks the push path end to end. A push whose extra param is "链接" and whose custom field is a
 * backend page starts Url_Activity with that page as the intentUrl extra, and the activity's web
 * view loads the same URL. After the ExaMsgSwitch preference is stored as false and umPush runs
 * again, delivering an equivalent push returns false. The backend is started once for the class so
 * that the page URL can be built from it.
 */
package com.zenratro.examination.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Url_Activity;
import com.zenratro.examination.utils.PreferenceUtils;
import com.umeng.message.PushAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushShareTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** A "链接" push, once opened, shows its link in Url_Activity; none arrives with push switched off. */
	@Test
	public void linkPushOpensUrlActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The URL is built from the running backend, so the same string can be compared against
		// the intent extra and against the web view's last loaded URL.
		String url = TestServer.server().url() + "/notice.html";
		assertTrue(PushAgent.getInstance(app).deliver("{\"body\":{\"title\":\"公告\",\"custom\":\"" + url
				+ "\",\"after_open\":\"go_custom\"},\"extra\":{\"param\":\"链接\"}}"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Url_Activity.class.getName(), opened.getComponent().getClassName());
		assertEquals(url, opened.getStringExtra("intentUrl"));

		// Building the activity from the captured intent, not a fresh one, is what lets the web
		// view check prove that intentUrl reaches the page.
		Url_Activity page = Robolectric.buildActivity(Url_Activity.class, opened).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.Url_webview)).getLastLoadedUrl());

		// With the push switch off (SetActivity writes it), the next start turns push off.
		PreferenceUtils.setPrefBoolean(app, "ExaMsgSwitch", false);
		// umPush has to run after the preference write: the delivery below is only refused once
		// push has been set up again with the switch off.
		DSApplication.getInst().umPush();
		assertFalse(PushAgent.getInstance(app).deliver("{\"body\":{\"custom\":\"" + url + "\"},\"extra\":{\"param\":\"链接\"}}"));
	}

}
