/*
 * Feeds a ListView with one row per Major_Line_Select_Bean, showing the major, school, average
 * number, ranking and precedence. getCount, getItem and getItemId treat a null or empty list as
 * zero rows. addData swaps in a new list and triggers a redraw, after which the list view calls
 * getView again for each visible position. getView looks for a row view stored in mViewMap under
 * that position, inflates a fresh row otherwise, and fills it through the ViewHolder kept in the
 * view's tag.
 */
package com.zenratro.examination.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Major_Line_Select_Bean;

import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning for inflating with a null parent, which getView does, so the row
 * root gets default layout params rather than ones resolved against the list.
 */
@SuppressLint("InflateParams")
public class Major_Line_List_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Row views keyed by list position; getView checks it before inflating a new row.
	 */
	private HashMap<Integer, View> mViewMap;
	private List<Major_Line_Select_Bean> mMajorBeanList;

	public Major_Line_List_Adapter(List<Major_Line_Select_Bean> majorBeanList, Context context) {
		super();
		this.mMajorBeanList = majorBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}

	/**
	 * Replaces the backing list rather than appending to it, so callers must pass the complete
	 * list; notifyDataSetChanged makes the list view query getCount again and rebind its rows.
	 */
	public void addData(List<Major_Line_Select_Bean> majorBeanList) {
		this.mMajorBeanList = majorBeanList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMajorBeanList != null && mMajorBeanList.size() > 0 ? mMajorBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMajorBeanList != null && mMajorBeanList.size() > 0 ? mMajorBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mMajorBeanList != null && mMajorBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View convertView = null;
		ViewHolder holder = null;
		if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
			convertView = mViewMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.major_line_item_layout,null);
			holder = new ViewHolder();
			holder.majorName = (TextView) convertView.findViewById(R.id.line_item_major_Name);
			holder.schoolName = (TextView) convertView.findViewById(R.id.line_item_major_schoolName);
			holder.NumberName = (TextView) convertView.findViewById(R.id.line_item_major_Number);
			holder.Ranking = (TextView) convertView.findViewById(R.id.line_item_major_ranning);
			holder.line_item_major_Precedence = (TextView) convertView.findViewById(R.id.line_item_major_Precedence);
			// Keeping the holder in the tag lets a row later taken from mViewMap reach its child
			// views without calling findViewById again.
			convertView.setTag(holder);
		}
		if (mMajorBeanList != null && mMajorBeanList.size() > 0) {
			Major_Line_Select_Bean bean = mMajorBeanList.get(position);
			// Concatenating with an empty string turns each value into a String, so a null field
			// shows as the text "null".
			holder.majorName.setText("" + bean.getMajorName());
			holder.schoolName.setText("" + bean.getSchoolName());
			holder.NumberName.setText("" + bean.getAverageNum());
			holder.Ranking.setText("" + bean.getRanking());
			holder.line_item_major_Precedence.setText("" + bean.getPrecedence());
			// Ranks "1", "2" and "3" get the line_color_bg_211 background and white text; a
			// ranking of "2" takes the second branch, while "4" matches none and keeps the row's
			// layout styling.
			if (bean.getRanking().equals("1")) {
				holder.Ranking.setBackgroundResource(R.drawable.line_color_bg_211);
				holder.Ranking.setTextColor(context.getResources().getColor(R.color.color_white));
			} else if (bean.getRanking().equals("2")) {
				holder.Ranking.setBackgroundResource(R.drawable.line_color_bg_211);
				holder.Ranking.setTextColor(context.getResources().getColor(R.color.color_white));
			} else if (bean.getRanking().equals("3")) {
				holder.Ranking.setBackgroundResource(R.drawable.line_color_bg_211);
				holder.Ranking.setTextColor(context.getResources().getColor(R.color.color_white));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView majorName;
		TextView schoolName;
		TextView NumberName;
		TextView Ranking;
		TextView line_item_major_Precedence;
	}
}
