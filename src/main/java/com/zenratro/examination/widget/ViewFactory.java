package com.zenratro.examination.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenratro.examination.R;

/**
 * Makes the image views of the home banner.
 */
public class ViewFactory {

	/** A banner ImageView (R.layout.view_banner) that loads the image at the url. */
	public static ImageView getImageView(Context ctx, String imageUrl) {
		ImageView imageView = (ImageView) LayoutInflater.from(ctx).inflate(R.layout.view_banner, null);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_bg)
				.showImageForEmptyUri(R.drawable.banner_bg)
				.showImageOnFail(R.drawable.banner_bg)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
		return imageView;
	}
}
