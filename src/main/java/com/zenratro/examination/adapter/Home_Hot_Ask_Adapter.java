/*
 * Shows the home page's hot questions as two kinds of rows: a normal row with title, content and a
 * coloured background picked by the bean's flag, and a more row whose button calls the inAsk
 * callback. getItemViewType picks the kind from the bean's isMore, and getViewTypeCount reports
 * both kinds so the list view only recycles a row into a position of the same kind. getView then
 * inflates or reuses the holder that matches that kind. The callback from setInItemClick must be
 * set before the more button is tapped.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Home_HotAskBean;
import com.zenratro.examination.port.Ask_AdapterInterface;

import java.util.List;

/**
 * @Description:首页的热门问答
 */
public class Home_Hot_Ask_Adapter extends BaseAdapter {

    private Context context;
    private List<Home_HotAskBean> mHotAskBeanList;
    /**
     * Only inAsk is used here; it stays null until setInItemClick runs.
     */
    private Ask_AdapterInterface.askCallback callBack;

    /**
     * The list view uses type values to index its recycle pools, so they must stay between 0 and
     * TYPE_COUNT - 1.
     */
    private static final int TYPE_LIST = 0; //普通item
    private static final int TYPE_MORE = 1; //more的item
    private static final int TYPE_COUNT = 2; // item的总类

    /**
     * Set at the start of each getView and read only within that call.
     */
    private int currentType;

    public void setInItemClick(Ask_AdapterInterface.askCallback cb) {
        this.callBack = cb;
    }

    public Home_Hot_Ask_Adapter(List<Home_HotAskBean> list, Context context) {
        this.mHotAskBeanList = list;
        this.context = context;
    }

    /**
     * Replaces the list instead of appending to it, then redraws.
     */
    public void addData(List<Home_HotAskBean> list) {
        this.mHotAskBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mHotAskBeanList != null && mHotAskBeanList.size() > 0) ? mHotAskBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mHotAskBeanList != null && mHotAskBeanList.size() > 0) ? mHotAskBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mHotAskBeanList != null && mHotAskBeanList.size() > 0) ? position : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The list view only calls this for positions below getCount, so the list holds data here;
        // every bean's isMore decides its row kind.
        if (mHotAskBeanList.get(position).isMore()) {
            return TYPE_MORE;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types; with 2, a recycled convertView always carries
        // the holder of its own kind, so the tag casts in getView hold.
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);
        if (currentType == TYPE_LIST) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.home_hot_ask_listview_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.hot_ask_title);
                holder.content = (TextView) convertView.findViewById(R.id.hot_ask_content);
                holder.hot_ask_bg = (LinearLayout) convertView.findViewById(R.id.hot_ask_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mHotAskBeanList != null && mHotAskBeanList.size() > 0) {
                Home_HotAskBean bean = mHotAskBeanList.get(position);
                // Flags 1 to 5 map to blue, green, purple, red and yellow backgrounds; any other
                // flag sets none, so a reused row keeps the background it had before.
                switch (bean.getFlag()) {
                    case 1:
                        holder.hot_ask_bg.setBackgroundResource(R.drawable.icon_blue);
                        break;
                    case 2:
                        holder.hot_ask_bg.setBackgroundResource(R.drawable.icon_green);
                        break;
                    case 3:
                        holder.hot_ask_bg.setBackgroundResource(R.drawable.icon_purple);
                        break;
                    case 4:
                        holder.hot_ask_bg.setBackgroundResource(R.drawable.icon_red);
                        break;
                    case 5:
                        holder.hot_ask_bg.setBackgroundResource(R.drawable.icon_yellow);
                        break;
                }
                holder.title.setText("" + bean.getTitle());
                holder.content.setText("" + bean.getContent());

            }
        } else if (currentType == TYPE_MORE) {
            final MoreViewHolder moreHoleder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.home_hot_ask_listview_item_more, null);
                moreHoleder = new MoreViewHolder();
                moreHoleder.moreBtn = (ImageView) convertView.findViewById(R.id.clickMore);
                convertView.setTag(moreHoleder);
            } else {
                moreHoleder = (MoreViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind and carries no item data, only the inAsk
            // call.
            moreHoleder.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.inAsk();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
        LinearLayout hot_ask_bg;
    }

    /**
     * Holds the more row's button, looked up once per inflated row.
     */
    class MoreViewHolder {
        ImageView moreBtn;
    }
}
