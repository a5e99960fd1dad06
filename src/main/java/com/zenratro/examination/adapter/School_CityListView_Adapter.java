/*
 * Feeds a ListView of provinces from a list that the adapter shares with its caller. getView
 * reuses recycled rows through a ViewHolder. It shows a letter header only where the sortLetters
 * value changes from the row above, and colours the name by the bean's ischecked flag. The caller
 * is expected to keep the list sorted by sortLetters and to redraw after changing it.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.School_City_Bean;

import java.util.List;

/**
 * 省份列表：按 sortLetters 分组，每组第一行显示字母标题，选中的省份高亮
 */
public class School_CityListView_Adapter extends BaseAdapter {

	/** Held by reference: the callers set ischecked on their own list and redraw. */
	private List<School_City_Bean> mCityBeanList;
	private Context context;

	public School_CityListView_Adapter(Context context, List<School_City_Bean> mCityBeanList) {
		this.context = context;
		this.mCityBeanList = mCityBeanList;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return mCityBeanList != null ? mCityBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCityBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.popwindow_city_listview_item, null);
			holder = new ViewHolder();
			holder.tv_catalog = (TextView) converView.findViewById(R.id.catalog);
			holder.tv_name = (TextView) converView.findViewById(R.id.title);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		School_City_Bean bean = mCityBeanList.get(position);
		// The letter shows on the first row of each group only.
		String letter = bean.getSortLetters();
		// Compares each row with the one before it, so a header appears once per run of equal
		// letters. For example, letters A, A, B give headers on rows 0 and 2 only. An unsorted
		// list repeats a letter each time its run restarts.
		if (position == 0 || !String.valueOf(letter).equals(mCityBeanList.get(position - 1).getSortLetters())) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(letter);
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		// Both branches set a colour because rows are recycled. Otherwise a reused row would keep
		// the highlight of the province it last showed.
		if (bean.isIschecked()) {
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_bg));
		} else {
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_text_type));
		}
		holder.tv_name.setText(bean.getName());
		return converView;
	}

	/**
	 * Caches the two TextViews of an inflated row in its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_catalog;
		TextView tv_name;
	}
}
