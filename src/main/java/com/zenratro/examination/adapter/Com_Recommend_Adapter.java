/*
 * Binds a list of Com_RecommendBean posts to ListView rows, one com_recommend_listview_item layout
 * per row. getView inflates a row only when no recycled view is given, keeps its child views in a
 * ViewHolder stored as the view's tag, and then writes the bean at that position into them. The
 * count, item and id methods report an empty adapter when the list is null or empty, and getView
 * skips binding in that case. Tapping a row's circle label shows a short toast carrying that row's
 * position.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Com_RecommendBean;

import java.util.List;

/**
 * 功能：'社区-推荐Fragment'页面适配器
 */
public class Com_Recommend_Adapter extends BaseAdapter {

    //listview-item数据集
    private List<Com_RecommendBean> mRecBeanList;
    /**
     * Used both to inflate row layouts and as the context of the circle-label toast.
     */
    private Context context;

    public Com_Recommend_Adapter(List<Com_RecommendBean> recBeanList, Context context) {
        mRecBeanList = recBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows; otherwise the row count is the list size.
        return (mRecBeanList != null && mRecBeanList.size() > 0) ? mRecBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mRecBeanList != null && mRecBeanList.size() > 0) ? mRecBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, falling back to 0 when the list is null or empty.
        return (mRecBeanList != null && mRecBeanList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // children looked up once; a recycled row brings its ViewHolder back through getTag,
        // avoiding repeated findViewById calls while scrolling.
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.com_recommend_listview_item, null);
            holder = new ViewHolder();
            //获取控件
            holder.userImg = (ImageView) convertView.findViewById(R.id.recom_image);
            holder.userName = (TextView) convertView.findViewById(R.id.recom_name);
            holder.userFlag = (TextView) convertView.findViewById(R.id.recom_state);
            holder.userTime = (TextView) convertView.findViewById(R.id.recom_time);
            holder.ding = (ImageView) convertView.findViewById(R.id.recom_ding);
            holder.jing = (ImageView) convertView.findViewById(R.id.recom_jing);
            holder.Title = (TextView) convertView.findViewById(R.id.recom_title);
            holder.Content = (TextView) convertView.findViewById(R.id.recom_content);
            holder.Image1 = (ImageView) convertView.findViewById(R.id.recom_img1);
            holder.Image2 = (ImageView) convertView.findViewById(R.id.recom_img2);
            holder.Image3 = (ImageView) convertView.findViewById(R.id.recom_img3);
            holder.CircleFlag = (TextView) convertView.findViewById(R.id.recom_flag);
            holder.zanNum = (TextView) convertView.findViewById(R.id.recom_zanNum);
            holder.msgNum = (TextView) convertView.findViewById(R.id.recom_msgNum);
            // The holder must be stored as the tag here, because the else branch casts getTag back
            // to ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mRecBeanList != null && mRecBeanList.size() > 0) {
            final Com_RecommendBean mBean = mRecBeanList.get(position);
            //写数据
            holder.userImg.setImageResource(R.drawable.a);
            // Concatenating with an empty string turns each getter's value into text whatever its
            // type; a null value shows as the word null.
            holder.userName.setText("" + mBean.getUserName());
            // City and user type are joined by one space, e.g. city X and type Y show as "X Y".
            holder.userFlag.setText(mBean.getUserCity() + " " + mBean.getUsertype());
            holder.Title.setText("" + mBean.getTitle());
            holder.userTime.setText("" + mBean.getSendTime());
            holder.Content.setText("" + mBean.getContent());
            // The avatar and all three post images use the same fixed drawable, not bean data.
            holder.Image1.setImageResource(R.drawable.a);
            holder.Image2.setImageResource(R.drawable.a);
            holder.Image3.setImageResource(R.drawable.a);
            holder.CircleFlag.setText("" + mBean.getCircleFlag());
            holder.zanNum.setText("" + mBean.getZanNum());
            holder.msgNum.setText("" + mBean.getMsgNum());
            // Both branches set visibility so a recycled row does not keep the icon from the row
            // it showed before; only the exact string "1" shows it.
            if (mBean.getDing().equals("1")) {
                holder.ding.setVisibility(View.VISIBLE);
            } else {
                holder.ding.setVisibility(View.GONE);
            }
            if (mBean.getJing().equals("1")) {
                holder.jing.setVisibility(View.VISIBLE);
            } else {
                holder.jing.setVisibility(View.GONE);
            }
            //圈子标签
            holder.CircleFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new listener is attached on every bind, replacing the one a recycled row
                    // carried, so the toast reports the position captured for this call.
                    Toast.makeText(context, "社区圈子跳转" + position,Toast.LENGTH_SHORT).show();
                }
            });
        }
        return convertView;
    }

    /**
     * 社区-fragment listview缓存类
     */
    class ViewHolder {
        /**
         * Child views found once when the row is inflated and reused for every later bind of that
         * row.
         */
        ImageView userImg;
        TextView userName;
        TextView userFlag;
        TextView userTime;
        ImageView ding;
        ImageView jing;
        TextView Title;
        TextView Content;
        ImageView Image1;
        ImageView Image2;
        ImageView Image3;
        TextView CircleFlag;
        TextView zanNum;
        TextView msgNum;
    }
}
