/*
 * Binds a list of circle beans to tiles that pair an image with a name. Each bean's flag picks the
 * kind of tile. Flag "1" shows the circle's own image, loaded asynchronously through the shared
 * ImageLoader with the application's default display options, together with its name. Flag "2"
 * shows a fixed icon and the text 更多. The list is fixed at construction, because this adapter has
 * no method that replaces it.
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
import com.zenratro.examination.bean.Self_HomeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Self_Home_Adapter extends BaseAdapter {

    private List<Self_HomeBean> mCircleBeanList;
    private Context context;

    public Self_Home_Adapter(List<Self_HomeBean> mCircleBeanList,Context context){
        this.mCircleBeanList = mCircleBeanList;
        this.context=context;
    }
    @Override
    public int getCount() {
        return mCircleBeanList!=null&&mCircleBeanList.size()>0?mCircleBeanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mCircleBeanList!=null&&mCircleBeanList.size()>0?mCircleBeanList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return mCircleBeanList!=null&&mCircleBeanList.size()>0?position:0;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if(converView==null){
            // Only a fresh row inflates the layout and caches both views in a ViewHolder tag;
            // recycled rows reuse that holder.
            converView= LayoutInflater.from(context).inflate(R.layout.com_mycircle_listview_item, null);
            vh = new ViewHolder();
            vh.circleImg = (ImageView)converView.findViewById(R.id.my_circle_img);
            vh.circleName = (TextView) converView.findViewById(R.id.my_circle_name);
            converView.setTag(vh);
        }else{
            vh = (ViewHolder) converView.getTag();
        }
        if(mCircleBeanList!=null&&mCircleBeanList.size()>0){
            Self_HomeBean bean = mCircleBeanList.get(i);
            // A bean whose flag is neither "1" nor "2" leaves the row untouched, so a recycled
            // view keeps whatever the previous bean bound into it.
            if(bean.getFlag().equals("1")){
                if(!bean.getCircleImg().equals("")){
                    String img_Url = bean.getCircleImg();
                    ImageLoader.getInstance().displayImage(img_Url,vh.circleImg,DSApplication.getInst().getDefaultDisplayImageOptions());
                }else{
                    // Cancelling first stops a load still pending from an earlier bind of this
                    // recycled view from replacing the default drawable after it is set.
                    ImageLoader.getInstance().cancelDisplayTask(vh.circleImg);
                    vh.circleImg.setImageResource(R.drawable.a);
                }
                vh.circleName.setText(""+bean.getCircleName());
            }else if(bean.getFlag().equals("2")){
                vh.circleImg.setImageResource(R.drawable.icon_circle_more);
                vh.circleName.setText("更多");
            }

        }
        return converView;
    }
    class ViewHolder {
        ImageView circleImg ;
        TextView circleName;
    }
}
