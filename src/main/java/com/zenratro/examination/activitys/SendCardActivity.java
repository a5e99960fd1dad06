/*
 * Builds a new circle post from a title, content, a target circle and images, and sends it. The
 * circle is either fixed by the extras at start or picked through Select_Circle_List_Activity,
 * whose answer arrives in onActivityResult. A SendUtils instance bound to the grid handles the
 * add-image popup. It also takes every other activity result and adds its own entries to the
 * request. Sending checks title, content and circle in that order, then posts everything through
 * SendUtils.send.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.SendUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 发布卡片：标题、内容、所属圈子（Select_Circle_List_Activity 选择，或圈子主页传来的 circleId/circleName）
 * 和配图，发布成功后关闭。
 */
public class SendCardActivity extends BaseActivity implements View.OnClickListener {
	private static final int SELECT_CIRCLE = 1;
	private TextView mTv_cancel, mSend, mCircle_from;
	private EditText mEd_title, mEd_content;
	private GridView mGridView;
	private TextView mAdd_Image;
	private SendUtils mImages;
	/**
	 * circleId starts empty, and that empty value is what the "choose a circle" check tests. Only
	 * the extras or a picker answer fill it in.
	 */
	private String UserId, circleId = "", circleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		Bundle bundle = getIntent().getExtras();
		// Circle_Home_Activity fixes the circle; the other callers leave it to be picked.
		if (bundle != null && bundle.getString("circleId") != null) {
			circleId = bundle.getString("circleId");
			circleName = bundle.getString("circleName");
		}
		init();
	}

	@Override
	protected void initView() {
		mTv_cancel = (TextView) findViewById(R.id.tv_cancel);
		mSend = (TextView) findViewById(R.id.activity_selectimg_send);
		mEd_title = (EditText) findViewById(R.id.ed_title);
		mEd_content = (EditText) findViewById(R.id.ed_content);
		mGridView = (GridView) findViewById(R.id.noScrollgridview);
		mAdd_Image = (TextView) findViewById(R.id.add_Image);
		mCircle_from = (TextView) findViewById(R.id.circle_from);
	}

	@Override
	protected void initValue() {
		// Created here, after initView has found the grid, because the SendUtils instance is bound
		// to that GridView.
		mImages = new SendUtils(this, mGridView);
		if (circleName != null) {
			// With no circleName from the extras, the label keeps its layout text until the picker
			// answers.
			mCircle_from.setText(circleName);
		}
	}

	@Override
	protected void initListener() {
		mTv_cancel.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mAdd_Image.setOnClickListener(this);
		mCircle_from.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.add_Image:
			mImages.showPopup(v);
			break;
		case R.id.circle_from:
			//选择圈子，从我关注的圈子开始
			Intent intent = new Intent(this, Select_Circle_List_Activity.class);
			intent.putExtra("typeTag", "0");
			startActivityForResult(intent, SELECT_CIRCLE);
			break;
		case R.id.activity_selectimg_send:
			String title = mEd_title.getText().toString().trim();
			String content = mEd_content.getText().toString().trim();
			// Only the first failed check shows its toast. A post with no title never reaches the
			// content or circle checks.
			if (title.equals("")) {
				showToast("请输入标题");
			} else if (content.equals("")) {
				showToast("请输入内容");
			} else if (circleId.equals("")) {
				showToast("请选择圈子");
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", UserId);
				params.addBodyParameter("circle_id", circleId);
				params.addBodyParameter("title", title);
				params.addBodyParameter("content", content);
				// Lets mImages add its entries to the same params before they are sent. It must
				// run before SendUtils.send.
				mImages.addTo(params);
				SendUtils.send(this, NetUtils.SEND_CARD, params, "发布成功");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker answers 3 with id and name, or 3 without them on back: the choice stays.
		if (requestCode == SELECT_CIRCLE) {
			if (resultCode == 3 && data != null && data.getStringExtra("id") != null) {
				circleId = data.getStringExtra("id");
				circleName = data.getStringExtra("name");
				mCircle_from.setText(circleName);
			}
		} else {
			mImages.onActivityResult(requestCode, resultCode, data);
		}
	}
}
