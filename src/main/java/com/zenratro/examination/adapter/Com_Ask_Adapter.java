/*
 * Shows questions as rows with a title, the content and a reply-count line taken from each
 * Com_AskBean. addData swaps in a new list and refreshes the view.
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

import java.util.HashMap;
import java.util.List;

public class Com_Ask_Adapter extends BaseAdapter{
	private List<Com_AskBean> mAskBeanList;
	private Context context;
	/**
	 * Keyed by position. getView reuses a stored view when one exists; otherwise it inflates a new
	 * row and ignores the recycled converView.
	 */
	private HashMap<Integer , View> mViewMap;
	
	public Com_Ask_Adapter(List<Com_AskBean> mAskBeanList, Context context) {
		super();
		this.mAskBeanList = mAskBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}
	
	/**
	 * Replaces the held list rather than appending to it; from then on, every row is read from the
	 * list passed in.
	 */
	public void addData(List<Com_AskBean> mCircleBeanList){
		this.mAskBeanList = mCircleBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? mAskBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? mAskBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mAskBeanList != null && mAskBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// Reads the bean before the null check. This works because getView is called only for
		// positions below getCount, which is 0 for a null or empty list.
		final Com_AskBean bean = (Com_AskBean)mAskBeanList.get(position);
		ViewHolder holder;
		if(mViewMap.containsKey(position) && mViewMap.get(position) != null){  
			converView = mViewMap.get(position);
			holder = (ViewHolder)converView.getTag();
		}else{
			converView = LayoutInflater.from(context).inflate(R.layout.com_ask_item, null);
			holder = new ViewHolder();
			holder.Title = (TextView)converView.findViewById(R.id.ask_title);
			holder.Content = (TextView)converView.findViewById(R.id.ask_content);
			holder.number = (TextView)converView.findViewById(R.id.ask_number);
			converView.setTag(holder);
		}
		
		if(mAskBeanList != null && mAskBeanList.size() > 0){
			holder.Title.setText(""+bean.getTitle());
			holder.Content.setText(""+bean.getContent());
			// Wraps the reply count in the answer-count label.
			holder.number.setText("共"+ bean.getReply()+"个回答");
		}
		
		return converView;
	}
	
	class ViewHolder{
		TextView Title,Content,number;
	}

}
