/*
 * Binds a list of recommended posts to home-page card rows, one Home_RecommendBean per row,
 * caching each row's child views in a ViewHolder on its tag so a recycled row skips the
 * findViewById lookups. getView fills the avatar, texts, image strip and like state, then attaches
 * click listeners that hand the bean at that position to the callback set by
 * setSelfHomeCardItemClick. Tapping a picture in the strip instead opens ImagePagerActivity
 * through imageBrower. addData swaps in a whole new list and redraws, and every listener looks its
 * bean up in the current list at click time. The callback must be set before any row is clicked,
 * since the listeners call it without a check.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.activitys.ImagePagerActivity;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.port.HomeCardAdapterInterface;
import com.zenratro.examination.view.img.RanImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:首页Card的adapter
 */
public class Home_Card_Adapter extends BaseAdapter {

    /**
     * Used to inflate rows, load the like drawables and start ImagePagerActivity.
     */
    private Context context;
    /**
     * May be null or empty, in which case getCount reports 0 rows; addData replaces it rather than
     * adding to it.
     */
    private List<Home_RecommendBean> mRecBeanList;
    /**
     * Receives circle, praise, profile and reply clicks; it stays null until
     * setSelfHomeCardItemClick is called.
     */
    private HomeCardAdapterInterface.homeCardCallback cardCallback;

    public void setSelfHomeCardItemClick(HomeCardAdapterInterface.homeCardCallback cb) {
        this.cardCallback = cb;
    }

    public Home_Card_Adapter(List<Home_RecommendBean> list, Context context) {
        this.mRecBeanList = list;
        this.context = context;
    }

    /**
     * Replaces the held list with the given one instead of appending, then asks the list view to
     * redraw, so callers pass the full list they want shown.
     */
    public void addData(List<Home_RecommendBean> list) {
        this.mRecBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list view never calls getView for
        // an empty adapter.
        return (mRecBeanList != null && mRecBeanList.size() > 0) ? mRecBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mRecBeanList != null && mRecBeanList.size() > 0) ? mRecBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, or 0 when there is no data.
        return (mRecBeanList != null && mRecBeanList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is read before the data check below; the list view only asks for positions
        // below getCount, so the list is non-empty here.
        final Home_RecommendBean bean = mRecBeanList.get(position);
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a new holder on the tag; otherwise the holder comes back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_listview_item, null);
            holder = new ViewHolder();
            holder.userImg = (ImageView) convertView.findViewById(R.id.home_image);
            holder.userName = (TextView) convertView.findViewById(R.id.home_name);
            holder.userTime = (TextView) convertView.findViewById(R.id.home_time);
            holder.Title = (TextView) convertView.findViewById(R.id.home_title);
            holder.Content = (TextView) convertView.findViewById(R.id.home_content);
            holder.ranImageView = (RanImageView) convertView.findViewById(R.id.home_card_img);
            holder.CircleFlag = (TextView) convertView.findViewById(R.id.home_flag);
            holder.zanNum = (TextView) convertView.findViewById(R.id.home_zanNum);
            holder.msgNum = (TextView) convertView.findViewById(R.id.home_msgNum);
            holder.eyeNum = (TextView) convertView.findViewById(R.id.home_eyeNum);
            holder.home_lay = (LinearLayout)convertView.findViewById(R.id.home_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mRecBeanList != null && mRecBeanList.size() > 0) {
            //imageView
            if (!bean.getUserMsg().getUserimg().equals("")) {
                String img_Url = bean.getUserMsg().getUserimg();
                ImageLoader.getInstance().displayImage(img_Url, holder.userImg, DSApplication.getInst().getDefaultDisplayImageOptions());
            } else {
                // Cancels any load still pending for this recycled ImageView, so an avatar
                // requested for an earlier row cannot land on top of the default icon.
                ImageLoader.getInstance().cancelDisplayTask(holder.userImg);
                holder.userImg.setImageResource(R.drawable.icon_user_img);
            }
            //TextMessage
            holder.userName.setText("" + bean.getUserMsg().getNick());
            // Prefixing with "" turns each field into text; a null field shows as the word null.
            holder.Title.setText("" + bean.getTitle());
            holder.userTime.setText("" + bean.getAdd_time());
            holder.Content.setText("" + bean.getContent());

            //Card大图片
            holder.ranImageView.addImage(bean.getSmllImageList());

            holder.CircleFlag.setText("" + bean.getCircle_Name());
            holder.msgNum.setText("" + bean.getReply());
            holder.eyeNum.setText("" + bean.getAssess());
            Drawable nav_up = null;
            // Captured for the listeners, which read mRecBeanList at click time; after addData a
            // click resolves to whichever bean now sits at this index.
            int curPosition = position;

            // An Is_laud of "0" puts the plain like icon beside the count and "1" the liked icon;
            // any other value leaves nav_up null, which removes the left drawable and leaves the
            // count text as it was.
            if (bean.getIs_laud().equals("0")) {
                holder.zanNum.setText("" + bean.getLaud());
                nav_up = context.getResources().getDrawable(R.drawable.icon_zan);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them the icon would have zero size.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            } else if (bean.getIs_laud().equals("1")) {
                holder.zanNum.setText("" + bean.getLaud());
                nav_up = context.getResources().getDrawable(R.drawable.icon_zanho);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            }
            holder.zanNum.setCompoundDrawables(nav_up, null, null, null);
            //设置事件
            holder.CircleFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardCallback.enterCircle(mRecBeanList.get(curPosition));
                }
            });
            holder.zanNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardCallback.clickPraise(mRecBeanList.get(curPosition));
                }
            });
            holder.home_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardCallback.inSelfHome(mRecBeanList.get(curPosition));
                }
            });
            // The avatar and the header layout both lead to the same inSelfHome callback.
            holder.userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardCallback.inSelfHome(mRecBeanList.get(curPosition));
                }
            });
            holder.msgNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the reply callback also receives the position.
                    cardCallback.clickReply(mRecBeanList.get(curPosition), curPosition);
                }
            });

            // The tapped index is passed on together with a copy of the full image list of the
            // bean bound in this call.
            holder.ranImageView.setImageCardListener(new RanImageView.ImageCardListener() {
                @Override
                public void onImageClick(int postion) {
                    ArrayList<String> imgList = new ArrayList<String>();
                    for (int i = 0; i < bean.getImgList().size(); i++) {
                        String ImURL = bean.getImgList().get(i);
                        imgList.add(ImURL);
                    }
                    imageBrower(postion, imgList);
                }
            });
        }
        return convertView;
    }

    /**
     * Starts ImagePagerActivity with the URL list under the key image_urls and the tapped index
     * under image_index.
     */
    private void imageBrower(int position, ArrayList<String> imgList) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgList);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Holds one row's child views in its tag so rebinding skips findViewById.
     */
    class ViewHolder {
        ImageView userImg; //用户头像
        TextView userName; //用户昵称
        TextView userTime; //用户发表时间
        TextView Title; //标题
        TextView Content; //内容
        RanImageView ranImageView; //随即图片
        TextView CircleFlag; //圈子标识
        TextView zanNum; //点赞数
        TextView msgNum; //留言数
        TextView eyeNum; //阅读量
        /**
         * Header area whose taps go to inSelfHome, the same as taps on the avatar.
         */
        LinearLayout home_lay;
    }
}
