/*
 * Binds Mine_Meassage_Bean entries to message rows showing the sender's image, name, time, the
 * replied-to name, the reply content and the title. Rows are recycled through the convertView the
 * list passes in, with a ViewHolder in each view's tag, and a null or empty list yields zero rows.
 * Avatars load asynchronously through the shared Universal Image Loader instance, using the
 * display options from DSApplication.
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

public class Mine_Meassage_Adapter extends BaseAdapter {

	private Context context;
	private List<Mine_Meassage_Bean> mMsgBeanList;

	public Mine_Meassage_Adapter(List<Mine_Meassage_Bean> msgBeanList,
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
		// Starts from the recycled view, so a row is inflated only when the list has none to
		// reuse.
		View convertView = converView;
		ViewHolder holder = null;
		if (converView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_meassage_item_layout, null);
			holder = new ViewHolder();
			holder.msg_Img = (ImageView) convertView.findViewById(R.id.msg_img);
			holder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
			holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			holder.be_reply_name = (TextView) convertView.findViewById(R.id.be_reply_name);
			holder.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mMsgBeanList != null && mMsgBeanList.size() > 0) {
			Mine_Meassage_Bean bean = mMsgBeanList.get(position);
			// A non-empty URL starts an asynchronous load into this image view; ImageLoader ties
			// the request to the view, so a later call on the same recycled view replaces it.
			if (!bean.getUserImg().equals("")) {
				String img_Url = bean.getUserImg();
				ImageLoader.getInstance().displayImage(img_Url,holder.msg_Img,DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				// An empty URL first cancels any load still running for this recycled image view,
				// because a late result from its previous row would otherwise replace the
				// placeholder set next.
				ImageLoader.getInstance().cancelDisplayTask(holder.msg_Img);
				holder.msg_Img.setImageResource(R.drawable.a);
			}
			holder.msg_name.setText("" + bean.getUserName());
			holder.msg_time.setText("" + bean.getTime());
			// Builds the reply line from the prefix, the replied-to name and a colon, so the name
			// "abc" gives "回复了abc:".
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
