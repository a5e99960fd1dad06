/*
 * Shows the options of a filter popup as plain text rows, one per School_PopwindowBean. It uses
 * the standard converView recycling: a row is inflated from popwindow_list_item only when the
 * ListView offers none, and its single TextView is kept in a ViewHolder tag. Each bind sets the
 * text and chooses a highlight or normal colour from the bean's checked flag. The list is fixed at
 * construction; this adapter has no method for replacing it.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.School_PopwindowBean;

import java.util.List;

/**
 *
 *筛选弹框的
 */
public class School_Popwindow_Adapter extends BaseAdapter {
	
	private List<School_PopwindowBean> mCityBeanList;
	private Context context;
	
	public School_Popwindow_Adapter(List<School_PopwindowBean> mCityBeanList, Context context) {
		this.mCityBeanList = mCityBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return mCityBeanList != null && mCityBeanList.size() > 0 ? mCityBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null with no data; otherwise List.get, which throws for an out-of-range position.
		return mCityBeanList != null && mCityBeanList.size() > 0 ? mCityBeanList
				.get(position)
				: null;

	}

	@Override
	public long getItemId(int position) {
		return mCityBeanList != null && mCityBeanList.size() > 0 ? position
				: 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder ;
		// A null converView means the ListView has no row to recycle, so one is inflated and its
		// TextView is kept in the tag.
		if(converView==null){
			converView=LayoutInflater.from(context).inflate(
					R.layout.popwindow_list_item, null);
			holder=new ViewHolder();
			holder.tv_name=(TextView) converView.findViewById(R.id.Pop_ListView_item_name);
			converView.setTag(holder);
		}else{
			holder=(ViewHolder) converView.getTag();
		}
		if(mCityBeanList!= null && mCityBeanList.size() > 0){
			School_PopwindowBean bean = mCityBeanList.get(position);
			// Both branches set a colour, so a recycled row never keeps the highlight of the
			// option it showed before.
			if(bean.isIschecked()){
				holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.main_bg));
			}else{
				holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.home_text_type));
			}
			// "" + turns the name into a String; a null name shows as "null".
			holder.tv_name.setText(""+bean.getName());
		}
		return converView;
	}
	
	class ViewHolder{
		TextView tv_name; 
	}
}
