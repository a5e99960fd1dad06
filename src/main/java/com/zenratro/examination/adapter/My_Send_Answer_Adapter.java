/*
 * Lists answers the user has sent, one row per My_Send_AnswerBean, with the author's avatar and
 * nickname from getUserMsg plus the creation time, title and content. addData swaps in a whole new
 * list and asks the list view to redraw. getView reads the bean for the position first, takes the
 * row view stored in mViewMap for that position or inflates a new one, then binds the fields
 * through a ViewHolder kept in the row's tag.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.My_Send_AnswerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class My_Send_Answer_Adapter extends BaseAdapter {

	private Context context;

	/**
	 * Row views keyed by list position, which getView checks before inflating.
	 */
	private HashMap<Integer, View> mViewMap;

	private List<My_Send_AnswerBean> mAnswerBeanList;

	public My_Send_Answer_Adapter(List<My_Send_AnswerBean> answerBeanList,
			Context context) {
		super();
		this.mAnswerBeanList = answerBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}

	/**
	 * Replaces the current list instead of extending it, so callers pass the full set of answers;
	 * notifyDataSetChanged makes the list query the count again and rebuild its visible rows.
	 */
	public void addData(List<My_Send_AnswerBean> answerBeanList) {
		this.mAnswerBeanList = answerBeanList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAnswerBeanList != null && mAnswerBeanList.size() > 0 ? mAnswerBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAnswerBeanList != null && mAnswerBeanList.size() > 0 ? mAnswerBeanList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mAnswerBeanList != null && mAnswerBeanList.size() > 0 ? position
				: 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// The bean is read before the list checks below, so getView expects a position below
		// getCount, which is 0 for a null or empty list.
		My_Send_AnswerBean bean = mAnswerBeanList.get(position);
		View convertView = null;
		ViewHolder holder = null;
		if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
			convertView = mViewMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_send_answer_item, null);
			holder = new ViewHolder();
			holder.UserImg = (ImageView) convertView.findViewById(R.id.send_answer_user_image);
			holder.UserNmae = (TextView) convertView.findViewById(R.id.send_answer_name);
			holder.SendTime = (TextView) convertView.findViewById(R.id.send_answer_time);
			holder.Title = (TextView) convertView.findViewById(R.id.send_answer_title);
			holder.Content = (TextView) convertView.findViewById(R.id.send_answer_content);
			convertView.setTag(holder);
		}
		if (mAnswerBeanList != null && mAnswerBeanList.size() > 0) {
			// The avatar URL comes from the nested user object: a non-empty URL is loaded
			// asynchronously with the application's default options, while an empty one shows the
			// icon_user_img drawable directly.
			if(!bean.getUserMsg().getUserimg().equals("")){
				String img_Url = bean.getUserMsg().getUserimg();
				ImageLoader.getInstance().displayImage(img_Url,holder.UserImg,DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				holder.UserImg.setImageResource(R.drawable.icon_user_img);
			}
			holder.UserNmae.setText(""+bean.getUserMsg().getNick());
			holder.SendTime.setText(""+bean.getCreateTime());
			holder.Title.setText(""+bean.getTitle());
			holder.Content.setText(""+bean.getContent());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView UserImg;
		TextView UserNmae;
		TextView SendTime;
		TextView Title;
		TextView Content;
	}

}
