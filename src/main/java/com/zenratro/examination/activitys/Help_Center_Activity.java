/*
 * Shows the help centre as a scrolling list of fixed images, with a back button that closes the
 * screen. Each drawable in resImags is wrapped in a Help_Bean, and the collected list is handed to
 * Help_Adapter, which the ListView uses to draw the rows.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Help_Adapter;
import com.zenratro.examination.bean.Help_Bean;

import java.util.ArrayList;
import java.util.List;

public class Help_Center_Activity extends BaseActivity  implements View.OnClickListener{
	private ImageView mHelp_back;
	private ListView mHelp_List;
	private List<Help_Bean> mList = new ArrayList<Help_Bean>();
	private Help_Adapter adpter;
	/**
	 * Array order sets the row order in the list, one row per entry.
	 */
	int[] resImags = {
			R.drawable.help1,	
			R.drawable.help2,
			R.drawable.help3,
			R.drawable.help4,
			R.drawable.help5,
			R.drawable.help6,
			R.drawable.help7,
			R.drawable.help8
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center_layout);
		init();
	}
	@Override
	protected void initView() {
		mHelp_back = (ImageView) findViewById(R.id.help_back);
		mHelp_List = (ListView) findViewById(R.id.help_List);
	}
	@Override
	protected void initValue() {
		// One bean per image, so eight rows; adding a drawable here adds a row.
		for (int i = 0; i < resImags.length; i++) {
			Help_Bean bean = new Help_Bean(resImags[i]);
			mList.add(bean);
		}
		// The adapter is created only after the list is filled, so it starts with every row.
		adpter = new Help_Adapter(mList, this);
		mHelp_List.setAdapter(adpter);
	}
	@Override
	protected void initListener() {
		mHelp_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
