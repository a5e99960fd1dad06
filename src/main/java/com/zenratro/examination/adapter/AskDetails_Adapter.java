/*
 * Binds reply records to rows of the ask-details list. Each row shows the replier's avatar and
 * nickname, the reply text, and its like and reply counts. Rows are recycled through a ViewHolder
 * stored as the view tag. Avatars load asynchronously through the shared ImageLoader with the
 * application's default display options. addData swaps in a whole new list and refreshes the bound
 * view.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.AskDetailsListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 提问详情回复列表
 */
public class AskDetails_Adapter extends BaseAdapter {

    private List<AskDetailsListBean> mBeanList;
    private Context context;

    public AskDetails_Adapter(List<AskDetailsListBean> beanList, Context context) {
        mBeanList = beanList;
        this.context = context;
    }

    /**
     * Replaces the held list rather than appending to it, then tells the list view to rebind its
     * rows.
     */
    public void addData(List<AskDetailsListBean> beanList) {
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list asks getView for no position.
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
        AskDetailsListBean Bean = mBeanList.get(position);
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.activity_ask_details_item, null);
            holder = new ViewHolder();
            holder.userImg = (ImageView) converView.findViewById(R.id.ask_itme_Userimage);
            holder.userName = (TextView) converView.findViewById(R.id.ask_item_Username);
            holder.zanNum = (TextView) converView.findViewById(R.id.ask_tiem_zanNum);
            holder.msgNum = (TextView) converView.findViewById(R.id.ask_item_msgNum);
            holder.Content = (TextView) converView.findViewById(R.id.ask_item_content);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        if (mBeanList != null && mBeanList.size() > 0) {
            // For an empty avatar address, any load still pending for this recycled ImageView is
            // cancelled before the placeholder is shown. Otherwise an earlier row's image could
            // arrive later and replace the placeholder.
            if (!Bean.getUserMsg().getUserimg().equals("")) {
                String img_Url = Bean.getUserMsg().getUserimg();
                ImageLoader.getInstance().displayImage(img_Url, holder.userImg, DSApplication.getInst().getDefaultDisplayImageOptions());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.userImg);
                holder.userImg.setImageResource(R.drawable.a);
            }
            // Concatenating with "" turns each value into a String, so setText treats it as text
            // rather than a resource id. A null value appears as "null".
            holder.userName.setText("" + Bean.getUserMsg().getNick());
            holder.Content.setText("" + Bean.getContent());
            holder.zanNum.setText("" + Bean.getLaud());
            holder.msgNum.setText("" + Bean.getReply());
        }
        return converView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView userImg;
        TextView userName, zanNum, msgNum, Content;
    }
}
