/*
 * Lists questions the user has asked, with each row showing a My_Send_QuestionBean's title,
 * content and reply count. The adapter methods all read one list field, which addData replaces
 * wholesale before notifying the list view. getView reads the bean, takes the row stored in
 * mViewMap for that position or inflates a new one, then fills its three text views through the
 * ViewHolder kept in the tag.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.My_Send_QuestionBean;

import java.util.HashMap;
import java.util.List;

public class My_Send_Question_Adapter extends BaseAdapter {

	private Context context;

	private HashMap<Integer, View> mViewMap;

	private List<My_Send_QuestionBean> mAskBeanList;

	public My_Send_Question_Adapter(List<My_Send_QuestionBean> askBeanList,
			Context context) {
		super();
		this.mAskBeanList = askBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}

	/**
	 * The whole list is swapped for the one passed in, so earlier items stay only if the caller
	 * includes them.
	 */
	public void addData(List<My_Send_QuestionBean> CircleBeanList) {
		mAskBeanList = CircleBeanList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? mAskBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? mAskBeanList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// The bean is read before any null check, so this expects a position below getCount.
		My_Send_QuestionBean bean = mAskBeanList.get(position);
		View convertView = null;
		ViewHolder holder = null;
		if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
			convertView = mViewMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_send_question_item, null);
			holder = new ViewHolder();
			holder.Title = (TextView) convertView.findViewById(R.id.my_send_que_title);
			holder.Content = (TextView) convertView.findViewById(R.id.my_send_que_content);
			holder.number = (TextView) convertView.findViewById(R.id.my_send_que_number);
			convertView.setTag(holder);
		}
		if (mAskBeanList != null && mAskBeanList.size() > 0) {
			holder.Title.setText(""+bean.getTitle());
			holder.Content.setText(""+bean.getContent());
			// Surrounds the reply count with fixed text, so a value of 3 shows "共3个回答".
			holder.number.setText("共"+bean.getReply()+"个回答");
		}
		return convertView;
	}

	class ViewHolder {
		TextView Title;
		TextView Content;
		TextView number;
	}

}
