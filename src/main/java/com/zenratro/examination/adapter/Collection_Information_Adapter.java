/*
 * Renders collected information entries as rows of title and time. It follows the recycle-and-bind
 * pattern: it inflates a fresh row and tags it with a ViewHolder, or else reads the holder back
 * from a recycled row's tag. The list is taken once in the constructor.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Collection_Information_Bean;

import java.util.List;

public class Collection_Information_Adapter extends BaseAdapter{
private List<Collection_Information_Bean> mInformationBeanList;
private Context context;
	public Collection_Information_Adapter(List<Collection_Information_Bean> mInformationBeanList,Context context){
		this.mInformationBeanList = mInformationBeanList;
		this.context = context;
	}
	/**
	 * A null or empty list reports zero rows, so no row is bound. getItem then returns null.
	 */
	public int getCount() {
		return (mInformationBeanList!=null && mInformationBeanList.size()>0)?mInformationBeanList.size():0;
	}

	public Object getItem(int position) {
		return (mInformationBeanList!=null && mInformationBeanList.size()>0)?mInformationBeanList.get(position):null;
	}

	public long getItemId(int position) {
		return (mInformationBeanList!=null && mInformationBeanList.size()>0)?position:0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_collection_infor_item_layout, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.information_name);
			holder.date = (TextView)convertView.findViewById(R.id.infor_send_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Both fields are rebound on every call, so recycled rows show the current item only.
		if(mInformationBeanList!=null && mInformationBeanList.size()>0){
			Collection_Information_Bean bean = mInformationBeanList.get(position);
			holder.title.setText(""+bean.getTitle());
			// The leading space puts a blank before the time text. A null time still prints as
			// "null" after it.
			holder.date.setText(" "+bean.getTime());
	
		}
		return convertView;
	}
	class ViewHolder{
		TextView title;
		TextView date;
	}


}
