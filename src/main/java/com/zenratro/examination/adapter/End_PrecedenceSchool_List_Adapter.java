/*
 * Binds End_School_List_Bean records to end_precedence_school_item_layout rows showing a school's
 * badge, name, precedence value, address, a percentage and up to three category tags. getView
 * takes a row view from mViewMap when the map holds one for the position, otherwise inflates a new
 * row and keeps its children in a ViewHolder tag; convertView is not consulted. When the bean's
 * image field is not empty, it is combined with the id into an image URL loaded through the shared
 * ImageLoader with the application's default display options.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.End_School_List_Bean;
import com.zenratro.examination.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：’我的学校‘页面适配器
 */
public class End_PrecedenceSchool_List_Adapter extends BaseAdapter {

    //listview-item数据集
    private List<End_School_List_Bean> mSchoolBeanList;
    private Context context;

    /**
     * Row views keyed by list position, looked up by getView before it inflates a new row.
     */
    private HashMap<Integer, View> mViewMap;

    public End_PrecedenceSchool_List_Adapter(List<End_School_List_Bean> mSchoolBeanList,
                                             Context context) {
        this.mSchoolBeanList = mSchoolBeanList;
        this.context = context;

        // Created empty; the constructor adds no entries.
        mViewMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // Zero rows for a null or empty list, else the list size.
        return (mSchoolBeanList != null && mSchoolBeanList.size() > 0) ? mSchoolBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mSchoolBeanList != null && mSchoolBeanList.size() > 0) ? mSchoolBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, or 0 when the list is null or empty.
        return (mSchoolBeanList != null && mSchoolBeanList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A hit needs both a key for this position and a non-null view, since containsKey alone
        // would also accept a null stored under the key.
        if (mViewMap.containsKey(position) && (mViewMap.get(position) != null)) {
            view = mViewMap.get(position);
            holder = (ViewHolder) view.getTag();
        } else {
            // Each row inflated here gets its own ViewHolder as its tag, which the map branch
            // above casts back.
            view = LayoutInflater.from(context).inflate(R.layout.end_precedence_school_item_layout, null);
            holder = new ViewHolder();
            //控件: 获取控件
            holder.schoolImg = (CircleAvatarImageView) view.findViewById(R.id.pre_end_school_img);
            holder.schoolName = (TextView) view.findViewById(R.id.pre_end_school_Name);
            holder.schooltype211 = (TextView) view.findViewById(R.id.pre_end_school_type211);
            holder.schooltype985 = (TextView) view.findViewById(R.id.pre_end_school_type985);
            holder.schooltype3 = (TextView) view.findViewById(R.id.pre_end_school_type3);
            holder.markMun = (TextView) view.findViewById(R.id.pre_end_school_precedence);

            holder.maddress = (TextView) view.findViewById(R.id.pre_address);
            holder.end_school_probability = (TextView) view.findViewById(R.id.pre_end_school_probability);

            view.setTag(holder);
        }

        if (mSchoolBeanList != null && mSchoolBeanList.size() > 0) {
            final End_School_List_Bean mBean = mSchoolBeanList.get(position);

            //写数据
            //校徽校标
            if (!mBean.getImage().equals("")) {
                // The URL is the image prefix followed by the id and .jpg, e.g. prefix p/ with id
                // 15 gives p/15.jpg; the same URL is also stored as the image view's tag.
                String img_Url = mBean.getImage() + mBean.getId() + ".jpg";
                holder.schoolImg.setTag(img_Url);
                ImageLoader.getInstance().displayImage(img_Url,
                        holder.schoolImg, DSApplication.getInst().getDefaultDisplayImageOptions());
            } else {
                // With an empty image field the default school drawable is shown and no load is
                // started.
                holder.schoolImg.setImageResource(R.drawable.school_img);
            }
            holder.schoolName.setText("" + mBean.getTitle());
            holder.markMun.setText("" + mBean.getMarkNum());
            holder.maddress.setText("" + mBean.getAddress());
            // The percent sign is appended as text, so a probability of 80 shows as 80%.
            holder.end_school_probability.setText(mBean.getProbability() + "%");

            //211.985.高校
            //211
            if (mBean.getType211().equals("是")) {
                // The 211 tag shows only when the field equals "是"; otherwise it is GONE and gives
                // up its space in the row.
                holder.schooltype211.setVisibility(View.VISIBLE);
                holder.schooltype211.setText("211");
            } else {
                holder.schooltype211.setVisibility(View.GONE);
            }

            //985
            if (mBean.getType985().equals("是")) {
                holder.schooltype985.setVisibility(View.VISIBLE);
                holder.schooltype985.setText("985");
            } else {
                holder.schooltype985.setVisibility(View.GONE);
            }

            //修改隐藏/显示--教育部直属
            if (mBean.getType3().equals("0") || mBean.getType3().equals("2")) {
                // Values "0" and "2" hide this tag but keep its space (INVISIBLE), unlike the GONE
                // used for the 211 and 985 tags; "1" shows it with its text, and any other value
                // leaves its visibility as it was.
                holder.schooltype3.setVisibility(View.INVISIBLE);
            } else if (mBean.getType3().equals("1")) {
                holder.schooltype3.setVisibility(View.VISIBLE);
                holder.schooltype3.setText("教育部直属");
            }
        }
        return view;
    }

    /**
     * 学校页面 listview缓存类
     */
    class ViewHolder {
        /**
         * Child views of one inflated row, stored as that row's tag.
         */
        CircleAvatarImageView schoolImg;
        TextView schoolName;
        TextView schooltype211;
        TextView schooltype985;
        TextView schooltype3;
        TextView markMun;
        TextView maddress;
        TextView end_school_probability;
    }
}
