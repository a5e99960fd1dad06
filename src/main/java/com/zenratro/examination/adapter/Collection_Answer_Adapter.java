/*
 * Shows the user's collected answers as rows of title, author nickname and creation time. Rows are
 * reused through a ViewHolder stored in each row's tag. The list is fixed at construction and
 * nothing here replaces it, so changes to that list show only after the adapter is notified.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.My_Collection_AnswerBean;

import java.util.List;

public class Collection_Answer_Adapter extends BaseAdapter{
	private List<My_Collection_AnswerBean> mAnsBeanList;
	private Context context;
	public Collection_Answer_Adapter(List<My_Collection_AnswerBean> mAnsBeanList,Context context){
		this.mAnsBeanList = mAnsBeanList;
		this.context = context;
	}
	/**
	 * A null or empty list yields zero rows. In that case getItem returns null and getItemId
	 * returns zero.
	 */
	public int getCount() {
		return (mAnsBeanList!=null&&mAnsBeanList.size()>0)?mAnsBeanList.size():0;
	}

	public Object getItem(int position) {
		return (mAnsBeanList!=null&&mAnsBeanList.size()>0)?mAnsBeanList.get(position):null;
	}

	public long getItemId(int position) {
		return (mAnsBeanList!=null&&mAnsBeanList.size()>0)?position:0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when the list has no recycled view to offer, and its holder
		// is attached as the tag for later calls.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_collection_answer_item_layout, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.item_Answer_name);
			holder.UserName = (TextView)convertView.findViewById(R.id.item_Answer_UserName);
			holder.date = (TextView)convertView.findViewById(R.id.item_Answer_send_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Every field is set on each call, so a recycled row never keeps text from its previous
		// item.
		if(mAnsBeanList!=null&&mAnsBeanList.size()>0){
			My_Collection_AnswerBean bean = mAnsBeanList.get(position);
			holder.title.setText(""+bean.getTitle());
			holder.UserName.setText(""+bean.getUserMsg().getNick());
			holder.date.setText(""+bean.getCreateTime());
		}
	
		return convertView;
	}
	class ViewHolder{
		TextView title;
		TextView date;
		TextView UserName;
	}

}
