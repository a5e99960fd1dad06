/*
 * Renders circle posts as cards showing the author avatar and nick, the time, title and content, a
 * thumbnail grid, the circle name, and like, reply and view counts. Taps go to the
 * ComCardAdapterInterface.comCardCallback set through setComCardItemClick: the circle name calls
 * enterCircle, the like count calls clickPraise, the avatar or header layout calls inSelfHome, and
 * the reply count calls clickReply. A thumbnail tap opens ImagePagerActivity on the post's full
 * image list. The handlers call the callback without a null check, so it must be set before the
 * user can tap.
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
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.port.ComCardAdapterInterface;
import com.zenratro.examination.view.img.RanImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Com_Circle_Adapter extends BaseAdapter{

	private List<Circle_LookListBean> mCircleBeanList;
	private Context context;
	/**
	 * Receives every card tap except thumbnail taps; it must be non-null by the time a card is
	 * tapped.
	 */
	private ComCardAdapterInterface.comCardCallback cardCallback;
	/**
	 * Keyed by position. getView reuses a stored view when one exists; otherwise it inflates a new
	 * card and ignores the recycled converView.
	 */
	private HashMap<Integer , View> mViewMap;
	
	public void setComCardItemClick(ComCardAdapterInterface.comCardCallback selectCallback) {
		this.cardCallback = selectCallback;
	}
	
	public Com_Circle_Adapter(List<Circle_LookListBean> mCircleBeanList, Context context) {
		super();
		this.mCircleBeanList = mCircleBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}
	
	/**
	 * Replaces the held list rather than appending to it, then redraws.
	 */
	public void addData(List<Circle_LookListBean> mCircleBeanList){
		this.mCircleBeanList = mCircleBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCircleBeanList != null && mCircleBeanList.size() > 0 ? mCircleBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCircleBeanList != null && mCircleBeanList.size() > 0 ? mCircleBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mCircleBeanList != null && mCircleBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		// Safe to read before the null check, because getView runs only for positions below
		// getCount.
		final Circle_LookListBean bean = (Circle_LookListBean)mCircleBeanList.get(position);
		ViewHolder holder;
		if(mViewMap.containsKey(position) && mViewMap.get(position) != null){  
			converView = mViewMap.get(position);
			holder = (ViewHolder)converView.getTag();
		}else{
			converView = LayoutInflater.from(context).inflate(R.layout.com_mycircle_item_three, null);
			holder = new ViewHolder();
			holder.userImg = (ImageView)converView.findViewById(R.id.more_com_image);
			holder.userName = (TextView)converView.findViewById(R.id.more_com_name);
			holder.userTime = (TextView)converView.findViewById(R.id.more_com_time);
			holder.Title = (TextView)converView.findViewById(R.id.more_com_title);
			holder.Content = (TextView)converView.findViewById(R.id.more_com_content);
			holder.ranImageView = (RanImageView)converView.findViewById(R.id.more_com_img);
			holder.CircleFlag = (TextView)converView.findViewById(R.id.more_com_flag);
			holder.zanNum = (TextView)converView.findViewById(R.id.more_com_zanNum);
			holder.msgNum = (TextView)converView.findViewById(R.id.more_com_msgNum);
			holder.eyeNum = (TextView)converView.findViewById(R.id.more_com_eyeNum);
			holder.home_lay = (LinearLayout)converView.findViewById(R.id.more_in_selfHome);
			converView.setTag(holder);
		}
		
		if(mCircleBeanList != null && mCircleBeanList.size() > 0){
			// getUserMsg and getUserimg must be non-null; an empty URL shows the bundled default
			// avatar.
			if(!bean.getUserMsg().getUserimg().equals("")){
				String img_Url = bean.getUserMsg().getUserimg();
				ImageLoader.getInstance().displayImage(img_Url, holder.userImg, DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				holder.userImg.setImageResource(R.drawable.icon_user_img);
			}
			holder.userName.setText(""+bean.getUserMsg().getNick());
			holder.Title.setText(""+bean.getTitle());
			holder.userTime.setText(""+bean.getAdd_time());
			holder.Content.setText(""+bean.getContent());
			// The grid is given the small image list, while a thumbnail tap opens the full
			// getImgList list.
			holder.ranImageView.addImage(bean.getSmllImgList());
			holder.CircleFlag.setText(""+bean.getCircle_Name());
			holder.msgNum.setText(""+bean.getReply());
			holder.eyeNum.setText(""+bean.getAssess());
			
			// When is_laud is "0" the plain like icon is used, and when it is "1" the highlighted
			// one is used. setBounds is required because setCompoundDrawables draws a drawable
			// only within its bounds. Any other value leaves nav_up null, which clears the icon.
			Drawable nav_up = null;
			if(bean.getIs_laud().equals("0")){
				holder.zanNum.setText(""+bean.getLaud());
				nav_up = context.getResources().getDrawable(R.drawable.icon_zan);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			}else if(bean.getIs_laud().equals("1")){
				holder.zanNum.setText(""+bean.getLaud());
				nav_up = context.getResources().getDrawable(R.drawable.icon_zanho);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			}
			holder.zanNum.setCompoundDrawables(nav_up, null, null, null);

			// Each handler reads mCircleBeanList.get(curPosition) at click time, so after addData
			// swaps the list, a tap reads the new list at that index.
			final int curPosition = position;
			holder.CircleFlag.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					cardCallback.enterCircle(mCircleBeanList.get(curPosition));
				}
			});
			holder.zanNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardCallback.clickPraise(mCircleBeanList.get(curPosition));	
				}
			});
			holder.home_lay.setOnClickListener(new View.OnClickListener() {
			

				@Override
				public void onClick(View arg0) {
					cardCallback.inSelfHome(mCircleBeanList.get(curPosition));
				}
			});

			holder.userImg.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View arg0) {
					cardCallback.inSelfHome(mCircleBeanList.get(curPosition));

				}
			});

			
			holder.msgNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is passed along too, so the callback can locate the tapped
					// card.
					cardCallback.clickReply(mCircleBeanList.get(curPosition), curPosition);
				}
			});
			// The tapped thumbnail index becomes the starting page in the viewer. The URLs are
			// copied into an ArrayList because that type can be put into an Intent extra.
			holder.ranImageView.setImageCardListener(new RanImageView.ImageCardListener(){ 
				public void onImageClick(int postion){
					ArrayList<String>	imgList=new ArrayList<String>();
					for (int i = 0; i < bean.getImgList().size(); i++) {
						String ImURL = bean.getImgList().get(i);
						imgList.add(ImURL);
					}
					imageBrower(postion, imgList);
				} 
			});
		}
		return converView;
	}
	
	/**
	 * Starts the image viewer with the URL list under "image_urls" and the starting index under
	 * "image_index".
	 */
	private void imageBrower(int position, ArrayList<String> imgList) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imgList);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	/**
	 * Holds the child views of one card; it is stored as the card's tag.
	 */
	class ViewHolder{
		ImageView userImg;
		TextView userName;
		TextView Title;
		TextView userTime;
		TextView Content;
		RanImageView ranImageView;
		TextView CircleFlag;
		TextView zanNum;
		TextView msgNum;
		TextView eyeNum;
		LinearLayout home_lay;
	}

}
