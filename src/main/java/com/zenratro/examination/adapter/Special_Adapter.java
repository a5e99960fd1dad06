/*
 * Feeds a ListView of Infor_NewBean items and picks one of two row layouts for each item by the
 * size of its image list. An item with exactly three images gets special_listview_item_more and
 * any other count gets special_listview_item_one. getView calls getItemViewType, keeps the result
 * in currentType, then takes a view from mViewMap or inflates the matching layout. It then binds
 * the title, comment count, time, flag and images, loading images through ImageLoader with the
 * application's default display options. addData swaps in a whole new list and makes the list
 * redraw.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.Infor_NewBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class Special_Adapter extends BaseAdapter {

	/**
	 * Type number for items whose image list holds exactly three entries. With TYPE_IMAGE it keeps
	 * every view type inside 0..TYPE_COUNT-1, the range BaseAdapter expects.
	 */
	private static final int TYPE_IMAGE_NO = 0;
	/**
	 * Returned for items with any image count other than three and selects the single-image
	 * layout special_listview_item_one.
	 */
	private static final int TYPE_IMAGE = 1;
	/**
	 * Returned by getViewTypeCount and must equal the number of distinct values getItemViewType
	 * can return, here 0 and 1.
	 */
	private static final int TYPE_COUNT = 2;
	/**
	 * Held by reference, not copied. getCount, getItem and getItemId treat a null list the same as
	 * an empty one.
	 */
	private List<Infor_NewBean> mSpeBeanList;
	private Context context;
	/**
	 * Per-position view store that getView checks before inflating. A row comes from here only
	 * when its position maps to a non-null view.
	 */
	private HashMap<Integer, View> mViewMap;
	/**
	 * Overwritten on every getView call with the type of the row being bound, so it carries
	 * nothing from one call to the next.
	 */
	private int currentType;

	/**
	 * Keeps the list reference and the context; the context later supplies the LayoutInflater for
	 * each inflated row.
	 */
	public Special_Adapter(List<Infor_NewBean> mspeBeanList, Context context) {
		mSpeBeanList = mspeBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}

	/**
	 * Replaces the list reference instead of appending to it. notifyDataSetChanged then makes the
	 * ListView ask getCount and getView again for the new data.
	 */
	public void addData(List<Infor_NewBean> mspeBeanList) {
		this.mSpeBeanList = mspeBeanList;
		notifyDataSetChanged();
	}

	/**
	 * Returns 0 for a null or empty list and the list size otherwise; for example, three beans
	 * give 3 rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (null != mSpeBeanList && mSpeBeanList.size() > 0) {
			count = mSpeBeanList.size();
		}
		return count;
	}

	/**
	 * Yields null when the list is null or empty, otherwise the bean stored at position.
	 */
	@Override
	public Object getItem(int position) {
		Object item = null;
		if (null != mSpeBeanList && mSpeBeanList.size() > 0) {
			item = mSpeBeanList.get(position);
		}
		return item;
	}

	/**
	 * Uses the position itself as the row id, or 0 when there is no data. The same bean moved to
	 * another position after addData therefore gets a different id.
	 */
	@Override
	public long getItemId(int position) {
		long id = 0;
		if (null != mSpeBeanList && mSpeBeanList.size() > 0) {
			id = position;		
		}
		return id;
	}
	// three images use the multi-image layout, one image the single-image layout
	@Override
	public int getItemViewType(int position) {
		// Image counts other than three or one keep this value and are logged. getView then binds
		// the single-image layout, which shows drawable a when the list is empty.
		int number = TYPE_IMAGE;
		if (3==mSpeBeanList.get(position).getImageList().size()) {
			number = TYPE_IMAGE_NO;
		} else if (1 == mSpeBeanList.get(position).getImageList().size()) {
			number = TYPE_IMAGE;
		} else {
			Log.e("dx", "图片出问题！"+mSpeBeanList.get(position).getImageList().size());
		}
		return number;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Reads the bean first, then lets the view type choose the holder class, so the tag cast in
	 * each branch matches the layout that branch inflates.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Infor_NewBean bean = mSpeBeanList.get(position);
		ViewHolder holder = null;
		More_ViewHolder more_holder = null;
		currentType = getItemViewType(position);
		if (currentType == TYPE_IMAGE) {
			// A view stored for this position is reused with its existing holder. The cast to
			// ViewHolder holds as long as that view was built by this single-image branch.
			if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
				convertView = mViewMap.get(position);
				holder = (ViewHolder) convertView.getTag();
			} else {
				// Inflated with no parent view, so this call gives the layout root no
				// parent-specific layout params.
				convertView = LayoutInflater.from(context).inflate(R.layout.special_listview_item_one, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.special_one_image);
				holder.flag = (TextView) convertView.findViewById(R.id.special_one_flag);
				holder.title = (TextView) convertView.findViewById(R.id.special_one_title);
				holder.time = (TextView) convertView.findViewById(R.id.special_one_time);
				holder.msgNum = (TextView) convertView.findViewById(R.id.special_one_msgNum);
				// The holder is stored as the tag so that a reused view skips the findViewById
				// lookups.
				convertView.setTag(holder);
			}
			if (null != mSpeBeanList && mSpeBeanList.size() > 0) {
				// Only the first image is shown here. An empty list falls back to drawable a, and
				// a two-image item routed to this layout shows just its first image.
				if (bean.getImageList().size() > 0) {
					String img_Url = bean.getImageList().get(0);
					ImageLoader.getInstance().displayImage(img_Url, holder.image,
							DSApplication.getInst().getDefaultDisplayImageOptions());
				} else {
					holder.image.setImageResource(R.drawable.a);
				}
				// Concatenating with "" makes a null title, assess value or time appear as the
				// text null.
				holder.title.setText("" + bean.getTitle());
				holder.msgNum.setText("" + bean.getAssess());
				holder.time.setText("" + bean.getAdd_time());
				// An empty flag hides the flag label and a non-empty flag is written into it.
				if (bean.getFlag().equals("")) {
					holder.flag.setVisibility(View.GONE);					
				}else {
					holder.flag.setText("" + bean.getFlag());
				}
			}
		} else if (currentType == TYPE_IMAGE_NO) {
			if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
				convertView = mViewMap.get(position);
				more_holder = (More_ViewHolder) convertView.getTag();
			} else {
				// The three-image layout gets its own holder with one ImageView per image slot,
				// filled by index below.
				convertView = LayoutInflater.from(context).inflate(R.layout.special_listview_item_more, null);
				more_holder = new More_ViewHolder();
				more_holder.img_title = (TextView) convertView.findViewById(R.id.special_more_title);
				more_holder.img_date = (TextView) convertView.findViewById(R.id.special_more_time);
				more_holder.more_flag = (TextView) convertView.findViewById(R.id.special_more_flag);
				more_holder.img_commentNum = (TextView) convertView.findViewById(R.id.special_more_msgNum);

				more_holder.img_imageView1 = (ImageView) convertView.findViewById(R.id.special_more_image1);
				more_holder.img_imageView2 = (ImageView) convertView.findViewById(R.id.special_more_image2);
				more_holder.img_imageView3 = (ImageView) convertView.findViewById(R.id.special_more_image3);
				convertView.setTag(more_holder);
			}
			if (null != mSpeBeanList && mSpeBeanList.size() > 0) {
				if (bean.getImageList().size() > 0 || bean.getImageList() != null) {
					// Loads indexes 0, 1 and 2 into image views 1, 2 and 3, and the default case
					// ignores any index past 2. For example, ["u1", "", "u3"] loads u1 into view
					// 1, drawable a into view 2 and u3 into view 3.
					for (int i = 0; i < bean.getImageList().size(); i++) {
						switch (i) {
						case 0:
							if (!bean.getImageList().get(0).equals("")) {
								String img_Url = bean.getImageList().get(0).toString();
								ImageLoader.getInstance().displayImage(img_Url, more_holder.img_imageView1,
										DSApplication.getInst().getDefaultDisplayImageOptions());
							} else {
								more_holder.img_imageView1.setImageResource(R.drawable.a);
							}
							break;
						case 1:
							if (!bean.getImageList().get(1).equals("")) {
								String img_Url = bean.getImageList().get(1).toString();
								ImageLoader.getInstance().displayImage(img_Url, more_holder.img_imageView2,
										DSApplication.getInst().getDefaultDisplayImageOptions());
							} else {
								more_holder.img_imageView2.setImageResource(R.drawable.a);
							}
							break;
						case 2:
							if (!bean.getImageList().get(2).equals("")) {
								String img_Url = bean.getImageList().get(2).toString();
								ImageLoader.getInstance().displayImage(img_Url, more_holder.img_imageView3,
										DSApplication.getInst().getDefaultDisplayImageOptions());
							} else {
								more_holder.img_imageView3.setImageResource(R.drawable.a);
							}
							break;
						default:
							break;
						}
					}
				} else {
					more_holder.img_imageView1.setImageResource(R.drawable.a);
					more_holder.img_imageView2.setImageResource(R.drawable.a);
					more_holder.img_imageView3.setImageResource(R.drawable.a);
				}

				// The text fields and the flag are bound the same way as in the single-image
				// branch.
				more_holder.img_title.setText("" + bean.getTitle());
				more_holder.img_commentNum.setText("" + bean.getAssess());
				more_holder.img_date.setText("" + bean.getAdd_time());
				if (bean.getFlag().equals("")) {
					more_holder.more_flag.setVisibility(View.GONE);
				}else {
					more_holder.more_flag.setText("" + bean.getFlag());
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Keeps the five child views of special_listview_item_one so that rebinding needs no view
	 * lookups.
	 */
	class ViewHolder {
		ImageView image;
		TextView flag;
		TextView title;
		TextView time;
		TextView msgNum;
	}

	/**
	 * Keeps the child views of special_listview_item_more, with img_imageView1 to img_imageView3
	 * matching image indexes 0 to 2.
	 */
	class More_ViewHolder {

		TextView img_title;
		TextView img_date;
		ImageView img_imageView1;
		ImageView img_imageView2;
		ImageView img_imageView3;
		TextView more_flag;
		TextView img_commentNum;

	}
}
