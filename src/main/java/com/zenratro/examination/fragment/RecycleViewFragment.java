/*
 * Inflates a layout holding a comments ListView and looks that list up. No adapter, data or
 * listeners are set, and mAdapter and mList are never assigned here.
 */
package com.zenratro.examination.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Self_Home_Comments_Adapter;
import com.zenratro.examination.bean.Self_Home_CommentsBean;

import java.util.List;

public class RecycleViewFragment  extends BaseFragment{
	private View view;
	private Context mContext;
	private ListView mComListview;
	private Self_Home_Comments_Adapter mAdapter;
	private List<Self_Home_CommentsBean> mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Passing container with false takes layout params from the parent without attaching the
		// view, which onCreateView returns itself.
		view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
		mContext = getActivity();
	    init();
		return view;
	}

	@Override
	protected void initView() {
		mComListview = (ListView) view.findViewById(R.id.comments_listview);
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initListener() {
		
	}

}
