/*
 * Lists collected schools with logo, name, address and classification badges. A row is taken from
 * mViewMap when that map holds a view for the position; otherwise a new row is inflated.
 * convertView is not consulted. Each bind loads the logo through the shared ImageLoader and shows
 * or hides three badges from the bean's flag strings.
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
import com.zenratro.examination.bean.Collection_School_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class Collection_School_Adapter extends BaseAdapter{
	private Context context;
	private List<Collection_School_Bean> mSchoolBeanList;
	/**
	 * Row views keyed by list position, checked before any inflation.
	 */
	private HashMap<Integer, View> mViewMap;

	public Collection_School_Adapter(List<Collection_School_Bean> mSchoolBeanList,Context context){
		this.mSchoolBeanList = mSchoolBeanList;
		this.context = context;
		mViewMap = new HashMap<>();
	}
	
	public int getCount() {
		return (mSchoolBeanList!=null&&mSchoolBeanList.size()>0)?mSchoolBeanList.size():0;
	}

	public Object getItem(int position) {
		return (mSchoolBeanList!=null&&mSchoolBeanList.size()>0)?mSchoolBeanList.get(position):null;
	}

	public long getItemId(int position) {
		return (mSchoolBeanList!=null&&mSchoolBeanList.size()>0)?position:0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = null;
		// A mapped row is used only when its entry exists and is non-null, and its holder comes
		// from the tag set when it was inflated.
		if(mViewMap.containsKey(position) && mViewMap.get(position) != null){
			v = mViewMap.get(position);
			holder = (ViewHolder)v.getTag();
		}else{
			v = LayoutInflater.from(context).inflate(R.layout.my_collextion_school_item_layout, null);
			holder = new ViewHolder();
			holder.Img = (ImageView)v.findViewById(R.id.Collection_school_img);
			holder.title = (TextView)v.findViewById(R.id.Collection_school_Name);
			holder.type211 = (TextView)v.findViewById(R.id.Collection_school_type211);
			holder.type985 = (TextView)v.findViewById(R.id.Collection_school_type985);
			holder.type3 = (TextView)v.findViewById(R.id.Collection_school_type3);
			holder.collection_address = (TextView)v.findViewById(R.id.collection_address);
			v.setTag(holder);
		}
		if(mSchoolBeanList!=null&&mSchoolBeanList.size()>0){
			Collection_School_Bean bean = mSchoolBeanList.get(position);
			// The logo URL is the bean's image prefix followed by its id and ".jpg". For example,
			// prefix "logo/" and id 12 give "logo/12.jpg". An empty prefix shows the bundled
			// placeholder instead.
			if(!bean.getImg().equals("")){
				String img_Url = bean.getImg()+bean.getId()+".jpg";
				holder.Img.setTag(img_Url);
				ImageLoader.getInstance().displayImage(img_Url,
						holder.Img, DSApplication.getInst().getDefaultDisplayImageOptions());
			}else{
				holder.Img.setImageResource(R.drawable.a);
			}
			
			holder.title.setText(""+bean.getTitle());	
			holder.collection_address.setText(""+bean.getAddress());
			// Each of the 211 and 985 badges shows only when its flag equals the exact marker
			// string. Otherwise it is removed from the layout with GONE.
			if(bean.getType211().equals("是")){
				holder.type211.setVisibility(View.VISIBLE);
				holder.type211.setText("211");
			}else{
				holder.type211.setVisibility(View.GONE);
			}
			if(bean.getType985().equals("是")){
				holder.type985.setVisibility(View.VISIBLE);
				holder.type985.setText("985");
			}else{
				holder.type985.setVisibility(View.GONE);
			}
			// "0" and "2" hide the third badge with INVISIBLE, which keeps its space. "1" shows it
			// with a fixed label. Any other value leaves its visibility and text as they were.
			if(bean.getType3().equals("0") || bean.getType3().equals("2")){
				holder.type3.setVisibility(View.INVISIBLE);
			}else if(bean.getType3().equals("1")){
				holder.type3.setVisibility(View.VISIBLE);
				holder.type3.setText("教育部直属");
			}
		}
		
		return v;
	}

		/**
		 * Holds the row's child views so that a reused row does not repeat the findViewById
		 * lookups.
		 */
		class ViewHolder{
			ImageView Img;
			TextView title;
			TextView type211;
			TextView type985;
			TextView type3;
			TextView collection_address;
		}
}
