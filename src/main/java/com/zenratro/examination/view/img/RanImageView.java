/*
 * A horizontal strip of up to three image slots, inflated from a layout into this LinearLayout.
 * addImage takes a list of image URLs and hides the whole view when the list is null or empty.
 * Otherwise it stores the count in CURRENTIMG, calls resetImg to choose which slots show and how
 * they are sized, then calls loadImg to fill them through ImageLoader. A click on a slot reports
 * its index (0, 1 or 2) to the listener given to setImageCardListener. CURRENTIMG must be set
 * before resetImg runs, because resetImg reads it.
 */
package com.zenratro.examination.view.img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RanImageView extends LinearLayout {
	private ImageView self_home_img1, self_home_img2, self_home_img3;
	/**
	 * Holds the image count from the last addImage call; resetImg picks its layout from this
	 * value.
	 */
	public int CURRENTIMG = 0;
	private ImageCardListener mImageCallBack;
	public interface ImageCardListener {
		void onImageClick(int i);
		
	}

	public RanImageView(Context context) {
		super(context);
		init(context);
	}

	public RanImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public RanImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.myview_ranimage_view, this);
		// In the layout editor the slot lookups and click wiring are skipped, so the slot fields
		// stay null there.
		if (!isInEditMode()) {
			self_home_img1 = (ImageView) findViewById(R.id.self_home_img1);
			self_home_img2 = (ImageView) findViewById(R.id.self_home_img2);
			self_home_img3 = (ImageView) findViewById(R.id.self_home_img3);
		} else {
			return;
		}
		// Each slot reports a fixed index that matches its position in the list passed to loadImg.
		self_home_img1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mImageCallBack.onImageClick(0);
				
			}
			
		});
		self_home_img2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mImageCallBack.onImageClick(1);
				
			}
			
		});
		self_home_img3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mImageCallBack.onImageClick(2);
				
			}
			
		});
	}
	/**
	 * For example, a list of 5 URLs sets CURRENTIMG to 5, so resetImg uses the three-slot layout
	 * and loadImg fills only indices 0 to 2.
	 */
	public void addImage(List<String> imgs){
			if(imgs == null || imgs.size() == 0){
				CURRENTIMG = 0;
				this.setVisibility(View.GONE);
			}else{
				this.setVisibility(View.VISIBLE);
				CURRENTIMG = imgs.size();
				if(CURRENTIMG == 0)return;
				resetImg();
				loadImg(imgs);
			}	
	}
	/**
	 * 重置 IMG
	 */
	public void resetImg() {
		// Counts above 3 use the three-slot layout.
		if (CURRENTIMG == 1) {
			// Unused slots are INVISIBLE rather than GONE, so in this LinearLayout they still take
			// up space.
			self_home_img1.setVisibility(View.VISIBLE);
			self_home_img2.setVisibility(View.INVISIBLE);
			self_home_img3.setVisibility(View.INVISIBLE);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			self_home_img1.setLayoutParams(params);
		} else if (CURRENTIMG == 2) {
			self_home_img1.setVisibility(View.VISIBLE);
			self_home_img2.setVisibility(View.VISIBLE);
			self_home_img3.setVisibility(View.INVISIBLE);
			// Width 0 with weight 1 splits the row equally between the visible slots, and each
			// slot is 400 pixels tall.
			self_home_img1.setLayoutParams(new LayoutParams(0, 400, 1));
			self_home_img2.setLayoutParams(new LayoutParams(0, 400, 1));
			// The margin is applied after the new params because fresh params start with no
			// margins. Reading them back gives a 5-pixel gap between the two slots.
			LayoutParams lp = (LayoutParams) self_home_img2.getLayoutParams();
			lp.leftMargin = 5;
			self_home_img2.setLayoutParams(lp);
		} else if (CURRENTIMG >= 3) {
			self_home_img1.setVisibility(View.VISIBLE);
			self_home_img2.setVisibility(View.VISIBLE);
			self_home_img3.setVisibility(View.VISIBLE);
			
		self_home_img1.setLayoutParams(new LayoutParams(0, 400, 1));
		self_home_img2.setLayoutParams(new LayoutParams(0, 400, 1));
		self_home_img3.setLayoutParams(new LayoutParams(0, 400, 1));
			// The middle slot gets 5 pixels on each side, which separates it from both neighbours.
			LayoutParams lp = (LayoutParams) self_home_img2.getLayoutParams();
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			self_home_img2.setLayoutParams(lp);

		}

	}
	/**
	 * 加载图片
	 * @param imgs
	 */
	public void loadImg(List<String> imgs) {
		if (imgs != null && imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				// A single image replaces resetImg's MATCH_PARENT height with 600 pixels and
				// returns after filling the first slot.
				if (imgs.size() == 1) {
					String img_Url = imgs.get(i).toString();
					self_home_img1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,600));
					ImageLoader.getInstance().displayImage(img_Url, self_home_img1,
							DSApplication.getInst().getDefaultDisplayImageOptions());
					return;
				}
				// Indices above 2 match no case, so URLs beyond the third are skipped.
				switch (i) {
				case 0:
					// An empty URL shows the bundled placeholder drawable instead of starting a
					// load.
					if(!imgs.get(i).equals("")){
						String img_Url = imgs.get(i).toString();
						ImageLoader.getInstance().displayImage(img_Url, self_home_img1,DSApplication.getInst().getDefaultDisplayImageOptions());
					}else{
						self_home_img1.setImageResource(R.drawable.a);
					}
					break;
				case 1:
					if(!imgs.get(i).equals("")){
					String img_Url = imgs.get(i).toString();
					ImageLoader.getInstance().displayImage(img_Url, self_home_img2,
							DSApplication.getInst().getDefaultDisplayImageOptions());
					}else{
						self_home_img2.setImageResource(R.drawable.a);
					}
					break;
				case 2:
					if(!imgs.get(i).equals("")){
					String img_Url = imgs.get(i).toString();
					ImageLoader.getInstance().displayImage(img_Url, self_home_img3,
							DSApplication.getInst().getDefaultDisplayImageOptions());
					}else{
						self_home_img3.setImageResource(R.drawable.a);
					}
					break;

				}
			}
		}
	}

	/**
	 * 设置点击事件
	 * @param imageCardListener
	 */
	public void setImageCardListener(ImageCardListener imageCardListener){
		// Stored as is and called directly by each slot's click handler.
		this.mImageCallBack = imageCardListener;
	}

}
