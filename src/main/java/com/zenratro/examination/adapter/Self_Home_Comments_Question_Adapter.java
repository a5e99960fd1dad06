/*
 * Binds replies on question-and-answer content to list rows, following the comment list but with
 * its own layout and view ids. Each row shows the replier's avatar and nick, the reply text and
 * creation time, and the target article's title, content and add time. Type "3" labels the card 问答
 * and shows the author's nick in the come-from views. Type "4" labels it 回答 and hides them.
 * Avatars load through the shared ImageLoader with the application's default options.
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
import com.zenratro.examination.bean.Self_Home_Question_CommentsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Self_Home_Comments_Question_Adapter extends BaseAdapter {

    /**
     * Held by reference: addData replaces it wholesale, and getView reads it on every bind.
     */
    private List<Self_Home_Question_CommentsBean> mQuesBeanList;
    private Context context;

    public Self_Home_Comments_Question_Adapter(List<Self_Home_Question_CommentsBean> mQuesBeanList,Context context){
        this.mQuesBeanList = mQuesBeanList;
        this.context=context;
    }
    public void addData(List<Self_Home_Question_CommentsBean> mQuesBeanList){
        this.mQuesBeanList = mQuesBeanList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mQuesBeanList!=null&&mQuesBeanList.size()>0?mQuesBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mQuesBeanList!=null&&mQuesBeanList.size()>0?mQuesBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so row 4 has id 4. For a null or empty list, every id is 0.
        return mQuesBeanList!=null&&mQuesBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if(converView==null){
            // A fresh row is inflated without a parent, and its ten child views are cached in a
            // ViewHolder tag; recycled rows reuse that holder.
            converView= LayoutInflater.from(context).inflate(R.layout.self_home_listview_comments_question_item,
                    null);
            vh = new ViewHolder();
            vh.userImg = (ImageView) converView.findViewById(R.id.ques_comments_User_image);
            vh.userName = (TextView) converView.findViewById(R.id.ques_comments_User_name);
            vh.sendTime = (TextView)converView.findViewById(R.id.ques_comments_date);
            vh.commentsContent = (TextView) converView.findViewById(R.id.ques_comments_content);
            vh.cardTitle = (TextView) converView.findViewById(R.id.ques_comments_card_title);
            vh.cardContent = (TextView)converView.findViewById(R.id.ques_comments_card_content);
            vh.cardType = (TextView) converView.findViewById(R.id.ques_comments_flag);
            vh.comments_comefrom1 = (TextView) converView.findViewById(R.id.ques_comments_comefrom1);
            vh.comeFrom = (TextView) converView.findViewById(R.id.ques_comments_comefrom);
            vh.replyTime = (TextView) converView.findViewById(R.id.ques_comments_card_reply_Tiem);
            converView.setTag(vh);
        }else{
            vh = (ViewHolder) converView.getTag();
        }
        if(mQuesBeanList!=null&&mQuesBeanList.size()>0){
            Self_Home_Question_CommentsBean bean = mQuesBeanList.get(i);
            String img_Url = bean.getUserMsg().getImg();

            // An empty URL cancels any pending load for this view before setting the default icon,
            // so a late result for a previous bean cannot replace it.
            if(!img_Url.equals("")){
                ImageLoader.getInstance().displayImage(img_Url,vh.userImg,DSApplication.getInst().getDefaultDisplayImageOptions());
            }else{
                ImageLoader.getInstance().cancelDisplayTask(vh.userImg);
                vh.userImg.setImageResource(R.drawable.icon_user_img);
            }

            vh.userName.setText(""+bean.getUserMsg().getNick());
            vh.sendTime.setText(""+bean.getArticleMsg().getAdd_time());
            vh.commentsContent.setText(""+bean.getReplyMsg().getContent());
            vh.cardTitle.setText(""+bean.getArticleMsg().getTitle());
            vh.cardContent.setText(""+bean.getArticleMsg().getContent());
            // The reply time comes from getCreateTime, unlike the comment list, which uses the
            // reply's add time. It is prefixed with a space.
            vh.replyTime.setText(" "+bean.getReplyMsg().getCreateTime());
            // Visibility is set in both branches, because recycled rows carry the previous bean's
            // state. Any type other than "3" or "4" leaves the label and the come-from views as
            // they were last bound.
            if(bean.getType().equals("3")){
                vh.cardType.setText("问答");
                vh.comments_comefrom1.setVisibility(View.VISIBLE);
                vh.comeFrom.setVisibility(View.VISIBLE);
                // An empty author nick clears comeFrom on this bind.
                if(!bean.getArticleMsg().getUser_nick().equals("")){
                    vh.comeFrom.setText(""+bean.getArticleMsg().getUser_nick());
                }else{
                    vh.comeFrom.setText("");
                }
            }else if(bean.getType().equals("4")){
                vh.cardType.setText("回答");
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
