/*
 * Binds reply records to list rows. Each row shows the replier's avatar and nick, the reply text
 * and time, and the replied-to article's title, content and time. The bean's type picks the card
 * label. Type "2" labels it 帖子 and shows the two come-from views with the article author's nick.
 * Type "1" labels it 资讯 and hides them. addData swaps in the whole list and triggers a rebind.
 * Avatars load through the shared ImageLoader or fall back to a default icon.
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
import com.zenratro.examination.bean.Self_Home_CommentsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Self_Home_Comments_Adapter extends BaseAdapter {

    private List<Self_Home_CommentsBean> mCommentsBeanList;
    private Context context;

    public Self_Home_Comments_Adapter(List<Self_Home_CommentsBean> mCommentsBeanList,Context context){
        this.mCommentsBeanList = mCommentsBeanList;
        this.context=context;
    }
    /**
     * Replaces the list reference instead of appending, so the caller passes the complete list
     * each time.
     */
    public void addData(List<Self_Home_CommentsBean> mCommentsBeanList){
        this.mCommentsBeanList = mCommentsBeanList;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mCommentsBeanList!=null&&mCommentsBeanList.size()>0?mCommentsBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mCommentsBeanList!=null&&mCommentsBeanList.size()>0?mCommentsBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mCommentsBeanList!=null&&mCommentsBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if(converView==null){
            // Only a fresh row is inflated. The ViewHolder saved as its tag keeps all ten child
            // views, so recycled rows skip every findViewById call.
            converView= LayoutInflater.from(context).inflate(R.layout.self_home_listview_comments_item,
                    null);
            vh = new ViewHolder();
            vh.userImg = (ImageView) converView.findViewById(R.id.comments_User_image);
            vh.userName = (TextView) converView.findViewById(R.id.comments_User_name);
            vh.sendTime = (TextView)converView.findViewById(R.id.comments_date);
            vh.commentsContent = (TextView) converView.findViewById(R.id.comments_content);
            vh.cardTitle = (TextView) converView.findViewById(R.id.comments_card_title);
            vh.cardContent = (TextView)converView.findViewById(R.id.comments_card_content);
            vh.cardType = (TextView) converView.findViewById(R.id.comments_flag);
            vh.comments_comefrom1 = (TextView) converView.findViewById(R.id.comments_comefrom1);
            vh.comeFrom = (TextView) converView.findViewById(R.id.comments_comefrom);
            vh.replyTime = (TextView) converView.findViewById(R.id.comments_card_reply_Tiem);
            converView.setTag(vh);
        }else{
            vh = (ViewHolder) converView.getTag();
        }
        if(mCommentsBeanList!=null&&mCommentsBeanList.size()>0){
            Self_Home_CommentsBean bean = mCommentsBeanList.get(i);
            String img_Url = bean.getUserMsg().getImg();
            if(!img_Url.equals("")){
                ImageLoader.getInstance().displayImage(img_Url,vh.userImg,DSApplication.getInst().getDefaultDisplayImageOptions());
            }else{
                // Cancelling stops a load still running for an earlier bean on this recycled view
                // from overwriting the default icon.
                ImageLoader.getInstance().cancelDisplayTask(vh.userImg);
                vh.userImg.setImageResource(R.drawable.icon_user_img);
            }

            vh.userName.setText(""+bean.getUserMsg().getNick());
            // sendTime shows the article's add time, while replyTime below shows the reply's own
            // add time with a leading space.
            vh.sendTime.setText(""+bean.getArticleMsg().getAdd_time());
            vh.commentsContent.setText(""+bean.getReplyMsg().getContent());
            vh.cardTitle.setText(""+bean.getArticleMsg().getTitle());
            vh.cardContent.setText(""+bean.getArticleMsg().getContent());
            vh.replyTime.setText(" "+bean.getReplyMsg().getAdd_time());
            // Both branches set visibility explicitly, because a recycled row may have hidden or
            // shown the come-from views for its previous bean. A type other than "1" or "2"
            // changes neither the label nor the visibility, so both keep their last bound state.
            if(bean.getType().equals("2")){
                vh.cardType.setText("帖子");
                vh.comments_comefrom1.setVisibility(View.VISIBLE);
                vh.comeFrom.setVisibility(View.VISIBLE);
                // With an empty nick the comeFrom text is cleared on this bind.
                if(!bean.getArticleMsg().getUser_nick().equals("")){
                    vh.comeFrom.setText(""+bean.getArticleMsg().getUser_nick());
                }else{
                    vh.comeFrom.setText("");
                }
            }else if(bean.getType().equals("1")){
                vh.cardType.setText("资讯");
                // GONE, unlike INVISIBLE, removes the two views from layout, so the row reserves
                // no space for them.
                vh.comments_comefrom1.setVisibility(View.GONE);
                vh.comeFrom.setVisibility(View.GONE);
            }

        }
        return converView;
    }
    class ViewHolder {
        ImageView userImg ;
        TextView userName;
        TextView sendTime;
        TextView commentsContent;
        TextView cardTitle ;
        TextView cardContent ;
        TextView cardType ;
        TextView comments_comefrom1 ;
        TextView comeFrom;
        TextView replyTime;
    }
}
