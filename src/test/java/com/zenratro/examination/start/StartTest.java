package com.zenratro.examination.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Animation;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.WelcomeToActivity;
import com.zenratro.examination.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** First launch: four guide pages; the last page's button opens the tabs and ends the first run. */
	@Test
	public void firstLaunchShowsGuideThenMainTabs() {
		WelcomeToActivity welcome = Robolectric.buildActivity(WelcomeToActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.guide_viewPager);
		// Four pages means the last index is 3, which is why the tests below jump straight to page
		// 3 to reach the button.
		assertEquals(4, pager.getAdapter().getCount());
		View experience = welcome.findViewById(R.id.experience);
		// The button stays hidden until the last page, so the click below is only possible after
		// the jump.
		assertEquals(View.GONE, experience.getVisibility());
		pager.setCurrentItem(3, false);
		assertEquals(View.VISIBLE, experience.getVisibility());
		experience.performClick();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// Nothing else was started: with an empty clipboard, the first run opens only the tabs.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		// The default passed here is true, so the assertion fails if the flag was never written as
		// well as if it was written true.
		assertFalse(PreferenceUtils.getPrefBoolean(app(), "isFirstExa", true));
		assertTrue(welcome.isFinishing());
	}

	/** First run: a "card,<id>" on the clipboard opens that post above the tabs. */
	@Test
	public void firstRunHandsOffClipboardCard() {
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// The text after the comma is the post id: "card,12" must come out as ArticleId "12" on
		// the started intent.
		clipboard.setPrimaryClip(ClipData.newPlainText("share", "card,12"));
		WelcomeToActivity welcome = Robolectric.buildActivity(WelcomeToActivity.class).setup().get();
		((ViewPager) welcome.findViewById(R.id.guide_viewPager)).setCurrentItem(3, false);
		welcome.findViewById(R.id.experience).performClick();

		// getNextStartedActivity gives the latest first: the post, then the tabs beneath it.
		Intent card = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Card_DeatilsActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("12", card.getStringExtra("ArticleId"));
		// The clipboard route opens the post with reply "0".
		assertEquals("0", card.getStringExtra("reply"));
		assertEquals(MainTabActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** Later launches: Animation, then at the fade's end the tabs; the launch counter goes up. */
	@Test
	public void secondLaunchGoesThroughAnimation() {
		PreferenceUtils.setPrefBoolean(app(), "isFirstExa", false);
		// Start is seeded at 4 so the increment can be traced: the welcome screen reads 4 and
		// stores 5.
		PreferenceUtils.setPrefInt(app(), "Start", 4);
		WelcomeToActivity welcome = Robolectric.buildActivity(WelcomeToActivity.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Animation.class.getName(), next.getComponent().getClassName());
		assertEquals(5, PreferenceUtils.getPrefInt(app(), "Start", 0));

		// The 2 s fade runs on the frame clock (setup() already draws frames); run it to its end.
		Animation animation = Robolectric.buildActivity(Animation.class, next).setup().get();
		// Three seconds of main-looper time covers the two-second fade with a margin, so the tabs
		// intent is already recorded when it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainTabActivity.class.getName(), shadowOf(animation).getNextStartedActivity().getComponent().getClassName());
	}

	/** examination://?flag=9&id=.. opens the question with its id, beside the start screen. */
	@Test
	public void deepLinkOpensItsScreen() {
		PreferenceUtils.setPrefBoolean(app(), "isFirstExa", false);
		// flag=9 selects the question screen, and the id query value 33 is passed on as the AskId
		// string "33".
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("examination://?flag=9&id=33"));
		WelcomeToActivity welcome = Robolectric.buildActivity(WelcomeToActivity.class, link).setup().get();
		Intent ask = shadowOf(welcome).getNextStartedActivity();
		assertEquals(AskDetails_Activity.class.getName(), ask.getComponent().getClassName());
		assertEquals("33", ask.getStringExtra("AskId"));
		// The link does not replace the normal later-launch route: with isFirstExa false,
		// Animation is still started along with the question.
		assertEquals(Animation.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
