/*
 * Lists question search results, showing the title and body of each Com_AskBean in a
 * search_ask_item row. Rows are recycled through converView, and the two TextViews are kept in a
 * ViewHolder tag so they are looked up only once per row. addData swaps in a new result list and
 * redraws; a null or empty list gives zero rows.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Com_AskBean;

import java.util.List;

public class Search_Ask_Adapter extends BaseAdapter {

	private List<Com_AskBean> mAskBeanList;
	private Context context;

	public Search_Ask_Adapter(List<Com_AskBean> mMajorBeanList, Context context) {
		this.mAskBeanList = mMajorBeanList;
		this.context = context;
	}

	/**
	 * Replaces the held list reference rather than adding to it, then asks the list view to
	 * redraw.
	 */
	public void addData(List<Com_AskBean> mAskBeanList) {
		this.mAskBeanList = mAskBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows for a null or empty list, so getView is not reached without data.
		return mAskBeanList != null && mAskBeanList.size() > 0 ? mAskBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null with no data; a bad position on a non-empty list still throws from List.get.
		return mAskBeanList != null && mAskBeanList.size() > 0 ? mAskBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate only when nothing is offered for recycling; otherwise reuse the holder stored in
		// the row's tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.search_ask_item, null);
			holder = new ViewHolder();
			holder.mAskTitle = (TextView) converView.findViewById(R.id.search_item_ask_title);
			holder.mAskContent = (TextView) converView.findViewById(R.id.search_item_ask_content);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		if (mAskBeanList != null && mAskBeanList.size() > 0) {
			Com_AskBean bean = mAskBeanList.get(position);
			// Both fields are overwritten on every bind, so recycled rows show nothing from their
			// previous item; a null field prints as "null".
			holder.mAskTitle.setText("" + bean.getTitle());
			holder.mAskContent.setText("" + bean.getContent());

		}
		return converView;
	}

	class ViewHolder {
		TextView mAskTitle; // 标题
		TextView mAskContent; // 内容
	}
}
