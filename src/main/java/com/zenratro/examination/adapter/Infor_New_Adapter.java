/*
 * Binds the newest information articles to rows in two layouts: a three-image row for articles
 * whose image list holds exactly three entries, and a single-image row for every other count.
 * getItemViewType chooses the layout from the image count. getView then builds or reuses a holder,
 * loads images through the image loader, and fills title, comment count, time and flag. It also
 * shows a topic tag for articles that have a topic, and tapping the topic area of such a row
 * passes the article to the callback set by setInfor_New_Adapter. Rows are looked up by position
 * in mViewMap before a new one is inflated, so the list view's own convertView is not used.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.Infor_NewBean;
import com.zenratro.examination.port.InformationAdapterInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * @Description:资讯-->最新的页面adapter
 */
public class Infor_New_Adapter extends BaseAdapter {

    private Context context;
    private List<Infor_NewBean> mNewBeanList;
    /**
     * Only inSpecial is called, and only from rows whose topic id is not "0"; it stays null until
     * setInfor_New_Adapter runs.
     */
    private InformationAdapterInterface.inforSpecialCallback callBack;
    /**
     * TYPE_IMAGE_NO (0) is the three-image layout and TYPE_IMAGE (1) the single-image one; both
     * must stay below TYPE_COUNT for the list view's recycle pools.
     */
    private static final int TYPE_COUNT = 2; // item的总类
    private static final int TYPE_IMAGE = 1; //有一张图的item
    private static final int TYPE_IMAGE_NO = 0; //有三张图的item
    /**
     * Overwritten at the start of each getView and read only within that call.
     */
    private int currentType;
    /**
     * Keyed by list position; getView takes a row stored for a position, with its holder in the
     * tag, instead of inflating a new one. A view stored here must carry the holder type of that
     * position's layout, because getView casts the tag without checking.
     */
    private HashMap<Integer, View> mViewMap;

    public void setInfor_New_Adapter(InformationAdapterInterface.inforSpecialCallback cb) {
        this.callBack = cb;
    }

    public Infor_New_Adapter(List<Infor_NewBean> list, Context context) {
        this.mNewBeanList = list;
        this.context = context;
        // Created once here, so getView can query it without a null check.
        mViewMap = new HashMap<Integer, View>();
    }

    /**
     * Replaces the list instead of appending to it, then redraws; mViewMap is left as it is, so
     * any stored rows stay keyed to positions in the new list.
     */
    public void addData(List<Infor_NewBean> list) {
        this.mNewBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return (mNewBeanList != null && mNewBeanList.size() > 0) ? mNewBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mNewBeanList != null && mNewBeanList.size() > 0) ? mNewBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, or 0 when there is no data.
        return (mNewBeanList != null && mNewBeanList.size() > 0) ? position : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Calls size on each bean's image list, so every bean needs a non-null list. For example,
        // three URLs give 0 and one URL gives 1.
        if (3 == mNewBeanList.get(position).getImageList().size()) {
            return TYPE_IMAGE_NO;
        } else if (1 == mNewBeanList.get(position).getImageList().size()) {
            return TYPE_IMAGE;
        } else {
            // Any other count is logged and falls back to the single-image row, which shows the
            // first URL or drawable a when the list is empty.
            Log.e("dx", "图片出问题！" + mNewBeanList.get(position).getImageList().size());
            return TYPE_IMAGE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is read before the data checks below; the list view only passes positions below
        // getCount.
        final Infor_NewBean bean = mNewBeanList.get(position);
        currentType = getItemViewType(position);

        if (currentType == TYPE_IMAGE) {
            final ViewHolder holder;
            // The passed-in convertView is replaced either way, by the row stored for this
            // position if there is one, otherwise by a newly inflated row with a new holder on its
            // tag.
            if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
                convertView = mViewMap.get(position); //重复利用View
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.infor_new_listview_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.new_image);
                holder.flag = (TextView) convertView.findViewById(R.id.new_flag);
                holder.title = (TextView) convertView.findViewById(R.id.new_title);
                holder.time = (TextView) convertView.findViewById(R.id.new_time);
                holder.msgNum = (TextView) convertView.findViewById(R.id.new_msgNum);
                holder.tosPecial = (TextView) convertView.findViewById(R.id.tosPecial);
                holder.informationTag = (ImageView) convertView.findViewById(R.id.informationTag);
                holder.new_inSpecial = (LinearLayout) convertView.findViewById(R.id.new_inSpecial);
                convertView.setTag(holder);
            }
            if (mNewBeanList != null && mNewBeanList.size() > 0) {
                // Only the first URL is loaded into this layout; for a list of two, for example,
                // the second picture is not shown.
                if (bean.getImageList().size() > 0) {
                    String img_Url = bean.getImageList().get(0);
                    ImageLoader.getInstance().displayImage(img_Url, holder.image, DSApplication.getInst().getDefaultDisplayImageOptions());
                } else {
                    holder.image.setImageResource(R.drawable.a);
                }
                holder.title.setText("" + bean.getTitle());
                holder.msgNum.setText("" + bean.getAssess());
                holder.time.setText("" + bean.getAdd_time());
                // An empty flag hides the label; otherwise the flag string becomes the label's
                // text.
                if (bean.getFlag().equals("")) {
                    holder.flag.setVisibility(View.GONE);
                } else {
                    holder.flag.setText("" + bean.getFlag());
                }

                // A topic id of "0" means no topic, so the tag and label are hidden and no
                // listener is set; any other id shows both and makes the topic area hand the bean
                // at this position to inSpecial.
                if (!bean.getTopic_Id().equals("0")) { //该信息有专题属性
                    holder.informationTag.setVisibility(View.VISIBLE);
                    holder.tosPecial.setVisibility(View.VISIBLE);
                    // The listener looks the bean up at click time, so after addData it receives
                    // whichever article now sits at this position.
                    final int curPosition = position;
                    holder.new_inSpecial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.inSpecial(mNewBeanList.get(curPosition));
                        }
                    });
                } else {
                    holder.informationTag.setVisibility(View.GONE);
                    holder.tosPecial.setVisibility(View.GONE);
                }
            }
        } else if (currentType == TYPE_IMAGE_NO) {
            final More_ViewHolder more_holder;
            // Same lookup as for the single-image row, but the tag is cast to the three-image
            // holder.
            if (mViewMap.containsKey(position) && mViewMap.get(position) != null) {
                convertView = mViewMap.get(position); //重复利用View
                more_holder = (More_ViewHolder) convertView.getTag();

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.infor_new_listview_image_item, null);
                more_holder = new More_ViewHolder();
                more_holder.img_title = (TextView) convertView.findViewById(R.id.image_new_title);
                more_holder.img_date = (TextView) convertView.findViewById(R.id.image_new_time);
                more_holder.more_flag = (TextView) convertView.findViewById(R.id.more_flag);
                more_holder.img_commentNum = (TextView) convertView.findViewById(R.id.image_new_msgNum);
                more_holder.img_imageView1 = (ImageView) convertView.findViewById(R.id.image_new_image1);
                more_holder.img_imageView2 = (ImageView) convertView.findViewById(R.id.image_new_image2);
                more_holder.img_imageView3 = (ImageView) convertView.findViewById(R.id.image_new_image3);

                more_holder.more_informationTag = (ImageView) convertView.findViewById(R.id.more_informationTag);
                more_holder.more_tosPecial = (TextView) convertView.findViewById(R.id.more_tosPecial);
                more_holder.min_Special = (LinearLayout) convertView.findViewById(R.id.in_Special);

                convertView.setTag(more_holder);
            }

            if (mNewBeanList != null && mNewBeanList.size() > 0) {
                if (bean.getImageList().size() > 0 || bean.getImageList() != null) {
                    // Each index from 0 to 2 maps to its own ImageView, and an empty string at
                    // that index shows drawable a instead of a load. For example, [u1, "", u3]
                    // loads u1 and u3 into the first and third views and shows a in the second. An
                    // index past 2 matches no case.
                    for (int i = 0; i < bean.getImageList().size(); i++) {
                        switch (i) {
                            case 0:
                                if (!bean.getImageList().get(0).equals("")) {
                                    String img_Url = bean.getImageList().get(0).toString();
                                    ImageLoader.getInstance().displayImage(img_Url, more_holder.img_imageView1, DSApplication.getInst().getDefaultDisplayImageOptions());
                                } else {
                                    more_holder.img_imageView1.setImageResource(R.drawable.a);
                                }
                                break;
                            case 1:
                                if (!bean.getImageList().get(1).equals("")) {
                                    String img_Url = bean.getImageList().get(1).toString();
                                    ImageLoader.getInstance().displayImage(img_Url, more_holder.img_imageView2, DSApplication.getInst().getDefaultDisplayImageOptions());
                                } else {
                                    more_holder.img_imageView2.setImageResource(R.drawable.a);
                                }
                                break;
                            case 2:
                                if (!bean.getImageList().get(2).equals("")) {
                                    String img_Url = bean.getImageList().get(2).toString();
                                    ImageLoader.getInstance().displayImage(img_Url, more_holder.img_imageView3, DSApplication.getInst().getDefaultDisplayImageOptions());
                                } else {
                                    more_holder.img_imageView3.setImageResource(R.drawable.a);
                                }
                                break;
                        }
                    }
                } else {
                    more_holder.img_imageView1.setImageResource(R.drawable.a);
                    more_holder.img_imageView2.setImageResource(R.drawable.a);
                    more_holder.img_imageView3.setImageResource(R.drawable.a);
                }

                // Prefixing with "" turns each field into text, so a null field reads as null; the
                // comment count shown is the bean's assess value, as in the single-image row.
                more_holder.img_title.setText("" + bean.getTitle());
                more_holder.img_commentNum.setText("" + bean.getAssess());
                more_holder.img_date.setText("" + bean.getAdd_time());
                // Same flag rule as the single-image row: an empty flag hides the label.
                if (bean.getFlag().equals("")) {
                    more_holder.more_flag.setVisibility(View.GONE);
                } else {
                    more_holder.more_flag.setText("" + bean.getFlag());
                }

                // Same topic rule as the single-image row: "0" hides the tag and label and sets no
                // listener, and any other id wires the in_Special area to inSpecial.
                if (!bean.getTopic_Id().equals("0")) {
                    more_holder.more_informationTag.setVisibility(View.VISIBLE);
                    more_holder.more_tosPecial.setVisibility(View.VISIBLE);
                    final int curPosition = position;
                    more_holder.min_Special.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBack.inSpecial(mNewBeanList.get(curPosition));
                        }
                    });
                } else {
                    more_holder.more_informationTag.setVisibility(View.GONE);
                    more_holder.more_tosPecial.setVisibility(View.GONE);
                }
            }
        }
        // The returned row is either the stored one from mViewMap or a fresh inflation, with the
        // holder matching currentType in its tag.
        return convertView;
    }


    /**
     * Holder for the single-image layout, stored in the row's tag and read back when a stored row
     * is reused.
     */
    class ViewHolder {
        private ImageView image;
        private TextView flag;
        private TextView title;
        private TextView time;
        private TextView msgNum;
        private TextView tosPecial;
        private ImageView informationTag;
        private LinearLayout new_inSpecial;

    }

    /**
     * Holder for the three-image layout; getView casts a tag to this type only for TYPE_IMAGE_NO
     * rows.
     */
    class More_ViewHolder {
        TextView img_title; //标题
        TextView img_date; //时间
        TextView img_commentNum; //评论
        TextView more_flag; //标志
        ImageView img_imageView1;  //图片1，多图
        ImageView img_imageView2;  //图片2，多图
        ImageView img_imageView3;  //图片3，多图
        ImageView more_informationTag;  //专题标签
        TextView more_tosPecial; // to the specials
        /**
         * The topic area whose click listener is set only when the topic id is not "0".
         */
        private LinearLayout min_Special;
    }


}
