/*
 * Shows a list of Com_All_TabBean tab names, one com_all_tab_listview_item row each, and marks the
 * chosen tab by colour. getView reuses recycled rows through a ViewHolder kept in the view's tag
 * and, when the list has data, sets colours from the bean's choice id before writing its name. The
 * count, item and id methods treat a null or empty list as having no rows.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Com_All_TabBean;

import java.util.List;

/**
 * 功能：'社区-标签'页面适配器
 */
public class Com_Tab_ListView_Adapter extends BaseAdapter {


    //listview-item数据集
    private List<Com_All_TabBean> mTabBeanList;
    private Context context;

    public Com_Tab_ListView_Adapter(List<Com_All_TabBean> tabBeanList, Context context) {
        mTabBeanList = tabBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows for a null or empty list, else the list size.
        return (mTabBeanList != null && mTabBeanList.size() > 0) ? mTabBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mTabBeanList != null && mTabBeanList.size() > 0) ? mTabBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mTabBeanList != null && mTabBeanList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its name view looked up only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.com_all_tab_listview_item, null);
            holder = new ViewHolder();
            holder.TabName = (TextView) convertView.findViewById(R.id.tab_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mTabBeanList != null && mTabBeanList.size() > 0) {
            Com_All_TabBean mBean = mTabBeanList.get(position);
            //定义数据
            if (mBean.getChoiceId().equals("0")) {
                holder.TabName.setBackgroundResource(R.color.layout_bg);
                holder.TabName.setTextColor(Color.parseColor("#262626"));
            } else if (mBean.getChoiceId().equals("1")) {
                holder.TabName.setBackgroundResource(R.color.color_white);
                holder.TabName.setTextColor(Color.parseColor("#fa4846"));
            }

            //写数据
            holder.TabName.setText("" + mBean.getTabName());
        }
        return convertView;
    }

    /**
     * 社区-标签页 listview缓存类
     */
    class ViewHolder {
        /**
         * The only child view bound for each row.
         */
        TextView TabName;
    }
}
