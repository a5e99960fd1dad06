/*
 * Drives the WebView screens for school and major details, batch lines and the one-minute guide
 * from the Java side. Helpers read the URL a WebView last loaded and prove its asset exists.
 * Others fetch the object registered as myObj, so tests call its methods as a page script would.
 * Further helpers tap entries of the "more" popup, read the target URL of the last share, and
 * complete a province pick by building Select_City_Activity and handing its result back to the
 * caller. After a pick, the screen must load the same page with the new province id.
 */
package com.zenratro.examination.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Batch_Line_Activity;
import com.zenratro.examination.activitys.FeedBack_Activity;
import com.zenratro.examination.activitys.Major_Activity;
import com.zenratro.examination.activitys.Major_DeatilsActivity;
import com.zenratro.examination.activitys.School_DeatilsActivity;
import com.zenratro.examination.activitys.Select_City_Activity;
import com.zenratro.examination.activitys.Set_Mark_Activity;
import com.zenratro.examination.activitys.Surface_DeatilsActivity;
import com.zenratro.examination.qa.QaHttp;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The WebView screens' Java side (page and query, myObj, share, report error). */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/**
	 * Runs before every test, so each screen finds user 1 stored.
	 */
	@Before
	public void login() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", "1").commit();
	}

	/** The page a WebView screen loaded, checked to be one of the bundled assets. */
	static String page(Activity a, int webViewId) throws Exception {
		String url = shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
		String asset = url.substring("file:///android_asset/".length()).replaceAll("\\?.*", "");
		// The asset is opened and closed only to make the call throw when no such bundled file
		// exists.
		RuntimeEnvironment.getApplication().getAssets().open(asset).close();
		return url;
	}

	static Object bridge(Activity a, int webViewId) {
		// Returns whatever the screen registered under the name myObj. Callers cast it to that
		// screen's JavaScriptObject.
		return shadowOf((WebView) a.findViewById(webViewId)).getJavascriptInterface("myObj");
	}

	/** Opens the "more" menu and taps one of its entries. */
	static void menu(Activity a, int moreId, int entryId) {
		a.findViewById(moreId).performClick();
		// Looks the entry up in the application's latest popup, so the "more" click must have
		// opened it first.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId)
				.performClick();
	}

	static String lastSharedUrl() {
		// The newest share is the last entry of the list. An empty list makes get throw
		// IndexOutOfBoundsException.
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShared();
		return shared.get(shared.size() - 1).getTargetUrl();
	}

	/** Picks the first province in Select_City_Activity (安徽, id 9) and hands its result back. */
	static void pickCity(Activity caller, String typeTag) {
		// The caller must have started the city screen for a result, and the typeTag in that
		// intent is checked against the one the screen passes.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(typeTag, started.intent.getStringExtra("typeTag"));
		// The city screen is built from the caller's own intent, so it sees the same extras.
		Activity select = Robolectric.buildActivity(Select_City_Activity.class, started.intent).setup().get();
		((ListView) select.findViewById(R.id.select_cityList)).performItemClick(null, 0, 0);
		// Tapping position 0 must set a result and finish the city screen.
		assertTrue(select.isFinishing());
		// The result is delivered back by hand, because Robolectric does not return it between
		// separately built activities.
		shadowOf(caller).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	@Test
	public void schoolDetails() throws Exception {
		Intent it = new Intent().putExtra("schoolId", "3").putExtra("userId", "1").putExtra("schoolTitle", "复旦大学");
		School_DeatilsActivity a = Robolectric.buildActivity(School_DeatilsActivity.class, it).setup().get();
		// The query carries the schoolId and userId extras as school_id and user_id.
		assertEquals("file:///android_asset/communit/school_details.html?school_id=3&user_id=1",
				page(a, R.id.school_details_webview));
		// Bridge methods are called directly, the way the page's script would call them.
		School_DeatilsActivity.JavaScriptObject js = (School_DeatilsActivity.JavaScriptObject) bridge(a, R.id.school_details_webview);
		js.toMajor("4");
		assertEquals("4", shadowOf(a).getNextStartedActivity().getStringExtra("majorId"));
		js.toSetMark();
		assertEquals(Set_Mark_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		menu(a, R.id.school_more, R.id.click_shape);
		// The shared link points at the Share copy of the page and keeps only school_id, not
		// user_id.
		assertTrue(lastSharedUrl().endsWith("/Share/school_details.html?school_id=3"));
		menu(a, R.id.school_more, R.id.click_update);
		assertEquals(FeedBack_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void majorsAndDetails() throws Exception {
		Major_Activity list = Robolectric.buildActivity(Major_Activity.class).setup().get();
		assertTrue(page(list, R.id.major_webview).startsWith("file:///android_asset/communit/major_complete.html"));
		((Major_Activity.JavaScriptObject) bridge(list, R.id.major_webview)).toDetails("1", "计算机科学与技术");
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals("1", it.getStringExtra("majorId"));
		Major_DeatilsActivity a = Robolectric.buildActivity(Major_DeatilsActivity.class, it).setup().get();
		assertEquals("file:///android_asset/communit/major_details.html?major_id=1&user_id=1",
				page(a, R.id.major_details_webview));
		((Major_DeatilsActivity.JavaScriptObject) bridge(a, R.id.major_details_webview)).goSchool("3", "复旦大学");
		assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("schoolId"));
		menu(a, R.id.major_more, R.id.click_shape);
		assertTrue(lastSharedUrl().endsWith("/Share/major_details.html?major_id=1"));
	}

	@Test
	public void batchLinesByProvince() throws Exception {
		Intent it = new Intent().putExtra("CityId", "1").putExtra("SubjectId", "2");
		Batch_Line_Activity a = Robolectric.buildActivity(Batch_Line_Activity.class, it).setup().get();
		assertEquals("file:///android_asset/communit/batch-line.html?prov_id=1&wl=2", page(a, R.id.batch_line_webview));
		((Batch_Line_Activity.JavaScriptObject) bridge(a, R.id.batch_line_webview)).selectCity();
		// The batch-line screen tags its city request "3". The one-minute guide, further down,
		// uses "1".
		pickCity(a, "3");
		// After the pick, the page is reloaded with prov_id 9, the first province, while wl stays
		// 2.
		assertEquals("file:///android_asset/communit/batch-line.html?prov_id=9&wl=2", page(a, R.id.batch_line_webview));
		a.findViewById(R.id.iv_share).performClick();
		assertTrue(lastSharedUrl().endsWith("/Share/batch-line.html?prov_id=9"));
	}

	@Test
	public void oneMinuteGuide() throws Exception {
		Intent it = new Intent().putExtra("CityId", "1").putExtra("SubjectId", "1");
		Surface_DeatilsActivity a = Robolectric.buildActivity(Surface_DeatilsActivity.class, it).setup().get();
		assertEquals("file:///android_asset/communit/UnidbOneMinute.html?prov_id=1&wl=1", page(a, R.id.surface_details_webview));
		((Surface_DeatilsActivity.JavaScriptObject) bridge(a, R.id.surface_details_webview)).selectCity();
		pickCity(a, "1");
		assertEquals("file:///android_asset/communit/UnidbOneMinute.html?prov_id=9&wl=1", page(a, R.id.surface_details_webview));
		a.findViewById(R.id.surface_share).performClick();
		assertTrue(lastSharedUrl().endsWith("/Share/UnidbOneMinute.html?prov_id=9"));
		// the page's table: the same score ranks by its subject's own candidates
		assertTrue(rankOf600("9", "1") < rankOf600("9", "2"));
	}

	/** The 位次 of the score 600 in the one-minute guide's table of a province and subject. */
	private static long rankOf600(String prov, String wl) throws Exception {
		// Reads the same table the one-minute page shows, from data.rows of the backend's answer
		// for that province and subject.
		JSONArray rows = QaHttp.post("/Alone/UnidbOneMinute.html", "prov_id=" + prov + "&wl=" + wl).getJSONObject("data").getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			// The score is compared as the string "600", so a row holding "600.0" would not match.
			if (rows.getJSONObject(i).getString("score").equals("600")) {
				return rows.getJSONObject(i).getLong("precedence");
			}
		}
		// Reached only when no row has score 600, failing the calling test.
		throw new AssertionError("no score 600 in " + rows);
	}
}
