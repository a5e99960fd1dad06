/*
 * Shows a list of image addresses as full-screen pages that the user can swipe through. onCreate
 * reads the address list and the start index from the intent, fits a PagerAdapter onto a
 * ViewPager, and keeps a position label in step through onPageSelected. Each page inflates its own
 * layout and asks the shared ImageLoader to fill the image. It hides the page's loading view once
 * the load finishes or fails.
 */
package com.zenratro.examination.activitys;

import java.util.ArrayList;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenratro.examination.R;

/**
 * 图片全屏浏览：extras "image_urls"（图片地址列表）与 "image_index"（打开时显示的位置）
 */
public class ImagePagerActivity extends FragmentActivity {

	/**
	 * Both the adapter and the indicator read this list without a null check, so callers must
	 * always supply the "image_urls" extra.
	 */
	private ArrayList<String> urls;
	private TextView mIndicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// ViewPager clamps the requested index into the page range, and it only calls
		// onPageSelected on a change. Reading getCurrentItem back therefore sets the label for
		// every start index, including 0. For example, index 2 with 5 urls passes 3 and 5 to the
		// indicator string.
		mPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		mIndicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	/**
	 * 每页一张图片，布局 image_detail_fragment
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key object, because instantiateItem returns the
			// inflated page and destroyItem removes that same view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and then added by hand, so that the page can be
			// returned as the key.
			View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
			final View loading = page.findViewById(R.id.loading);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(urls.get(position), image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading.setVisibility(View.GONE);
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
