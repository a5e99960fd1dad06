/*
 * Feeds score-line query results into a ListView, one row per School_Line_Select_Bean. addData
 * replaces the whole list and triggers a redraw. getCount, getItem and getItemId all treat a null
 * or empty list as having no rows. getView first looks for a row stored in mViewMap under the
 * position, and otherwise inflates school_line_item_layout and keeps its child views in a
 * ViewHolder set as the row's tag. It then fills the row from the bean at that position: logo,
 * name, address, rank badge, precedence, tier labels and score line.
 */
package com.zenratro.examination.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.School_Line_Select_Bean;
import com.zenratro.examination.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 院校库-分数线查询
 */
@SuppressLint("InflateParams")
public class School_Line_List_Adapter extends BaseAdapter {

	private List<School_Line_Select_Bean> mSchoolBeanList;
	/**
	 * Row views keyed by list position; getView takes a row and its ViewHolder tag from here
	 * before inflating a fresh one.
	 */
	private HashMap<Integer, View> mViewMap;
	private Context context;

	public School_Line_List_Adapter(List<School_Line_Select_Bean> mSchoolBeanList, Context context) {
		this.mSchoolBeanList = mSchoolBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}

	/**
	 * Swaps in the caller's list reference (it is held, not appended to) and asks the attached
	 * list view to redraw.
	 */
	public void addData(List<School_Line_Select_Bean> mSchoolBeanList) {
		this.mSchoolBeanList = mSchoolBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so the ListView never calls
		// getView with no data behind it.
		return mSchoolBeanList != null && mSchoolBeanList.size() > 0 ? mSchoolBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no data; a position past the end of a non-empty list still
		// throws from List.get.
		return mSchoolBeanList != null && mSchoolBeanList.size() > 0 ? mSchoolBeanList
				.get(position)
				: null;

	}

	@Override
	public long getItemId(int position) {
		// The row's position is used as its ID; with no data the ID is 0.
		return mSchoolBeanList != null && mSchoolBeanList.size() > 0 ? position
				: 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final View itemView;
		ViewHolder holder;
		// The converView handed in by the ListView is not consulted; a row is reused only when
		// mViewMap holds a non-null view for this position.
		if (mViewMap.containsKey(position)
				&& mViewMap.get(position) != null) {
			itemView = mViewMap.get(position);
			holder = (ViewHolder) itemView.getTag();
		} else {
			// Inflated without a parent, so the layout's root layout parameters come from the
			// ListView when the row is attached.
			itemView = LayoutInflater.from(context).inflate(
					R.layout.school_line_item_layout, null);
			holder = new ViewHolder();
			holder.schoolRanking = (TextView) itemView
					.findViewById(R.id.ranking);
			holder.schoolImg = (CircleAvatarImageView) itemView
					.findViewById(R.id.line_school_img);
			holder.schoolName = (TextView) itemView
					.findViewById(R.id.line_school_Name);
			holder.schooltype211 = (TextView) itemView
					.findViewById(R.id.line_school_type211);
			holder.schooltype985 = (TextView) itemView
					.findViewById(R.id.line_school_type985);
			holder.schooltype3 = (TextView) itemView
					.findViewById(R.id.line_school_type3);
			holder.school_address = (TextView) itemView
					.findViewById(R.id.line_school_address);
			holder.schoolCollection = (TextView) itemView
					.findViewById(R.id.line_school_number);
			holder.line_school_Precedence=(TextView)itemView.findViewById(R.id.line_school_Precedence);
			itemView.setTag(holder);
		}

		// Guards the bind step in the same way getCount does, so an empty list leaves the row
		// unfilled.
		if (mSchoolBeanList != null && mSchoolBeanList.size() > 0) {
			final School_Line_Select_Bean bean = mSchoolBeanList.get(position);
			// An empty image prefix falls back to the bundled school_img drawable instead of
			// starting a network load.
			if(!bean.getImage().equals("")){
				// The URL is the image prefix followed by the school id and ".jpg"; for a prefix P
				// and id 12 it becomes P12.jpg.
				final String img_Url = bean.getImage() + bean.getId()+".jpg";
				// The URL is also stored as the image view's tag, so the view carries the address
				// it was last asked to show.
				holder.schoolImg.setTag(img_Url);
				ImageLoader.getInstance().displayImage(img_Url, holder.schoolImg,
						DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				holder.schoolImg.setImageResource(R.drawable.school_img);
			}
			// Concatenating with "" hands setText a String; a null field shows as the text "null".
			holder.schoolName.setText(""+ bean.getTitle());
			holder.school_address.setText(""+ bean.getAddress());
			holder.schoolRanking.setText(""+ bean.getRanking());
			holder.line_school_Precedence.setText(""+ bean.getPrecedence());
			/**
			 * 排名 背景
			 */
			if(bean.getRanking().equals("1")){
				holder.schoolRanking.setBackgroundResource(R.drawable.schoole_one);
				holder.schoolRanking.setTextColor(context.getResources().getColor(R.color.color_white));
			}else if(bean.getRanking().equals("2")){
				holder.schoolRanking.setBackgroundResource(R.drawable.schoole_two);
				holder.schoolRanking.setTextColor(context.getResources().getColor(R.color.color_white));
			}else if(bean.getRanking().equals("3")){
				holder.schoolRanking.setBackgroundResource(R.drawable.school_three);
				holder.schoolRanking.setTextColor(context.getResources().getColor(R.color.color_white));
			}else{
				holder.schoolRanking.setBackgroundResource(R.drawable.school_set);
			}
			/**
			 * 211
			 */
			if(bean.getType211().equals("是")){
				holder.schooltype211.setVisibility(View.VISIBLE);
				holder.schooltype211.setText("211");
			}else{
				holder.schooltype211.setVisibility(View.GONE);
			}
			/**
			 * 985
			 */
			if(bean.getType985().equals("是")){
				holder.schooltype985.setVisibility(View.VISIBLE);
				holder.schooltype985.setText("985");
			}else{
				holder.schooltype985.setVisibility(View.GONE);
			}
			/**
			 * 教育部直属
			 */
			if (bean.getType3().equals("0")||bean.getType3().equals("2")) {
				holder.schooltype3.setVisibility(View.INVISIBLE);
			} else if (bean.getType3().equals("1")){
				holder.schooltype3.setVisibility(View.VISIBLE);
				holder.schooltype3.setText("教育部直属");
			}
			// Despite the holder field's name, this view shows the score line from getLineNumber.
			holder.schoolCollection.setText(""+bean.getLineNumber());
		}
		return itemView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated and then read back from the
	 * row's tag.
	 */
	class ViewHolder {

		TextView schoolName;  //学校名
		TextView schooltype211; //211、985
		TextView schooltype985;
		TextView schooltype3; 	//教育部直属
		TextView school_address;  //地址
		TextView schoolRanking; //排名
		CircleAvatarImageView schoolImg; //学校头像
		TextView schoolCollection; //分数线
		TextView line_school_Precedence;
	}
}
