/*
 * Shows Mine_Meassage_Bean entries in the question-message row layout, binding the same fields as
 * Mine_Meassage_Adapter to differently named views. getView reuses the convertView handed in by
 * the list, keeps the looked-up child views in a ViewHolder stored as the view's tag, and fills
 * them from the bean at that position. A null or empty list gives no rows. Avatar images load
 * asynchronously through Universal Image Loader with the application's default display options.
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
import com.zenratro.examination.bean.Mine_Meassage_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_Meassage_Question_Adapter extends BaseAdapter {

	private Context context;
	private List<Mine_Meassage_Bean> mMsgBeanList;

	public Mine_Meassage_Question_Adapter(List<Mine_Meassage_Bean> msgBeanList,
			Context context) {
		super();
		this.mMsgBeanList = msgBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mMsgBeanList != null && mMsgBeanList.size() > 0 ? mMsgBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMsgBeanList != null && mMsgBeanList.size() > 0 ? mMsgBeanList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mMsgBeanList != null && mMsgBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View convertView = converView;
		ViewHolder holder = null;
		// Inflation and findViewById happen only for a new row; a recycled row already carries its
		// holder in the tag.
		if (converView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.meassage_question_item_layout, null);
			holder = new ViewHolder();
			holder.msg_Img = (ImageView) convertView.findViewById(R.id.msg_question_img);
			holder.msg_name = (TextView) convertView.findViewById(R.id.msg_question_name);
			holder.msg_time = (TextView) convertView.findViewById(R.id.msg_question_time);
			holder.be_reply_name = (TextView) convertView.findViewById(R.id.question_be_reply_name);
			holder.msg_content = (TextView) convertView.findViewById(R.id.msg_question_content);
			holder.title = (TextView) convertView.findViewById(R.id.question_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mMsgBeanList != null && mMsgBeanList.size() > 0) {
			Mine_Meassage_Bean bean = mMsgBeanList.get(position);
			// Rows with an image URL load it asynchronously, while rows without one first cancel
			// any pending load on the reused image view, so an earlier row's image cannot arrive
			// after the R.drawable.a placeholder is set.
			if (!bean.getUserImg().equals("")) {
				String img_Url = bean.getUserImg();
				ImageLoader.getInstance().displayImage(img_Url,holder.msg_Img,DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				ImageLoader.getInstance().cancelDisplayTask(holder.msg_Img);
				holder.msg_Img.setImageResource(R.drawable.a);
			}
			holder.msg_name.setText("" + bean.getUserName());
			holder.msg_time.setText("" + bean.getTime());
			// The reply line reads as the prefix, the replied-to name, then a colon, so the name
			// "abc" gives "回复了abc:"; a null name appears as "null".
			holder.be_reply_name.setText("回复了"+ bean.getRpleyName()+":");
			holder.msg_content.setText(""+ bean.getReplyContent());
			holder.title.setText(""+ bean.getTitle());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView msg_Img;
		TextView msg_name;
		TextView msg_time;
		TextView be_reply_name;
		TextView msg_content;
		TextView title;
	}
}
