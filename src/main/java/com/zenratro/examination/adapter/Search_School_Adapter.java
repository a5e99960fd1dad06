/*
 * Feeds a list view with one text row per school, showing each bean's name. Null and empty lists
 * both yield zero rows, and addData swaps in a whole new list before asking the list view to
 * rebind.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Search_SchoolBean;

import java.util.List;

public class Search_School_Adapter extends BaseAdapter {

    private List<Search_SchoolBean> mSchoolBeanList;
    private Context context;

    public Search_School_Adapter(List<Search_SchoolBean> mSchoolBeanList,Context context){
        this.mSchoolBeanList = mSchoolBeanList;
        this.context=context;
    }
    /**
     * Swaps in the given list rather than adding to the old one, so later getView calls read from
     * this new reference.
     */
    public void addData(List<Search_SchoolBean> mSchoolBeanList){
        this.mSchoolBeanList = mSchoolBeanList;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mSchoolBeanList!=null&&mSchoolBeanList.size()>0?mSchoolBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mSchoolBeanList!=null&&mSchoolBeanList.size()>0?mSchoolBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the position rather than the bean
        // across addData swaps. With an empty list, every id is 0.
        return mSchoolBeanList!=null&&mSchoolBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        // The ViewHolder stored as the row's tag caches the name view, so a recycled row skips
        // both inflation and lookup.
        ViewHolder vh = null;
        if(converView==null){
            converView= LayoutInflater.from(context).inflate(R.layout.search_school_item, null);
            vh = new ViewHolder();
            vh.schoolName = (TextView) converView.findViewById(R.id.sacool_name);
            converView.setTag(vh);
        }else{
            vh = (ViewHolder) converView.getTag();
        }
        if(mSchoolBeanList!=null&&mSchoolBeanList.size()>0) {
            Search_SchoolBean bean = mSchoolBeanList.get(i);
            vh.schoolName.setText(""+bean.getName());
        }
        return converView;
    }
    class ViewHolder {
        TextView schoolName ;
    }
}
