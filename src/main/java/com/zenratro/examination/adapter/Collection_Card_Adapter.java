/*
 * Lists collected posts with title, nickname and time added. A row is inflated only when the list
 * offers no recycled view; otherwise its ViewHolder is read back from the tag. The list reference
 * comes from the constructor and is never replaced here.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Collection_Card_Bean;

import java.util.List;

public class Collection_Card_Adapter extends BaseAdapter{
	private List<Collection_Card_Bean> mCardBeanList;
	private Context context;
	public Collection_Card_Adapter(List<Collection_Card_Bean> mCardBeanList,Context context){
		this.mCardBeanList = mCardBeanList;
		this.context = context;
	}
	/**
	 * Null and empty lists both count as zero rows, and getItemId then returns zero instead of the
	 * position.
	 */
	public int getCount() {
		return (mCardBeanList!=null && mCardBeanList.size()>0)?mCardBeanList.size():0;
	}

	public Object getItem(int position) {
		return (mCardBeanList!=null && mCardBeanList.size()>0)?mCardBeanList.get(position):null;
	}

	public long getItemId(int position) {
		return (mCardBeanList!=null && mCardBeanList.size()>0)?position:0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is attached as the new row's tag so that later binds of this recycled row
		// skip the child lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_collection_card_item_layout, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.card_name);
			holder.UserName = (TextView)convertView.findViewById(R.id.card_UserName);
			holder.date = (TextView)convertView.findViewById(R.id.card_send_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Setting all three fields on every bind keeps a recycled row from showing the previous
		// item's text. A null field prints as "null".
		if(mCardBeanList!=null && mCardBeanList.size()>0){
			Collection_Card_Bean bean = mCardBeanList.get(position);
			holder.title.setText(""+bean.getTitle());
			holder.UserName.setText(""+bean.getNick());
			holder.date.setText(""+bean.getAdd_time());
	
		}
		return convertView;
	}

	class ViewHolder{
		TextView title;
		TextView UserName;
		TextView date;
	}
}
