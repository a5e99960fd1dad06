/*
 * Fills a grid of image addresses, one picture per cell, loaded asynchronously with the
 * application's default display options. Cells are recycled through a ViewHolder kept in the view
 * tag. An empty address shows a fixed placeholder drawable instead of an image.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 提问详情条目 GridView适配器
 */
public class Ask_GridView_Item_Adapter extends BaseAdapter {

    private List<String> mBeanList;
    private Context context;

    public Ask_GridView_Item_Adapter(List<String> beanList, Context context) {
        mBeanList = beanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells.
        return (mBeanList != null && mBeanList.size() > 0) ? mBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mBeanList != null && mBeanList.size() > 0) ? mBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mBeanList != null && mBeanList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_gridview_ask_item, null);
            holder = new ViewHolder();
            holder.ask_details_item_img = (ImageView) converView.findViewById(R.id.ask_grid_item_img);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        if (mBeanList != null && mBeanList.size() > 0) {
            String Imgurl = mBeanList.get(position);
            // For an empty address, any load still queued for the recycled ImageView is cancelled
            // before the placeholder is set. Otherwise a stale image could replace the
            // placeholder.
            if (!Imgurl.equals("")) {
                ImageLoader.getInstance().displayImage(Imgurl, holder.ask_details_item_img, DSApplication.getInst().getDefaultDisplayImageOptions());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.ask_details_item_img);
                holder.ask_details_item_img.setImageResource(R.drawable.a);
            }
        }
        return converView;
    }

    /**
     * Holds the cell's ImageView so that recycled cells skip the lookup.
     */
    class ViewHolder {
        ImageView ask_details_item_img;
    }
}
