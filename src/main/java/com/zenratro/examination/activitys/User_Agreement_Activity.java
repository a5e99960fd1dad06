/*
 * Displays the user agreement from a static layout. The only behaviour is the back button, which
 * initView looks up and initListener wires to finish the activity.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenratro.examination.R;

/**
 * 用户协议页面
 */
public class User_Agreement_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mAgreement_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_layout);
        init();
    }

    @Override
    protected void initView() {
        mAgreement_back = (ImageView) findViewById(R.id.agreement_back);
    }

    /**
     * Nothing to set up here, because the agreement content comes entirely from the layout.
     */
    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        mAgreement_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_back:
                finish();
                break;
        }
    }


}
