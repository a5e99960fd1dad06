/*
 * Lists post search results and marks the searched keyword in red inside each post title. The
 * constructor and addData set both the result list and the keyword, so the highlight always
 * follows the latest search. getView recycles rows through converView, builds an HTML string for
 * the title with a font tag around the first keyword match, and renders it with Html.fromHtml. The
 * author avatar, name, a city/subject/type line, send time and post body fill the rest of the row.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.Search_CardBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Search_Card_Adapter extends BaseAdapter {
	/**
	 * The current search term; an empty string turns highlighting off.
	 */
	private String keyWord = "";

	private List<Search_CardBean> mCardBeanList;
	private Context context;

	public Search_Card_Adapter(List<Search_CardBean> mCardBeanList, Context context, String keyWord) {
		this.mCardBeanList = mCardBeanList;
		this.context = context;
		this.keyWord = keyWord;
	}

	/**
	 * Sets results and keyword together, since the highlight is drawn from whichever keyword is
	 * held when rows bind.
	 */
	public void addData(List<Search_CardBean> mCardBeanList, String keyWord) {
		this.mCardBeanList = mCardBeanList;
		this.keyWord = keyWord;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return mCardBeanList != null && mCardBeanList.size() > 0 ? mCardBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null with no data; otherwise List.get, which throws for an out-of-range position.
		return mCardBeanList != null && mCardBeanList.size() > 0 ? mCardBeanList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return mCardBeanList != null && mCardBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate only when there is no recycled row; the holder keeps all six child views.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.search_card_item, null);
			holder = new ViewHolder();
			holder.cardImg = (ImageView) converView.findViewById(R.id.search_card_image);
			holder.cardlName = (TextView) converView.findViewById(R.id.search_card_name);
			holder.cardtype = (TextView) converView.findViewById(R.id.search_card_state);
			holder.cardtime = (TextView) converView.findViewById(R.id.search_card_time);
			holder.cardtitle = (TextView) converView.findViewById(R.id.search_card_title);
			holder.cardcontent = (TextView) converView.findViewById(R.id.search_card_content);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		if (mCardBeanList != null && mCardBeanList.size() > 0) {
			Search_CardBean bean = mCardBeanList.get(position);
			// The title is rebuilt for each bind, so tags inserted for an earlier row never carry
			// over.
			builder = new SpannableStringBuilder(bean.getCardTitle());
			if (!keyWord.equals("")) {
				// indexOf finds only the first match, so later repeats of the keyword stay plain.
				int fStart = bean.getCardTitle().toString().indexOf(keyWord);
				// Example: for title "Math exam tips" and keyword "exam", fStart is 5; the
				// 22-character opening tag goes in at 5, so the keyword now starts at 27 and the
				// closing tag goes in at 31, right after it.
				if (fStart >= 0 && fStart < builder.length()) {
					builder.insert(fStart, "<font color=\"#ff0000\">");
					int start = fStart + "<font color=\"#ff0000\">".length();
					builder.insert(start + keyWord.length(), "</font>");
                }
			}
			// fromHtml turns the inserted font tag into red text; any other HTML-like text in the
			// title is interpreted the same way.
			holder.cardtitle.setText(Html.fromHtml(builder.toString()));

			// A non-empty avatar URL starts a load through the shared ImageLoader with the app's
			// default display options.
			if (!bean.getUserMsg().getUserImg().equals("")) {
				String img_Url = bean.getUserMsg().getUserImg();
				ImageLoader.getInstance().displayImage(img_Url, holder.cardImg,
						DSApplication.getInst().getDefaultDisplayImageOptions());
			} else {
				// The recycled ImageView may still have a load pending for its previous row;
				// cancelling it keeps that image from replacing the placeholder set next.
				ImageLoader.getInstance().cancelDisplayTask(holder.cardImg);
				holder.cardImg.setImageResource(R.drawable.a);
			}
			holder.cardlName.setText("" + bean.getUserMsg().getUserName());
			// City, subject and user type are joined with single spaces into one line.
			holder.cardtype.setText(bean.getUserMsg().getUsercity() + " "
					+ bean.getUserMsg().getUserSubject() + " " + bean.getUserMsg().getUserType());
			holder.cardtime.setText("" + bean.getSendTime());
			holder.cardcontent.setText("" + bean.getCardConten());
		}
		return converView;
	}

	/**
	 * Shared by all binds and replaced on each one; after a bind it holds only the last row's
	 * title.
	 */
	private SpannableStringBuilder builder = null;
	/**
	 * Holds the six child views of a row, found once at inflation and reused from the tag.
	 */
	class ViewHolder {
		ImageView cardImg;
		TextView cardlName; // 名称
		TextView cardtype; // 城市 科目 类型
		TextView cardtime; // 时间
		TextView cardtitle; // 标题
		TextView cardcontent; // 内容
	}
}
