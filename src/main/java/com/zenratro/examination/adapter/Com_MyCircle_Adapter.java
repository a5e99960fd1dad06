/*
 * Shows the user's circles, with each bean's flag choosing the cell type. Flag "1" draws a circle
 * with its image and name, and flag "2" draws an add-circle tile with its icon and an empty name.
 * Rows are recycled through convertView, with the child views cached in a ViewHolder tag.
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
import com.zenratro.examination.bean.Com_MyCirlceBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Com_MyCircle_Adapter extends BaseAdapter{

	private List<Com_MyCirlceBean> mCircleBeanList;
	private Context context;
	
	public Com_MyCircle_Adapter(List<Com_MyCirlceBean> mCircleBeanList,Context context) {
		super();
		this.mCircleBeanList = mCircleBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is never called with it.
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the layout only when no recycled row is supplied; otherwise the cached holder
		// is reused.
		if(converView == null){
			converView = LayoutInflater.from(context).inflate(R.layout.com_mycircle_listview_item, null);
			holder = new ViewHolder();
			holder.circleImg = (ImageView)converView.findViewById(R.id.my_circle_img);
			holder.circleName = (TextView)converView.findViewById(R.id.my_circle_name);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder)converView.getTag();
		}
		
		if(mCircleBeanList != null && mCircleBeanList.size() > 0){
			Com_MyCirlceBean bean = mCircleBeanList.get(position);
			// Any flag other than "1" or "2" leaves whatever the recycled row already displayed.
			if(bean.getFlag().equals("1")){
				if(!bean.getCircleImg().equals("")){
					String img_Url = bean.getCircleImg();
					ImageLoader.getInstance().displayImage(img_Url, holder.circleImg,DSApplication.getInst().getDefaultDisplayImageOptions());
				}else{
					// Cancels any pending load aimed at this recycled ImageView, so an older image
					// cannot replace the placeholder.
					ImageLoader.getInstance().cancelDisplayTask(holder.circleImg);
					holder.circleImg.setImageResource(R.drawable.a);
				}
				holder.circleName.setText(""+bean.getCircleName());
			}else if(bean.getFlag().equals("2")){
				// The name is cleared so that text from a recycled circle row does not appear on
				// the add tile.
				holder.circleImg.setImageResource(R.drawable.icon_addcircle);
				holder.circleName.setText("");
			}

		}
		
		return converView;
	}
	
	/**
	 * Caches the image and name views of one row as its tag.
	 */
	class ViewHolder{
		ImageView circleImg;
		TextView circleName;
	}

}
