/*
 * Builds web-backed activities under Robolectric and checks, through the WebView shadow, the
 * address each one last loaded. The volunteer tests open MainTabActivity with isPush "2" to reach
 * mainVolunteerFragment. They then take the object registered as "myObj" and call its methods by
 * reflection, as the page's scripts would, matching each call to the activity it starts. The user
 * id written before the activity is built appears in the page's query, and a changed id appears
 * after the login result is delivered.
 */
package com.zenratro.examination.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.*;
import com.zenratro.examination.utils.PreferenceUtils;

import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link and advertisement pages, the help centre, and the volunteer tab's page with its myObj bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	@Test
	public void urlAndAdvertisementShowTheirAddress() {
		// The address is built on TestServer's url(); only the string is compared, not any
		// content.
		String page = TestServer.server().url() + "/files/banner1.png";
		Url_Activity u = Robolectric.buildActivity(Url_Activity.class,
				new Intent().putExtra("intentUrl", page).putExtra("UrlTitle", "招生简章")).setup().get();
		// getLastLoadedUrl gives back the address passed to the WebView, which must equal the
		// intentUrl extra unchanged.
		assertEquals(page, shadowOf((WebView) u.findViewById(R.id.Url_webview)).getLastLoadedUrl());
		assertEquals("招生简章", ((TextView) u.findViewById(R.id.title)).getText().toString());
		// Advertisement_Activity takes its address from the "Param" extra instead of "intentUrl".
		Advertisement_Activity ad = Robolectric.buildActivity(Advertisement_Activity.class,
				new Intent().putExtra("Param", page)).setup().get();
		assertEquals(page, shadowOf((WebView) ad.findViewById(R.id.load_WebView)).getLastLoadedUrl());
	}

	@Test
	public void helpCentreListsItsPages() {
		Help_Center_Activity h = Robolectric.buildActivity(Help_Center_Activity.class).setup().get();
		ListView list = (ListView) h.findViewById(R.id.help_List);
		// The help list holds 8 rows; building the view for position 7, the last row, checks that
		// the adapter can make it.
		assertEquals(8, list.getAdapter().getCount());
		assertNotNull(list.getAdapter().getView(7, null, list));
		h.findViewById(R.id.help_back).performClick();
		assertTrue(h.isFinishing());
	}

	/** The encyclopedia keeps its bundled pages, which reach myObj, in place and hands other links to the browser. */
	@Test
	public void encyclopediaOpensOutsideLinksInTheBrowser() {
		Encyclopedias_Activity e = Robolectric.buildActivity(Encyclopedias_Activity.class).setup().get();
		WebView web = (WebView) e.findViewById(R.id.encyclopedias_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Both links return true, so the client handles each one itself: the asset page is loaded
		// into the same WebView, as the next assertion shows.
		assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/communit/school_details.html"));
		assertEquals("file:///android_asset/communit/school_details.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/news.html"));
		// The outside link leaves the last loaded address unchanged and starts an ACTION_VIEW
		// intent with the link as its data.
		assertEquals("file:///android_asset/communit/school_details.html", shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(e).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/news.html", browser.getDataString());
	}

	/** The volunteer tab loads its bundled page for the user; each myObj method opens what it names. */
	@Test
	public void volunteerPageAndBridge() throws Exception {
		// UserId is written before the activity is built, so the page's query carries user 1. With
		// a user set, endSchool and the like open their screens instead of the login.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", "1");
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("isPush", "2")).setup().get();
		WebView web = (WebView) a.mainVolunteerFragment.getView().findViewById(R.id.volunteer_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// user_id comes from the preference. user_type=3 appears in this URL and in the one after
		// the login result.
		assertEquals("file:///android_asset/communit/Submitted_volunteer.html?&user_id=1&user_type=3", url);
		try (InputStream page = a.getAssets().open("communit/Submitted_volunteer.html")) {
			// read() returns -1 at the end of a stream, so a result of 0 or more shows that the
			// bundled page has at least one byte.
			assertTrue(page.read() >= 0);
		}
		Object myObj = shadowOf(web).getJavascriptInterface("myObj");
		// A row holds the method name, the activity it must start and, at index 2, the expected
		// "flag" extra. MineTabTest.routes instead keeps an extra's name and value.
		Object[][] routes = {
				{"toLogin", Login_Activity.class},
				{"toSetMark", Volun_Set_Activity.class},
				{"endSchool", EndSchool_Activity.class, "1"},
				{"safeSchool", EndSchool_Activity.class, "2"},
				{"sprintSchool", EndSchool_Activity.class, "3"},
				{"endSchool_Loca", EndSchool_Precedence_Activity.class, "1"},
				{"safeSchool_Loca", EndSchool_Precedence_Activity.class, "2"},
				{"sprintSchool_Loca", EndSchool_Precedence_Activity.class, "3"},
				{"schoolSelect", School_Activity.class},
				{"majorSelect", Major_Activity.class},
				{"batchSelect", Batch_Line_Activity.class},
				{"SchoolLine_Select", School_Line_Select_Activity.class},
				{"MajorLine_Select", Major_Line_Select_Activity.class},
				{"inUnidbOne", Surface_DeatilsActivity.class},
				{"Encyclopedias", Information_DeatilsActivity.class},
				{"FeedBack", FeedBack_Activity.class}};
		for (Object[] r : routes) {
			// getMethod with no parameter types finds only a public method that takes no
			// arguments. The annotation check matters because a WebView exposes to scripts only
			// methods marked @JavascriptInterface.
			Method m = myObj.getClass().getMethod((String) r[0]);
			assertNotNull(m.getAnnotation(JavascriptInterface.class));
			m.invoke(myObj);
			// Each call must start one activity before the next, since intents are taken in order.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
			if (r.length > 2) {
				assertEquals(r[2], next.getStringExtra("flag"));
			}
		}
	}

	/** A guest's tap asks for login (request 3); coming back from it reloads the page for the user. */
	@Test
	public void volunteerGuestLogsInAndPageReloads() throws Exception {
		// This test writes no UserId, so the page opens for a guest and endSchool leads to
		// Login_Activity.
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("isPush", "2")).setup().get();
		WebView web = (WebView) a.mainVolunteerFragment.getView().findViewById(R.id.volunteer_webview);
		Object myObj = shadowOf(web).getJavascriptInterface("myObj");
		myObj.getClass().getMethod("endSchool").invoke(myObj);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
		// The new id is stored before the result arrives, so the reload that the result brings
		// reads user 2.
		PreferenceUtils.setPrefString(a, "UserId", "2");
		// receiveResult hands the activity result code 3 with no data for the login intent it
		// started, as if Login_Activity had returned.
		shadowOf(a).receiveResult(login, 3, null);
		// The WebView is looked up again from the fragment's current view rather than reusing the
		// earlier reference.
		web = (WebView) a.mainVolunteerFragment.getView().findViewById(R.id.volunteer_webview);
		assertEquals("file:///android_asset/communit/Submitted_volunteer.html?&user_id=2&user_type=3", shadowOf(web).getLastLoadedUrl());
	}
}
