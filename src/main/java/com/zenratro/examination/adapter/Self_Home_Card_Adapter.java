/*
 * Binds posts to rich list rows: author avatar, name and time, title, content, a strip of
 * thumbnails, the circle name, and counts of likes, replies and views. Taps on the circle name,
 * like count and reply count go to a selfHomeCardCallback that the host registers through
 * setSelfHomeCardItemClick. A tap on a thumbnail opens ImagePagerActivity on the full image list.
 * addData replaces the list, and the circle, like and reply handlers read the list at click time,
 * so they see the current one.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.activitys.ImagePagerActivity;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.port.AdapterInterface;
import com.zenratro.examination.view.img.RanImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public  class Self_Home_Card_Adapter extends BaseAdapter {

    private List<Circle_LookListBean> mRecBeanList;
    private Context context;
    /**
     * Host-supplied receiver for circle, like and reply taps. The click handlers call it directly,
     * so it must be registered before any row is clicked.
     */
    private AdapterInterface.selfHomeCardCallback cardCallback;

    public void setSelfHomeCardItemClick(AdapterInterface.selfHomeCardCallback cardCallback){
        this.cardCallback = cardCallback;
    }
    public Self_Home_Card_Adapter(List<Circle_LookListBean> mRecBeanList,Context context){
        this.mRecBeanList = mRecBeanList;
        this.context=context;
    }
    /**
     * Swaps in the whole list rather than appending to it, then rebinds the visible rows.
     */
    public void addData(List<Circle_LookListBean> mRecBeanList){
        this.mRecBeanList = mRecBeanList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecBeanList!=null&&mRecBeanList.size()>0?mRecBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mRecBeanList!=null&&mRecBeanList.size()>0?mRecBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mRecBeanList!=null&&mRecBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // The bean is read before the null or empty check below, so this method relies on getCount
        // returning 0 for such lists, which stops the list view from asking for rows.
        final Circle_LookListBean bean = mRecBeanList.get(position);
        // Final copies let the anonymous listeners capture the position. Because the listeners are
        // replaced on every bind, a recycled row never keeps an older row's position.
        final int curPosition = position;
        ViewHolder holder = null;
        if(converView==null){
            converView = LayoutInflater.from(context).inflate(R.layout.self_home_listview_item_more,null);
            holder = new ViewHolder();
            holder.userImg = (ImageView) converView.findViewById(R.id.self_home_image);
            holder.userName = (TextView) converView.findViewById(R.id.self_home_name);
            holder.userTime = (TextView)converView.findViewById(R.id.self_home_time);
            holder.Title = (TextView)converView.findViewById(R.id.self_home_title);
            holder.Content = (TextView) converView.findViewById(R.id.self_home_content);
            holder.ranImageView = (RanImageView)converView.findViewById(R.id.self_home_img);
            holder.CircleFlag = (TextView)converView.findViewById(R.id.self_home_flag);
            holder.zanNum = (TextView) converView.findViewById(R.id.self_home_zanNum);
            holder.msgNum = (TextView) converView.findViewById(R.id.self_home_msgNum);
            holder.eyeNum = (TextView) converView.findViewById(R.id.self_home_eyeNum);
            converView.setTag(holder);
        }else{
            holder = (ViewHolder) converView.getTag();
        }
        if(mRecBeanList!=null&&mRecBeanList.size()>0){
            if(!bean.getUserMsg().getUserimg().equals("")){
                String img_Url = bean.getUserMsg().getUserimg();
                ImageLoader.getInstance().displayImage(img_Url,holder.userImg,DSApplication.getInst().getDefaultDisplayImageOptions());
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.userImg);
                holder.userImg.setImageResource(R.drawable.icon_user_img);
            }
            holder.userName.setText(""+bean.getUserMsg().getNick());
            holder.Title.setText(""+bean.getTitle());
            holder.userTime.setText(""+bean.getLast_time());
            holder.Content.setText(""+bean.getContent());
            // The strip shows the small image list, while the full-size viewer below is given
            // getImgList. The tapped index is used in both, so the two lists must line up index
            // for index.
            holder.ranImageView.addImage(bean.getSmllImgList());
            holder.CircleFlag.setText(""+bean.getCircle_Name());
            holder.msgNum.setText(""+bean.getReply());
            holder.eyeNum .setText(""+bean.getAssess());
            Drawable nav_up = null;
            // Is_laud picks the like icon: "0" gives icon_zan and "1" gives icon_zanho, and both
            // set the like count text. Any other value leaves nav_up null, which clears the left
            // drawable and leaves the count with its previous text.
            if(bean.getIs_laud().equals("0")){
                holder.zanNum .setText(""+bean.getLaud());
                nav_up = context.getResources().getDrawable(R.drawable.icon_zan);
                // setCompoundDrawables draws a drawable within its own bounds, so the bounds are
                // set here to its minimum size. Without them the drawable has zero size and does
                // not show.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            }else if(bean.getIs_laud().equals("1")){
                holder.zanNum .setText(""+bean.getLaud());
                nav_up = context.getResources().getDrawable(R.drawable.icon_zanho);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            }
            holder.zanNum.setCompoundDrawables(nav_up, null, null, null);

            holder.CircleFlag.setOnClickListener(new View.OnClickListener() {//进入圈子
                @Override
                public void onClick(View v) {
                    cardCallback.enterCircle(mRecBeanList.get(curPosition));
                }
            });
            holder.zanNum.setOnClickListener(new View.OnClickListener() {//点赞
                @Override
                public void onClick(View v) {
                    cardCallback.clickPraise(mRecBeanList.get(curPosition));
                }
            });
            holder.msgNum.setOnClickListener(new View.OnClickListener() {//回复
                @Override
                public void onClick(View v) {
                    cardCallback.clickReply(mRecBeanList.get(curPosition),curPosition);
                }
            });
            holder.ranImageView.setImageCardListener(new RanImageView.ImageCardListener(){//查看大图

                @Override
                public void onImageClick(int postion) {
                    // Copies the full-size URLs into a new ArrayList of strings on each tap,
                    // casting each raw element to String. For three images and a tap on the
                    // second, postion is 1 and the viewer opens on the second URL.
                    final ArrayList<String> imgList = new ArrayList<>();
                    for(int i=0;i<bean.getImgList().size();i++){
                        String ImURL = (String) bean.getImgList().get(i);
                        imgList.add(ImURL);
                    }
                    imageBrower(postion, imgList);
                }
            });


        }
        return converView;
    }

    /**
     * Starts the image viewer with the URL list under image_urls and the start index under
     * image_index. The viewer must read these same keys.
     */
    private void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
    class ViewHolder{
        ImageView userImg;
        TextView userName;
        TextView userTime;
        TextView Title ;
        TextView Content;
        TextView CircleFlag;
        TextView zanNum;
        TextView msgNum;
        TextView eyeNum;
        RanImageView ranImageView;
    }




}
