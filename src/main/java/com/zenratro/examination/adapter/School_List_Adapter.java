/*
 * Feeds the school library list into a ListView and lets each row toggle a favourite through a
 * callback. Rows are built in the same way as the score-line list: a row stored in mViewMap under
 * the position is reused, otherwise school_item_layout is inflated and its views are kept in a
 * ViewHolder tag. getView binds logo, name, address and tier labels, then styles the favourite
 * button from the bean's isCollection flag. Tapping that button passes the current bean to the
 * SchoolAdapterInterface.schoolCallback given through setSchoolCollectionClick; the adapter itself
 * does not change the flag.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.School_List_Bean;
import com.zenratro.examination.port.SchoolAdapterInterface;
import com.zenratro.examination.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class School_List_Adapter extends BaseAdapter {

	private List<School_List_Bean> mSchoolBeanList;
	/**
	 * Row views keyed by list position, checked before a new row is inflated.
	 */
	private HashMap<Integer, View> mViewMap;
	private Context context;
	/**
	 * Receiver of favourite-button taps; it is called without a null check, so it has to be set
	 * before any button is tapped.
	 */
	private SchoolAdapterInterface.schoolCallback schoolBack;
	
	public void setSchoolCollectionClick(SchoolAdapterInterface.schoolCallback schoolBack) {
		this.schoolBack=schoolBack;
	}

	public School_List_Adapter(List<School_List_Bean> mSchoolBeanList, Context context) {
		this.mSchoolBeanList = mSchoolBeanList;
		this.context = context;
		mViewMap = new HashMap<Integer, View>();
	}

	/**
	 * Replaces the whole list reference rather than appending, then redraws; open click listeners
	 * look up beans in whatever list is held at tap time.
	 */
	public void addData(List<School_List_Bean> mSchoolBeanList) {
		this.mSchoolBeanList = mSchoolBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both report zero rows.
		return mSchoolBeanList != null && mSchoolBeanList.size() > 0 ? mSchoolBeanList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null when there is no data; otherwise List.get, which throws for an out-of-range
		// position.
		return mSchoolBeanList != null && mSchoolBeanList.size() > 0 ? mSchoolBeanList
				.get(position)
				: null;

	}

	@Override
	public long getItemId(int position) {
		return mSchoolBeanList != null && mSchoolBeanList.size() > 0 ? position
				: 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final View itemView;
		ViewHolder holder;
		// Reuse comes only from mViewMap; the converView argument is not used.
		if (mViewMap.containsKey(position)
				&& mViewMap.get(position) != null) {
			itemView = mViewMap.get(position);
			holder = (ViewHolder) itemView.getTag();
		} else {
			itemView = LayoutInflater.from(context).inflate(
					R.layout.school_item_layout, null);
			holder = new ViewHolder();
			holder.schoolImg = (CircleAvatarImageView) itemView
					.findViewById(R.id.school_img);
			holder.schoolName = (TextView) itemView
					.findViewById(R.id.school_Name);
			holder.schooltype211 = (TextView) itemView
					.findViewById(R.id.school_type211);
			holder.schooltype985 = (TextView) itemView
					.findViewById(R.id.school_type985);
			holder.schooltype3 = (TextView) itemView
					.findViewById(R.id.school_type3);
			holder.school_address = (TextView) itemView
					.findViewById(R.id.school_address);
			holder.schoolCollection = (TextView) itemView
					.findViewById(R.id.school_collection);
			itemView.setTag(holder);
		}

		if (mSchoolBeanList != null && mSchoolBeanList.size() > 0) {
			School_List_Bean bean = mSchoolBeanList.get(position);
			// An empty image prefix shows the bundled school_img; otherwise the URL is prefix + id
			// + ".jpg", so a prefix P and id 7 give P7.jpg.
			if(!bean.getImage().equals("")){
				final String img_Url = bean.getImage() + bean.getId()+".jpg";
				holder.schoolImg.setTag(img_Url);
				ImageLoader.getInstance().displayImage(img_Url, holder.schoolImg,
						DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				holder.schoolImg.setImageResource(R.drawable.school_img);
			}
			holder.schoolName.setText(""+ bean.getTitle());
			holder.school_address.setText(""+ bean.getAddress());
			
			/**
			 * 211
			 */
			if(bean.getType211().equals("是")){
				holder.schooltype211.setVisibility(View.VISIBLE);
				holder.schooltype211.setText("211");
			}else{
				holder.schooltype211.setVisibility(View.GONE);
			}
			/**
			 * 985
			 */
			if(bean.getType985().equals("是")){
				holder.schooltype985.setVisibility(View.VISIBLE);
				holder.schooltype985.setText("985");
			}else{
				holder.schooltype985.setVisibility(View.GONE);
			}
			/**
			 * 教育部直属
			 */
			if (bean.getType3().equals("0")||bean.getType3().equals("2")) {
				holder.schooltype3.setVisibility(View.INVISIBLE);
			} else if (bean.getType3().equals("1")){
				holder.schooltype3.setVisibility(View.VISIBLE);
				holder.schooltype3.setText("教育部直属");
			}
			/**
			 * 是否收藏
			 */
			if(bean.getIsCollection().equals("0")){
				holder.schoolCollection.setText("收藏");
				holder.schoolCollection.setTextColor(Color.parseColor("#FFFFFF"));
				holder.schoolCollection.setBackgroundResource(R.drawable.line_color_bg_collection);
			}else if(bean.getIsCollection().equals("1")){
				holder.schoolCollection.setText("已收藏");
				holder.schoolCollection.setTextColor(Color.parseColor("#9B9B9B"));
				holder.schoolCollection.setBackgroundResource(R.drawable.line_color_bg_collection_yes);
			}
			// At tap time the listener reads mSchoolBeanList at this index, so if addData has
			// swapped lists meanwhile, the bean comes from the new list.
			final int curPosition = position;
			// A new listener is attached on every bind and replaces the previous one, so a reused
			// row always reports its current position.
			holder.schoolCollection.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					schoolBack.clickCollection(mSchoolBeanList.get(curPosition));
				}
			});
		}
		return itemView;
	}

	class ViewHolder {

		TextView schoolName;  //学校名
		TextView schooltype211; //211、985
		TextView schooltype985;
		TextView schooltype3; 	//教育部直属
		TextView school_address;  //地址
		CircleAvatarImageView schoolImg; //学校头像
		TextView schoolCollection; //收藏
	}
}
