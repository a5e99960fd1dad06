/*
 * Lists followed circles, one row each with the circle's image, title and member count. Rows are
 * recycled through a ViewHolder in the view tag. The constructor builds the image display options
 * once, instead of using the application defaults, so every row shares the same caching and
 * rounded-corner settings.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Com_AllBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 圈子关注适配器
 */
public class Circle_Follow_Adapter extends BaseAdapter {

    private List<Com_AllBean> mAllBeanList;
    private Context context;
    /**
     * Shared by all rows: bitmaps are cached in memory and on disk and drawn with corners rounded
     * by 5 pixels.
     */
    private DisplayImageOptions options;

    public Circle_Follow_Adapter(List<Com_AllBean> beanList, Context context) {
        mAllBeanList = beanList;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
    }

    @Override
    public int getCount() {
        // Returns zero for a null or empty list.
        return (mAllBeanList != null && mAllBeanList.size() > 0) ? mAllBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mAllBeanList != null && mAllBeanList.size() > 0) ? mAllBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mAllBeanList != null && mAllBeanList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.circle_follow_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) converView.findViewById(R.id.follow_circle_img);
            holder.title = (TextView) converView.findViewById(R.id.follow_circle_name);
            holder.perNum = (TextView) converView.findViewById(R.id.follow_persion_Num);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        if (mAllBeanList != null && mAllBeanList.size() > 0) {
            Com_AllBean allBean = mAllBeanList.get(position);
            // For an empty image address, any pending load for this recycled view is cancelled and
            // the placeholder is shown. Otherwise an earlier row's image could overwrite the
            // placeholder.
            if (!allBean.getImage().equals("")) {
                String img_Url = allBean.getImage();
                ImageLoader.getInstance().displayImage(img_Url, holder.image, options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageResource(R.drawable.a);
            }
            holder.title.setText("" + allBean.getTitle());
            // Prefixed with the member label. For example, a follow count of 12 shows as "成员 :
            // 12".
            holder.perNum.setText("成员 : " + allBean.getFollow());
        }
        return converView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView image;
        TextView title, perNum;
    }
}
