/*
 * Feeds FunctionBean entries to an AdapterView, each row a function_item_layout with a title and
 * an icon. getView reuses recycled rows through a ViewHolder tag, writes the title, and either
 * loads the icon from the bean's image path with the shared ImageLoader or shows a placeholder
 * drawable when the path is empty. A null or empty list reports no items.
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
import com.zenratro.examination.bean.FunctionBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：’功能页‘适配器
 */
public class Function_Adapter extends BaseAdapter {
    //listview-item数据集
    private List<FunctionBean> mFunctionList;
    private Context context;

    /**
     * 功能页GridView适配器构造方法
     */
    public Function_Adapter(List<FunctionBean> mFunctionList, Context context) {
        this.mFunctionList = mFunctionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero items for a null or empty list, else the list size.
        return (mFunctionList != null && mFunctionList.size() > 0) ? mFunctionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mFunctionList != null && mFunctionList.size() > 0) ? mFunctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Position as id, 0 when the list is null or empty.
        return (mFunctionList != null && mFunctionList.size() > 0) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.function_item_layout, null);
            holder = new ViewHolder();
            //控件：获取控件
            holder.tv_name = (TextView) convertView.findViewById(R.id.function_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.function_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mFunctionList != null && mFunctionList.size() > 0) {
            FunctionBean functionBean = mFunctionList.get(position);

            holder.tv_name.setText("" + functionBean.getTitle());
            // A non-empty path is loaded asynchronously with the application's default display
            // options.
            if (!functionBean.getImgPath().equals("")) {
                ImageLoader.getInstance().
                        displayImage(functionBean.getImgPath(),holder.iv_icon,
                                DSApplication.getInst().getDefaultDisplayImageOptions());
            }else {
                // Cancelling first stops a load started for this view's previous row from later
                // replacing the placeholder set next.
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.icon_function_bg);
            }

        }
        return convertView;
    }

    class ViewHolder {
        /**
         * Title and icon views found once per inflated row.
         */
        TextView tv_name;
        ImageView iv_icon;
    }
}
