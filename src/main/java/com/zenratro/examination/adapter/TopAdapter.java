/*
 * Supplies rows for a TopView of Home_TopNewsBean headlines: getView inflates a blank top_item
 * row, and setItem fills in its title and tag and makes a tap open Information_DeatilsActivity for
 * that headline.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.bean.Home_TopNewsBean;
import com.zenratro.examination.view.TopView;

import java.util.List;

public class TopAdapter {
	private Context mContext;	
	private List<Home_TopNewsBean> mDatas;	
	/**
	 * Throws RuntimeException for a null or empty list, so a constructed adapter starts with at
	 * least one item.
	 */
	public TopAdapter(List<Home_TopNewsBean> mDatas,Context mContext) {		
		this.mDatas=mDatas;
		this.mContext=mContext;
		if (mDatas == null || mDatas.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
	}

	/**
	 * Keeps a null check even though the constructor already rejects a null list.
	 */
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
	
	public Home_TopNewsBean getItem(int position) {
        return mDatas.get(position);
    }
	
    /**
     * Inflates top_item from the TopView's own context with no parent. The row stays blank until
     * setItem binds it.
     */
    public View getView(TopView tv) {
        View view = LayoutInflater.from(tv.getContext()).inflate(R.layout.top_item,null);
        return view;
    }
    
	/**
	 * The click listener captures this bean, so each tap sends the Infor_Id of the row that was
	 * bound. The bundle extras also carry fixed title and content strings, and mContext starts the
	 * activity.
	 */
	public void setItem(View view, final Home_TopNewsBean data) {
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(data.getTitle());
		TextView tag = (TextView) view.findViewById(R.id.tag);
		tag.setText(data.getTagName());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String InforId=data.getInforId();
				String InforTitle = "高考升学帮，报考众人帮，最强高考神器出世";
				String InforContent = "社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";
				Intent it = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("Infor_Id", InforId);
				mBundle.putString("Infor_Title", InforTitle);
				mBundle.putString("Infor_Content", InforContent);
				it.setClass(mContext, Information_DeatilsActivity.class);
				it.putExtras(mBundle);
				mContext.startActivity(it);
			}
		});
	}	
}
