/*
 * Lets the user type an answer to one question and send it. onCreate reads the stored user id and
 * the AskId extra. A tap on send trims the text and rejects an empty answer with a toast;
 * otherwise it passes user_id, question_id and content as body parameters to SendUtils.send, along
 * with the answer endpoint and the success message.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.SendUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 回答问题（AskDetails_Activity 传来 AskId），发布成功后关闭，问题详情在 onResume 里刷新回答列表。
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener {
	private TextView mCancel, mSend;
	private EditText mContent;
	private String UserId, AskId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_layout);
		// Falls back to "0" when no user id has been stored, so the request still carries a
		// user_id value.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		// Null when the caller gave no AskId; it goes into question_id without a check.
		AskId = getIntent().getStringExtra("AskId");
		init();
	}

	@Override
	protected void initView() {
		mCancel = (TextView) findViewById(R.id.ans_cancel);
		mSend = (TextView) findViewById(R.id.ans_send);
		mContent = (EditText) findViewById(R.id.ans_content);
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initListener() {
		mCancel.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ans_cancel:
			finish();
			break;
		case R.id.ans_send:
			// Because of the trim, an answer made only of spaces or line breaks counts as empty
			// and is refused.
			String content = mContent.getText().toString().trim();
			if (content.equals("")) {
				showToast("请输入回答内容");
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", UserId);
				params.addBodyParameter("question_id", AskId);
				params.addBodyParameter("content", content);
				SendUtils.send(this, NetUtils.SEND_ANSWER, params, "回答成功");
			}
			break;
		default:
			break;
		}
	}
}
