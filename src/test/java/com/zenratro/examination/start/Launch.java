package com.zenratro.examination.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.WelcomeToActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Starts the app in its host (README, "Start the app"): Robolectric builds DSApplication and
 * WelcomeToActivity from the manifest, against the backend replacement (the one at
 * -Dexamination.main_url, else one started here; its school logos too), follows the screens each
 * launch opens and prints the screen it reaches with the texts it shows. Two launches: the first
 * run (its guide, tapped through to its end), then the next.
 * Optional argument: an examination:// link the launches are opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static void main(String[] args) {
		// The test runs in Robolectric's own class loader: hand the link over as a property.
		if (args.length > 0) {
			System.setProperty("examination.launch.link", args[0]);
		}
		if (System.getProperty("examination.main_url") == null) {
			TestServer.server();
		}
		if (System.getProperty("examination.school_img_url") == null) {
			System.setProperty("examination.school_img_url", System.getProperty("examination.main_url") + Server.LOGOS);
		}
		System.out.println("backend: " + System.getProperty("examination.main_url") + (args.length > 0 ? ", link: " + args[0] : ""));
		org.junit.runner.Result result = JUnitCore.runClasses(Launch.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		String link = System.getProperty("examination.launch.link");
		for (int run = 1; run <= 2; run++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeToActivity.class);
			if (link != null) {
				intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
			}
			Activity screen = follow("launch " + run + ": ", show(WelcomeToActivity.class, intent));
			ViewPager guide = (ViewPager) screen.findViewById(R.id.guide_viewPager);
			if (run == 1 && guide != null) {
				// The first run stays on the guide: swipe to its last page and tap its button.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				print(screen);
				screen.findViewById(R.id.experience).performClick();
				follow("tap 立即体验: ", screen);
			}
		}
	}

	/** Follows the screens that screen starts, then prints the one it reaches. */
	private static Activity follow(String title, Activity screen) throws Exception {
		StringBuilder path = new StringBuilder(title).append(screen.getClass().getSimpleName());
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			screen = show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			path.append(" -> ").append(screen.getClass().getSimpleName());
		}
		System.out.println(path);
		print(screen);
		return screen;
	}

	private static void print(Activity screen) {
		System.out.println("  screen: " + screen.getClass().getName());
		System.out.println("  texts:  " + texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
	}

	/** Builds the screen and lets its animations and the backend's answers run for three seconds. */
	private static Activity show(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return a;
	}

	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
