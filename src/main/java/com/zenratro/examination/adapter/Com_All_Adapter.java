/*
 * Lists community circles as rows with a rounded image, a title, a member count and a follow
 * toggle. getView binds each Com_AllBean into a recycled row. The toggle's click handler posts a
 * follow or cancel-follow request through xUtils HttpUtils. When the reply has code "0", the
 * handler flips the bean's isfollow flag and calls notifyDataSetChanged, so the row is redrawn
 * with the other label and style. A user whose stored UserId is the default "0" is sent to
 * Login_Activity instead.
 */
package com.zenratro.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.bean.Com_AllBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Com_All_Adapter extends BaseAdapter{

	/**
	 * The list is kept by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<Com_AllBean> mAllBeanList;
	private Context context;
	/**
	 * Built once in the constructor and shared by every row: images are cached in memory and on
	 * disk, and drawn with a 5-pixel corner radius.
	 */
	private DisplayImageOptions options;

	public Com_All_Adapter(List<Com_AllBean> mAllBeanList,Context context) {
		super();
		this.mAllBeanList = mAllBeanList;
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the ListView shows nothing and never calls
		// getView.
		return mAllBeanList != null && mAllBeanList.size() > 0 ? mAllBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; otherwise the position must be in range or
		// List.get throws.
		return mAllBeanList != null && mAllBeanList.size() > 0 ? mAllBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return mAllBeanList != null && mAllBeanList.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the layout and looks up its children only when the ListView has no recycled
		// row; a recycled row carries its ViewHolder as its tag, which avoids repeated
		// findViewById calls.
		if(converView == null){
			converView = LayoutInflater.from(context).inflate(R.layout.com_data_listview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView)converView.findViewById(R.id.com_circle_img);
			holder.title = (TextView)converView.findViewById(R.id.com_circle_name);
			holder.perNum = (TextView)converView.findViewById(R.id.com_persion_Num);
			holder.isfollow = (TextView)converView.findViewById(R.id.com_isfollow);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder)converView.getTag();
		}

		if(mAllBeanList != null && mAllBeanList.size() > 0){
			final Com_AllBean bean = mAllBeanList.get(position);
			// getImage must not be null. For an empty URL, any pending load still aimed at this
			// recycled ImageView is cancelled first, so an earlier row's image cannot arrive late
			// and replace the placeholder.
			if(!bean.getImage().equals("")){
				String img_Url = bean.getImage();
				ImageLoader.getInstance().displayImage(img_Url, holder.image,options);
			}else{
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageResource(R.drawable.a);
			}

			holder.title.setText(""+bean.getTitle());
			holder.perNum.setText("成员 : "+ bean.getFollow());
			// "0" means not following and "1" means following; any other value leaves the text and
			// style the view already had.
			if(bean.getIsfollow().equals("0")){
				holder.isfollow.setText("关注");
				holder.isfollow.setTextColor(Color.parseColor("#FFFFFF"));
				holder.isfollow.setBackgroundResource(R.drawable.login_btn_shape_press);
			}else if(bean.getIsfollow().equals("1")){
				holder.isfollow.setText("取消");
				holder.isfollow.setTextColor(Color.parseColor("#262626"));
				holder.isfollow.setBackgroundResource(R.drawable.login_btn_shape_nomal);
			}
			// A new listener replaces the previous one on every bind. UserId and circleId are
			// captured when the listener is created, so a login that happens after binding is seen
			// only once the row is bound again.
			holder.isfollow.setOnClickListener(new View.OnClickListener() {
				
				String UserId = PreferenceUtils.getPrefString(context, "UserId", "0");
				String circleId = bean.getId();

				@Override
				public void onClick(View v) {
					Log.e("dx","UserId............"+UserId+"............."+circleId);
					// "0" is the preference default when no UserId is stored, and it is treated as
					// logged out.
					if(!UserId.equals("0")){
						// The branch uses the bean's flag at click time, not the label shown.
						if(bean.getIsfollow().equals("0")){
							HttpUtils http = new HttpUtils();
							// The dialog is closed in both onFailure and onSuccess.
							ShowUtils.startProgressDialog(context, "关注圈子...");
							RequestParams params = new RequestParams();
							params.addBodyParameter("user_id", UserId);
							params.addBodyParameter("circle_id", circleId);
							http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.FOLLOW_CIRCLE, params , new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String msg) {
									Log.e("dx","圈子关注失败");
									ShowUtils.stopProgressDialog();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Log.e("dx","adapter......"+responseInfo.result);
									String  code = "";
									String msg = "";
									// If the body is not JSON, code stays "" and the flow falls
									// through to a toast showing an empty msg.
									try {
										JSONObject jsonObject2 = new JSONObject(responseInfo.result
												.toString());
										code = jsonObject2.optString("code");
										msg = jsonObject2.optString("msg");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Only code "0" counts as success. For example, flag "0" with
									// a reply of code "0" sets the flag to "1", and the redraw
									// shows the label and style for "1".
									if(code.equals("0")){
										bean.setIsfollow("1");
										notifyDataSetChanged();
									}else{
										Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
									}
									ShowUtils.stopProgressDialog();
								}
							});
						}else if(bean.getIsfollow().equals("1")){
							HttpUtils http = new HttpUtils();
							ShowUtils.startProgressDialog(context, "关注圈子...");
							RequestParams params = new RequestParams();
							params.addBodyParameter("user_id", UserId);
							params.addBodyParameter("circle_id", circleId);
							// Same parameters as the follow request, posted to the cancel
							// endpoint.
							http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.CANCEL_FOLLOW_CIRCLE, params , new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String msg) {
									Log.e("dx","圈子关注失败");
									ShowUtils.stopProgressDialog();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String  code = "";
									String msg = "";
									try {
										JSONObject jsonObject2 = new JSONObject(responseInfo.result
												.toString());
										code = jsonObject2.optString("code");
										msg = jsonObject2.optString("msg");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if(code.equals("0")){
										// A successful cancel sets the flag back to "0", so the
										// next redraw shows the follow style.
										bean.setIsfollow("0");
										notifyDataSetChanged();
									}else{
										Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
									}
									ShowUtils.stopProgressDialog();
								}
							});
						}

					}else{
						Intent it = new Intent();
						it.setClass(context, Login_Activity.class);
						context.startActivity(it);
					}
				}
			});
		}

		return converView;
	}

	/**
	 * Holds the four child views of one inflated row; it is stored as that row's tag.
	 */
	class ViewHolder{
		ImageView image;
		TextView title;
		TextView perNum;
		TextView isfollow;
	}

}
