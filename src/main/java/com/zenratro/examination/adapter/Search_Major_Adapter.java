/*
 * Feeds a list view with one text row per major, showing each bean's title. The caller builds the
 * adapter with an initial list and can later swap in a new one through addData, which triggers a
 * rebind. getCount, getItem and getItemId all treat a null or empty list as zero rows.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Search_MajorBean;

import java.util.List;

public class Search_Major_Adapter  extends BaseAdapter{

    private List<Search_MajorBean> mMajorBeanList;
    private Context context;

    public Search_Major_Adapter(List<Search_MajorBean> mMajorBeanList,Context context){
        this.mMajorBeanList = mMajorBeanList;
        this.context=context;
    }
    /**
     * Replaces the held list reference instead of appending to it; notifyDataSetChanged then makes
     * the list view re-read getCount and rebind the visible rows.
     */
    public void addData(List<Search_MajorBean> mMajorBeanList){
        this.mMajorBeanList = mMajorBeanList;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mMajorBeanList!=null&&mMajorBeanList.size()>0?mMajorBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mMajorBeanList!=null&&mMajorBeanList.size()>0?mMajorBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mMajorBeanList!=null&&mMajorBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        // Only a fresh row inflates the layout and looks up the text view. A recycled row carries
        // its ViewHolder in its tag, so findViewById is skipped.
        Search_Major_Adapter.ViewHolder vh = null;
        if(converView==null){
            converView= LayoutInflater.from(context).inflate(R.layout.search_major_item, null);
            vh = new Search_Major_Adapter.ViewHolder();
            vh.majorName = (TextView) converView.findViewById(R.id.search_major_name);
            converView.setTag(vh);
        }else{
            vh = (Search_Major_Adapter.ViewHolder) converView.getTag();
        }
        if(mMajorBeanList!=null&&mMajorBeanList.size()>0) {
            Search_MajorBean bean = mMajorBeanList.get(i);
            vh.majorName.setText(""+bean.getTitle());
        }
        return converView;
    }
    class ViewHolder {
        TextView majorName ;
    }
}
