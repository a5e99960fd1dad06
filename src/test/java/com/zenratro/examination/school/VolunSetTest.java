/*
 * Covers saving the user's rank, score and batch line from the settings screens. Values are picked
 * on a past-lines WebView page through myObj.backMsg, and the settings screen is paused and
 * resumed before reading them from its fields. After the upload button is tapped, the screen must
 * finish with result code 3, and both the backend store and preferences must hold the new values.
 * The last two tests cover refusing a score over the province's full mark and saving a rank from
 * the school-details target screen.
 */
package com.zenratro.examination.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Select_Before_Batch_Line_Activity;
import com.zenratro.examination.activitys.Select_Before_PrecedenceActivity;
import com.zenratro.examination.activitys.Set_Mark_Activity;
import com.zenratro.examination.activitys.Volun_Set_Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Set the rank basis, set the score and batch basis. */
@RunWith(RobolectricTestRunner.class)
public class VolunSetTest {

	/**
	 * Set anew before each test from the application's default preferences, the same store the
	 * screens read.
	 */
	private SharedPreferences prefs;

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	@Before
	public void login() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Every test works on user 2.
		prefs.edit().putString("UserId", "2").commit();
	}

	/** Opens the screen the view starts and builds it. */
	static Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
		// Clicks the view, checks that the started intent names the expected screen, and builds
		// that screen from the intent.
		from.findViewById(viewId).performClick();
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(expected, it).setup().get();
	}

	@Test
	public void rankPickedFromPastLinesIsSaved() throws Exception {
		// The controller is kept so the screen can later be paused and resumed like a returning
		// activity.
		ActivityController<Volun_Set_Activity> c = Robolectric.buildActivity(Volun_Set_Activity.class).setup();
		Activity past = open(c.get(), R.id.Pre_select_past, Select_Before_PrecedenceActivity.class);
		assertEquals("file:///android_asset/communit/UnidbOneMinute.html?prov_id=1&wl=1",
				shadowOf((WebView) past.findViewById(R.id.select_before_webview)).getLastLoadedUrl());
		((Select_Before_PrecedenceActivity.JavaScriptObject) shadowOf((WebView) past.findViewById(R.id.select_before_webview))
				.getJavascriptInterface("myObj")).backMsg("4200");
		assertTrue(past.isFinishing());
		// Pausing and resuming runs onResume, after which the rank picked on the page must show in
		// the field.
		c.pause().resume();
		EditText rank = (EditText) c.get().findViewById(R.id.Pre_set_inPre);
		assertEquals("4200", rank.getText().toString());
		// The value is edited before upload, so the store must hold 4300, not the picked 4200.
		rank.setText("4300");
		c.get().findViewById(R.id.Pre_set_Btn).performClick();
		JSONObject user = TestServer.server().store.user("2");
		TestServer.await(() -> c.get().isFinishing());
		// Result code 3 is what the settings screen returns after a successful save.
		assertEquals(3, shadowOf(c.get()).getResultCode());
		assertEquals("4300", user.optString("loca"));
		// prov_id 1 is the province the past-lines page was loaded with.
		assertEquals("1", user.optString("prov_id"));
		assertEquals("4300", prefs.getString("UserPrecedence", ""));
	}

	@Test
	public void scoreAndBatchLineAreSaved() {
		ActivityController<Volun_Set_Activity> c = Robolectric.buildActivity(Volun_Set_Activity.class).setup();
		c.get().findViewById(R.id.volun_set_mark_msg).performClick();
		Activity past = open(c.get(), R.id.Mark_select_past_InLine, Select_Before_Batch_Line_Activity.class);
		((Select_Before_Batch_Line_Activity.JavaScriptObject) shadowOf((WebView) past.findViewById(R.id.select_before_batch_line_webview))
				.getJavascriptInterface("myObj")).backMsg("548");
		c.pause().resume();
		assertEquals("548", ((EditText) c.get().findViewById(R.id.Mark_set_Line)).getText().toString());
		((EditText) c.get().findViewById(R.id.Mark_set_UserMark)).setText("600");
		c.get().findViewById(R.id.Mark_set_upload).performClick();
		TestServer.await(() -> c.get().isFinishing());
		assertEquals(3, shadowOf(c.get()).getResultCode());
		assertEquals("600", TestServer.server().store.user("2").optString("mark"));
		assertEquals("548", TestServer.server().store.user("2").optString("batch"));
		// ChangePosition is stored as "2" after a score save.
		assertEquals("2", prefs.getString("ChangePosition", ""));
	}

	/** A score over the exam province's full mark is refused before anything is sent. */
	@Test
	public void scoreOverFullMarkIsRefused() {
		// Province 11 has a full mark of 480, so the typed 500 is over it.
		prefs.edit().putString("UserCityNameId", "11").putString("Batch", "300").commit();
		String before = TestServer.server().store.user("2").optString("mark");
		Volun_Set_Activity a = Robolectric.buildActivity(Volun_Set_Activity.class).setup().get();
		((EditText) a.findViewById(R.id.Mark_set_UserMark)).setText("500");
		a.findViewById(R.id.Mark_set_upload).performClick();
		// The refusal comes as a toast before any request is sent.
		assertEquals("江苏省最高分数为480分,请重新输入", ShadowToast.getTextOfLatestToast());
		// The stored mark is compared with its value before the test, proving that nothing reached
		// the backend.
		assertEquals(before, TestServer.server().store.user("2").optString("mark"));
	}

	/** School details' 设为目标: the rank is sent and kept, with the subject the screen shows. */
	@Test
	public void rankFromSchoolDetails() {
		// The stored rank and subject are cleared, so the screen falls back to its default
		// subject.
		prefs.edit().putString("UserPrecedence", "").remove("UserSubjectId").remove("UserSubjectName").commit();
		Set_Mark_Activity a = Robolectric.buildActivity(Set_Mark_Activity.class).setup().get();
		((EditText) a.findViewById(R.id.School_Mark_set_Line)).setText("9000");
		a.findViewById(R.id.set_upload).performClick();
		TestServer.await(() -> a.isFinishing());
		assertEquals("9000", TestServer.server().store.user("2").optString("loca"));
		assertEquals("9000", prefs.getString("UserPrecedence", ""));
		// With no subject stored, 理科 is shown and saved as id 2.
		assertEquals("2", prefs.getString("UserSubjectId", "")); // the 理科 the screen shows with none stored
	}
}
