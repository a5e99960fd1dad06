/*
 * Lists information search results: the title with the searched keyword in red, the content and
 * the time. The result list and keyword are set together in the constructor and in addData, so
 * rows always highlight the latest term. getView recycles rows through converView, inserts font
 * tags around the first keyword match in the title and renders that title with Html.fromHtml.
 * Content and time are bound as plain text.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Search_InforBean;

import java.util.List;

public class Search_Information_Adapter extends BaseAdapter {
	/**
	 * The search term to highlight; an empty string turns highlighting off.
	 */
	private String keyWord = "";

	private List<Search_InforBean> mInforBeanList;
	private Context context;

	public Search_Information_Adapter(List<Search_InforBean> mInforBeanList, Context context, String keyWord) {
		this.mInforBeanList = mInforBeanList;
		this.context = context;
		this.keyWord = keyWord;
	}

	/**
	 * Updates results and keyword in one step before redrawing, so the highlight matches the new
	 * data.
	 */
	public void addData(List<Search_InforBean> mInforBeanList, String keyWord) {
		this.mInforBeanList = mInforBeanList;
		this.keyWord = keyWord;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return mInforBeanList != null && mInforBeanList.size() > 0 ? mInforBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null with no data; a bad position on a non-empty list still throws from List.get.
		return mInforBeanList != null && mInforBeanList.size() > 0 ? mInforBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mInforBeanList != null && mInforBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is offered for reuse; otherwise its holder comes
		// from the tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.search_information_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) converView.findViewById(R.id.search_infor_title);
			holder.content = (TextView) converView.findViewById(R.id.search_infor_content);
			holder.date = (TextView) converView.findViewById(R.id.search_infor_date);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		if (mInforBeanList != null && mInforBeanList.size() > 0) {
			Search_InforBean bean = mInforBeanList.get(position);
			// The title is rebuilt on every bind, so tags from an earlier row don't carry over.
			builder = new SpannableStringBuilder(bean.getTitle());
			if (!keyWord.equals("")) {
				// Only the first occurrence is found; repeats of the keyword stay plain.
				int fStart = bean.getTitle().toString().indexOf(keyWord);
				// Example: title "2024 score notes" with keyword "score" gives fStart 5; the
				// 22-character opening tag goes at 5, so the closing tag lands at 5 + 22 + 5 = 32,
				// right after the word.
				if (fStart >= 0 && fStart < builder.length()) {
					builder.insert(fStart, "<font color=\"#ff0000\">");
					int start = fStart + "<font color=\"#ff0000\">".length();
					builder.insert(start + keyWord.length(), "</font>");

                }
			}
			// fromHtml renders the font tag as red text; other markup-like text in the title is
			// interpreted the same way.
			holder.title.setText(Html.fromHtml(builder.toString()));
			holder.content.setText("" + bean.getContent());
			holder.date.setText("" + bean.getTime());
		}
		return converView;
	}

	/**
	 * Shared across binds and reassigned each time; it holds only the most recently bound title.
	 */
	private SpannableStringBuilder builder;
	class ViewHolder {

		TextView title; // 标题
		TextView content; // 内容
		TextView date; // 时间

	}

}
