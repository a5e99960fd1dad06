/*
 * Tests XListView on its own inside a bare Activity under the plain Application, so none of the
 * app's startup runs. The list holds three items, and its listener only counts refresh and
 * load-more calls. setUp measures and lays the list out at 480x800 before any touch. drag then
 * feeds it a down, moves and up gesture. The tests check that the header and footer rows frame the
 * item positions, and that refresh and load-more each fire once until stopped and only while
 * enabled.
 */
package com.zenratro.examination.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.zenratro.examination.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
	private XListView list;
	/**
	 * Both counters are new for each test, since JUnit builds a fresh instance per test method.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		list.measure(0, 0);
		// Without a laid-out size, the list has no visible rows or footer to hit, so the drags and
		// clicks below would reach nothing.
		list.layout(0, 0, 480, 800);
	}

	/**
	 * The list sees one gesture: a down at fromY, a move to each toY, and an up at the last toY.
	 * At least one toY is required. All events share one timestamp.
	 */
	private void drag(float fromY, float... toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (float y : toY) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY[toY.length - 1], 0));
	}

	@Test
	public void headerRowShiftsItemPositionsByOneAndIsNoItem() {
		// The header occupies position 0, so the three items sit at 1 to 3.
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals("c", list.getItemAtPosition(3));
		assertFalse(list.getAdapter().isEnabled(0));
		// Position 4 is the footer, after header plus three items, and like the header it is not
		// selectable.
		assertFalse(list.getAdapter().isEnabled(4));
	}

	@Test
	public void pullingHeaderDownRefreshesOnceUntilStopped() {
		drag(10, 20, 150, 300);
		assertEquals(1, refreshes);
		// A second full pull while a refresh is still running does not call onRefresh again.
		drag(10, 20, 150, 300);
		assertEquals(1, refreshes);
		list.stopRefresh();
		drag(10, 20, 150, 300);
		assertEquals(2, refreshes);

		list.stopRefresh();
		// A pull from 10 to 30 moves only 20 pixels, below the distance the 150 and 300 pulls
		// cover.
		drag(10, 20, 30);
		assertEquals("a short pull does not refresh", 2, refreshes);
		list.setPullRefreshEnable(false);
		drag(10, 20, 150, 300);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndNotLoading() {
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Load more is off by default, so a footer tap does nothing until setPullLoadEnable(true).
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The second tap lands while loading is still under way and is ignored, so the count stays
		// at 1.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		// Dragging upward from 400 to 100 on a three-row list, already at its end, pulls the
		// footer and loads more once stopLoadMore has reset the loading state.
		drag(400, 390, 250, 100);
		assertEquals("pulling up at the end loads more", 2, loads);
	}
}
