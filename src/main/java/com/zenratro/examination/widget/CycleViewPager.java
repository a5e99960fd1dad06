/*
 * Hosts a ViewPager of banner images, a row of dot indicators and a title, all filled by setData
 * once onCreateView has found the views. infoIndex maps each pager position to a banner index, and
 * that index drives the dots, the title and the click callback. In cycle mode, when the pager
 * comes to rest on one of the two copy pages, onPageScrollStateChanged jumps without animation to
 * the real page it copies. The wheel is a runnable on the handler that reposts itself every time
 * ms and skips its step while the user drags.
 */
package com.zenratro.examination.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner: a pager of images with one dot per banner and the banner's title. In cycle
 * mode the views are [last, all banners..., first], and paging past either end jumps to the
 * matching real page, so the pages go round. With the wheel on, it turns a page every time ms.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageView[] indicators = new ImageView[0];
	private ViewPager viewPager;
	private TextView titleView;
	private LinearLayout indicatorLayout;
	private ImageCycleViewListener mImageCycleViewListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrolling = false;
	private int time = 5000;
	private int currentPosition = 0;
	private CycleViewPagerHandler handler;

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// While dragging, or with only one page, this round turns no page but still reposts
			// itself.
			if (!isScrolling && imageViews.size() > 1) {
				int next = currentPosition + 1;
				// Example with 3 banners, so 5 views: at position 4 it jumps to 1 without
				// animation and then animates to 2.
				if (isCycle && currentPosition >= imageViews.size() - 1) {
					// still on the copy of the first banner: go to the real one first
					viewPager.setCurrentItem(1, false);
					next = 2;
				}
				// Outside cycle mode the modulo wraps the last page back to the first: with 3
				// views, position 2 goes to 3 % 3 = 0.
				viewPager.setCurrentItem(next % imageViews.size(), true);
			}
			handler.postDelayed(runnable, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		titleView = (TextView) view.findViewById(R.id.text);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(this);
		// Created here, so setWheel and setTime only work after onCreateView.
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}

	/** Call setCycle before this: in cycle mode views holds two more entries than infos. */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		// Copies the list, so later changes to the caller's list do not reach the adapter.
		imageViews = new ArrayList<ImageView>(views);
		for (int i = 0; i < imageViews.size(); i++) {
			final int position = i;
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A copy page reports the banner it shows, so clicking a copy gives the same
					// index as its real page.
					int index = infoIndex(position);
					mImageCycleViewListener.onImageClick(infos.get(index), index, v);
				}
			});
		}
		int count = infos.size();
		indicatorLayout.removeAllViews();
		// One dot per banner, not per view, so the two copies add no dots.
		indicators = new ImageView[count];
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < count; i++) {
			View item = inflater.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) item.findViewById(R.id.image_indicator);
			indicatorLayout.addView(item);
		}
		viewPager.setAdapter(new ViewPagerAdapter());
		// Cycle mode with more than one view opens on position 1, the first real banner, not on
		// the copy of the last.
		int start = isCycle && imageViews.size() > 1 ? 1 : 0;
		currentPosition = start;
		viewPager.setCurrentItem(start, false);
		setIndicator(infoIndex(start));
	}

	/** The banner shown at a pager position. */
	private int infoIndex(int position) {
		if (!isCycle || imageViews.size() <= 1) {
			return position;
		}
		int size = imageViews.size();
		if (position == 0) {
			// size is infos.size() + 2, so size - 3 is the last banner: with 3 banners, position 0
			// gives 2, position 4 gives 0 and position 2 gives 1.
			return size - 3;
		}
		if (position == size - 1) {
			return 0;
		}
		return position - 1;
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selected ? R.drawable.dot1 : R.drawable.dot2);
		}
		// Guards the title lookup against an index outside infos.
		if (selected >= 0 && selected < infos.size()) {
			titleView.setText(infos.get(selected).getTitle());
		}
	}

	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** Turns the automatic paging on or off. */
	public void setWheel(boolean wheel) {
		isWheel = wheel;
		handler.removeCallbacks(runnable);
		if (wheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/** Milliseconds between two automatic pages. */
	public void setTime(int time) {
		this.time = time;
		// Restarts the timer so the new delay counts from now.
		setWheel(isWheel);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only a finger drag counts as scrolling; the settling after release does not hold the
		// wheel back.
		isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
		if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && imageViews.size() > 1) {
			int max = imageViews.size() - 1;
			// Example with 5 views: resting on 0 jumps to 3, resting on 4 jumps to 1. Each jump
			// calls onPageSelected, which updates currentPosition and the dot.
			if (currentPosition == 0) {
				viewPager.setCurrentItem(max - 1, false);
			} else if (currentPosition == max) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		setIndicator(infoIndex(position));
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position hands out its one ImageView, never a new one, so destroyItem must
			// remove it before it can be added again.
			View v = imageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
