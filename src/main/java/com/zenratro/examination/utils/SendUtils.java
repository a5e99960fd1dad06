package com.zenratro.examination.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the posting screens (card, question, answer) share: the images picked for a post and the
 * sending of it. The item_popupwindows popup starts the system's camera or picker, each image
 * is copied to a local file and shown in the grid (a tap takes it out again), and addTo puts
 * the files into the request as img0, img1, ...
 */
public class SendUtils extends BaseAdapter implements View.OnClickListener {

	private static final int TAKE_PHOTO = 101, PICK_PHOTO = 102;

	private final Activity mActivity;
	private final List<File> mFiles = new ArrayList<File>();
	private PopupWindow mPopup;
	private Uri mPhotoUri;

	public SendUtils(Activity activity, GridView gridView) {
		mActivity = activity;
		gridView.setAdapter(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFiles.remove(position).delete();
				notifyDataSetChanged();
			}
		});
	}

	/** Shows the camera / album / cancel popup at the bottom of the screen. */
	public void showPopup(View anchor) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_popupwindows, null);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside close it
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		mPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		mPopup.dismiss();
		if (v.getId() == R.id.item_popupwindows_camera) {
			// the camera writes the photo into a new MediaStore entry, as the avatar upload does
			mPhotoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			mActivity.startActivityForResult(intent, TAKE_PHOTO);
		} else if (v.getId() == R.id.item_popupwindows_Photo) {
			mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
		}
	}

	/** The screen hands its activity results on here; a taken or picked image joins the grid. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != TAKE_PHOTO && requestCode != PICK_PHOTO) {
			return;
		}
		Uri uri = requestCode == PICK_PHOTO ? (data == null ? null : data.getData()) : mPhotoUri;
		if (resultCode != Activity.RESULT_OK || uri == null) {
			if (requestCode == TAKE_PHOTO && mPhotoUri != null) {
				mActivity.getContentResolver().delete(mPhotoUri, null, null);
			}
			return;
		}
		File file = new File(mActivity.getCacheDir(), "send_" + System.currentTimeMillis() + ".img");
		try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			mFiles.add(file);
			notifyDataSetChanged();
		} catch (IOException e) {
			ShowUtils.showToast(mActivity, "选择图片文件出错");
		}
	}

	/** Adds the picked images to params as img0, img1, ... */
	public void addTo(RequestParams params) {
		for (int i = 0; i < mFiles.size(); i++) {
			params.addBodyParameter("img" + i, mFiles.get(i));
		}
	}

	/** Posts params to MAIN_URL + path; code "0" shows okMsg and closes the screen, else its msg. */
	public static void send(final Activity activity, String path, RequestParams params, final String okMsg) {
		ShowUtils.startProgressDialog(activity, "正在发布...");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL + path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				ShowUtils.stopProgressDialog();
				ShowUtils.showToast(activity, "发布失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShowUtils.stopProgressDialog();
				String code = "", msg = "";
				try {
					JSONObject response = new JSONObject(responseInfo.result.toString());
					code = response.optString("code");
					msg = response.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "发布失败";
				}
				if (code.equals("0")) {
					ShowUtils.showToast(activity, okMsg);
					activity.finish();
				} else {
					ShowUtils.showToast(activity, msg);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		ImageLoader.getInstance().displayImage(Uri.fromFile(mFiles.get(position)).toString(), image);
		return convertView;
	}
}
