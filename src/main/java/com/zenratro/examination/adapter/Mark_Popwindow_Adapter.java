/*
 * Supplies rows for a popup list of MarkBean titles, and shows checked items with a different
 * background and text color. The count, item and id methods report zero rows and a null item when
 * the list is null or empty. getView reuses the view the list hands back and keeps a ViewHolder in
 * its tag, so findViewById runs only when a row is first inflated.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.MarkBean;

import java.util.List;

public class Mark_Popwindow_Adapter extends BaseAdapter {

	private Context context;
	private List<MarkBean> mMarkBeanList;

	public Mark_Popwindow_Adapter(List<MarkBean> markBeanList, Context context) {
		super();
		this.mMarkBeanList = markBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mMarkBeanList != null && mMarkBeanList.size() > 0 ? mMarkBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMarkBeanList != null && mMarkBeanList.size() > 0 ? mMarkBeanList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mMarkBeanList != null && mMarkBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View convertView = converView;
		ViewHolder holder = null;
		// A null view means the list has no recycled row to offer, so a new row and holder are
		// created; otherwise the holder comes from the tag set here earlier.
		if (converView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popwindow_mark_list_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.Pop_mark_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mMarkBeanList != null && mMarkBeanList.size() > 0) {
			MarkBean bean = mMarkBeanList.get(position);
			// Both branches set the background and the text color, so a recycled row that showed a
			// checked item is reset when it shows an unchecked one.
			if (bean.isIscheck()) {
				holder.tv_title.setBackgroundColor(Color.parseColor("#FDF0F0"));
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.mark_textclolo_yes));
			}else{
				holder.tv_title.setBackgroundColor(Color.parseColor("#F4F4F4"));
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.mark_textclolo));
			}
			holder.tv_title.setText("" + bean.getTitle());
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;// 标题
	}
}
