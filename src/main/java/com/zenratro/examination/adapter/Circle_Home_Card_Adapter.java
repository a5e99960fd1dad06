/*
 * Binds a list of circle post beans to card rows, and reuses each row through a ViewHolder kept in
 * the view's tag. getView fills in the author avatar, the text fields, the thumbnails, the pin and
 * highlight badges and the like icon. It then wires click listeners that pass the tapped bean to
 * the circleCardCallback set through setCircleHomeCardItemClick. Tapping a thumbnail instead opens
 * ImagePagerActivity with the post's full image list. addData swaps in a whole new list and
 * refreshes the view, so most listeners look their bean up by position at click time rather than
 * holding it.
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
import com.zenratro.examination.port.Circle_HomeAdapterInterface;
import com.zenratro.examination.view.img.RanImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Circle_Home_Card_Adapter extends BaseAdapter{

	private Context context;
	private List<Circle_LookListBean> mCirecleHomeBeanList;
	/**
	 * Receives praise, reply and profile clicks. It must be set before any of those views is
	 * tapped, because the listeners call it directly.
	 */
	private Circle_HomeAdapterInterface.circleCardCallback cardCallback;
	public void setCircleHomeCardItemClick(Circle_HomeAdapterInterface.circleCardCallback cardCallback){
		this.cardCallback = cardCallback;
	}

	public Circle_Home_Card_Adapter(List<Circle_LookListBean> mCirecleHomeBeanList,Context context){
		this.mCirecleHomeBeanList = mCirecleHomeBeanList;
		this.context = context;
	}
	/**
	 * Replaces the list reference rather than appending to it, then notifies the view so that
	 * visible rows rebind from the new list.
	 */
	public void addData(List<Circle_LookListBean> mCirecleHomeBeanList2) {
		this.mCirecleHomeBeanList = mCirecleHomeBeanList2;
		notifyDataSetChanged();
	}
	/**
	 * A null list and an empty list both report zero rows, so getView is not asked for any
	 * position in either case.
	 */
	public int getCount() {
		return (mCirecleHomeBeanList!=null && mCirecleHomeBeanList.size()>0)?mCirecleHomeBeanList.size():0;
	}

	public Object getItem(int position) {
		return (mCirecleHomeBeanList!=null && mCirecleHomeBeanList.size()>0)?mCirecleHomeBeanList.get(position):null;
	}

	/**
	 * Row ids are the positions themselves, or zero when there is no data.
	 */
	public long getItemId(int position) {
		return (mCirecleHomeBeanList!=null && mCirecleHomeBeanList.size()>0)?position:0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder	holder;
		// Captured as final so the thumbnail listener below reads this row's image list as it was
		// when the row was bound.
		final Circle_LookListBean bean = mCirecleHomeBeanList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_home_item_three, null);
			holder = new ViewHolder();
			holder.userImg = (ImageView)convertView.findViewById(R.id.circle_home_more_Userimage);
			holder.userName = (TextView)convertView.findViewById(R.id.circle_home_more_Username);
			holder.userTime = (TextView)convertView.findViewById(R.id.circle_home_more_time);
			holder.Title = (TextView)convertView.findViewById(R.id.circle_home_more_title);
			holder.top = (ImageView)convertView.findViewById(R.id.circle_home_more_ding);
			holder.very = (ImageView)convertView.findViewById(R.id.circle_home_more_jing);
			holder.Content = (TextView)convertView.findViewById(R.id.circle_home_more_content);
			holder.ranImageView = (RanImageView)convertView.findViewById(R.id.circle_home_img);
			holder.CircleFlag = (TextView)convertView.findViewById(R.id.circle_home_more_flag);
			holder.zanNum = (TextView)convertView.findViewById(R.id.circle_home_more_zanNum);
			holder.msgNum = (TextView)convertView.findViewById(R.id.circle_home_more_msgNum);
			holder.eyeNum = (TextView)convertView.findViewById(R.id.circle_home_more_eyeNum);
			holder.home_lay = (LinearLayout)convertView.findViewById(R.id.circle_home_more_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if (mCirecleHomeBeanList!=null &&mCirecleHomeBeanList.size()>0) {
			// An empty avatar URL gets the local placeholder. Cancelling first stops a load still
			// pending for the recycled ImageView from later replacing that placeholder.
			if (!bean.getUserMsg().getUserimg().equals("")) {
				String img_Url = bean.getUserMsg().getUserimg();
				ImageLoader.getInstance().displayImage(img_Url,
						holder.userImg, DSApplication.getInst().getDefaultDisplayImageOptions());

			}else{
				ImageLoader.getInstance().cancelDisplayTask(holder.userImg);
				holder.userImg.setImageResource(R.drawable.a);
			}
			// Concatenating with "" turns a null field into the text "null" instead of throwing.
			holder.userName.setText(""+bean.getUserMsg().getNick());
			holder.Title.setText(""+bean.getTitle());
			holder.userTime.setText(""+bean.getLast_time());
			holder.Content.setText(""+bean.getContent());
			holder.ranImageView.addImage(bean.getSmllImgList());
			holder.CircleFlag.setText(""+bean.getCircle_Name());
			holder.msgNum.setText(""+bean.getReply());
			holder.eyeNum.setText(""+bean.getAssess());
			// Only the exact string "1" shows the badge. Any other value hides it with GONE, so it
			// takes no space in the layout.
			if(bean.getTop().equals("1")){
				holder.top.setVisibility(View.VISIBLE);
			}else{
				holder.top.setVisibility(View.GONE);
			}
			if(bean.getVery().equals("1")){
				holder.very.setVisibility(View.VISIBLE);
			}else{
				holder.very.setVisibility(View.GONE);
			}
			// "0" picks the plain like icon and "1" picks the other one. For any other value
			// nav_up stays null, and the setCompoundDrawables call below removes the left icon.
			Drawable nav_up = null;
			if(bean.getIs_laud().equals("0")){
				holder.zanNum.setText(""+bean.getLaud());
				nav_up=context.getResources().getDrawable(R.drawable.icon_zan);
				// Bounds must be set by hand because setCompoundDrawables, unlike its
				// IntrinsicBounds variant, draws the drawable with whatever bounds it already has.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			}else if(bean.getIs_laud().equals("1")){
				holder.zanNum.setText(""+bean.getLaud());
				nav_up=context.getResources().getDrawable(R.drawable.icon_zanho);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			}
			holder.zanNum.setCompoundDrawables(nav_up, null, null, null);
	
			// The listeners below fetch the bean from the current list at click time. After
			// addData they therefore report whatever item now sits at this position.
			final int curPosition = position;
			holder.zanNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardCallback.clickPraise(mCirecleHomeBeanList.get(curPosition));
				}
			});
			holder.msgNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardCallback.clickReply(mCirecleHomeBeanList.get(curPosition),curPosition);
				}
			});
			holder.home_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardCallback.inSelfHome(mCirecleHomeBeanList.get(curPosition));
				}
			});
			holder.userImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardCallback.inSelfHome(mCirecleHomeBeanList.get(curPosition));
				}
			});
			// A thumbnail tap copies the bean's full image list into an ArrayList of String,
			// casting each element, so it can travel as an Intent extra. The tapped index becomes
			// the pager's starting page.
			holder.ranImageView.setImageCardListener(new RanImageView.ImageCardListener() {
				@Override
				public void onImageClick(int postion) {


					ArrayList<String> imgList = new ArrayList<String>();
					for(int i = 0;i<bean.getImgList().size();i++){

						String ImURL = (String) bean.getImgList().get(i);
						imgList.add(ImURL) ;
					}

					imageBrower(postion, imgList);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		ImageView userImg;
		TextView userName;
		TextView userTime;
		TextView Title;
		TextView Content;
		RanImageView ranImageView;
		TextView CircleFlag;
		TextView zanNum;
		TextView msgNum;
		TextView eyeNum;
		ImageView top;
		ImageView very;
		LinearLayout home_lay;
	}

	  /**
	   * Starts the image pager with the URL list under "image_urls" and the start index under
	   * "image_index". The pager must read the same keys.
	   */
	  private void imageBrower(int position, ArrayList<String> urls2) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
	      }
}
