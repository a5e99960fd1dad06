/*
 * Lists collected majors and shows only each one's title. A row is inflated once and then reused,
 * with its ViewHolder read from the tag, whenever the list passes back a recycled view.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Collection_Major_Bean;

import java.util.List;

public class Collection_Major_Adapter extends BaseAdapter{
	private List<Collection_Major_Bean> mMajorBeanList;
	private Context context;
	public Collection_Major_Adapter(List<Collection_Major_Bean> mMajorBeanList,Context context){
		this.mMajorBeanList = mMajorBeanList;
		this.context = context;
	}
	/**
	 * A null or empty list reports zero rows. getItemId returns the position itself, or zero when
	 * there is no data.
	 */
	public int getCount() {
		return (mMajorBeanList!=null && mMajorBeanList.size()>0)?mMajorBeanList.size():0;
	}

	public Object getItem(int position) {
		return (mMajorBeanList!=null && mMajorBeanList.size()>0)?mMajorBeanList.get(position):null;
	}

	public long getItemId(int position) {
		return (mMajorBeanList!=null && mMajorBeanList.size()>0)?position:0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_collection_major_item_layout, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.major_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The title is rebound on every call so that a recycled row shows the current item.
		// Concatenating with "" prints a null title as "null".
		if(mMajorBeanList!=null && mMajorBeanList.size()>0){
			Collection_Major_Bean bean = mMajorBeanList.get(position);
			holder.title.setText(""+bean.getTitle());
	
		}
		return convertView;
	}
	class ViewHolder{
		TextView title;
	}

}
