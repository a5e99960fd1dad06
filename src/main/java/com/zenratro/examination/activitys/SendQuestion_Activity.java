/*
 * Builds a question from a required title, optional extra text and images, and sends it. A
 * SendUtils instance bound to the grid opens the add-image popup, takes every activity result and
 * adds its entries to the request. Sending then posts user_id, title and content to the question
 * endpoint through SendUtils.send.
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
 * 提问：标题、补充内容和配图，发布成功后关闭（问答列表在 onResume 里刷新）。
 */
public class SendQuestion_Activity extends BaseActivity implements View.OnClickListener {
	private TextView mCancel, mSend;
	private EditText mTitle, mContent;
	private GridView mGridView;
	private TextView mAdd_Image;
	/**
	 * Created in initValue once initView has found the grid. The popup, the activity results and
	 * addTo all go through this single instance.
	 */
	private SendUtils mImages;
	private String UserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_question);
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		init();
	}

	@Override
	protected void initView() {
		mCancel = (TextView) findViewById(R.id.send_question_cancel);
		mSend = (TextView) findViewById(R.id.send_question_send);
		mTitle = (EditText) findViewById(R.id.send_question_title);
		mContent = (EditText) findViewById(R.id.send_question_content);
		mGridView = (GridView) findViewById(R.id.send_question_noScrollgridview);
		mAdd_Image = (TextView) findViewById(R.id.send_question_Image);
	}

	@Override
	protected void initValue() {
		mImages = new SendUtils(this, mGridView);
	}

	@Override
	protected void initListener() {
		mCancel.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mAdd_Image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_question_cancel:
			finish();
			break;
		case R.id.send_question_Image:
			mImages.showPopup(v);
			break;
		case R.id.send_question_send:
			String title = mTitle.getText().toString().trim();
			// Only the title is required. Unlike a card post, empty extra text is still sent, as
			// an empty content value.
			if (title.equals("")) {
				showToast("请输入问题标题");
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", UserId);
				params.addBodyParameter("title", title);
				params.addBodyParameter("content", mContent.getText().toString().trim());
				// Must come before send so that the entries mImages adds are part of the same
				// request.
				mImages.addTo(params);
				SendUtils.send(this, NetUtils.SEND_QUESTION, params, "提问成功");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded whatever its request code, since this screen starts no picker
		// of its own.
		mImages.onActivityResult(requestCode, resultCode, data);
	}
}
