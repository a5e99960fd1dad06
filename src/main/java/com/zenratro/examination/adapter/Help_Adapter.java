/*
 * Shows a list of Help_Bean images, one help_item row each, setting each row's ImageView to the
 * drawable resource id taken from its bean; recycled rows are reused through a ViewHolder tag.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Help_Bean;

import java.util.List;

/**
 * 描述:帮助完善Adapter.
 */

public class Help_Adapter extends BaseAdapter {

	private Context context;
	private List<Help_Bean> mList;

	public Help_Adapter(List<Help_Bean> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {

		// Zero rows for a null or empty list, else the list size.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mList != null && mList.size() > 0) ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, or 0 for a null or empty list.
		return (mList != null && mList.size() > 0) ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its image view looked up only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.help_item, null);
			holder = new ViewHolder();
			// 控件: 获取控件

			holder.img = (ImageView) convertView.findViewById(R.id.help_img_item);	
		
			convertView.setTag(holder);
		} else {
			// 控件: 获取控件实例
			holder = (ViewHolder) convertView.getTag();
		}
		// This reads mList without a null check, so it depends on getView being called only for
		// positions below getCount, which requires a non-empty list.
		holder.img.setImageResource(mList.get(position).getImg());

		return convertView;
	}

	class ViewHolder {
		/**
		 * The single image view found once per inflated row.
		 */
		ImageView img;

	}
	

}
