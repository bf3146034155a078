/*
 * Hosts a pull-to-refresh list of experts for a car series, whose empty text opens the question
 * screen. The series id comes in through the constructor and is kept in mSeriesId. Only the empty
 * view is wired to an action: initData and initNetData do nothing, and onClick passes clicks on to
 * BaseFragment.
 */
package com.drarono.autoknow.question.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hans.pull.PullToRefreshListView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;

/**
 * The lint suppression covers the constructor that takes arguments; when Android recreates the
 * fragment it uses the no-argument constructor, leaving mSeriesId null.
 */
@SuppressLint("ValidFragment")
public class ExpertsFragment extends BaseFragment
{

	private PullToRefreshListView lv_experts;
	private TextView emptyView;
	private String mSeriesId;
	private String tag_refresh_time;

	public ExpertsFragment()
	{
	}

	public ExpertsFragment(String seriesId)
	{
		this.mSeriesId = seriesId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_experts, null);
		return v;
	}

	@Override
	public void initView()
	{

		lv_experts = (PullToRefreshListView) findViewById(R.id.lv_experts);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		// The list shows emptyView whenever its adapter has no items.
		lv_experts.setEmptyView(emptyView);


	}

	@Override
	public void setEventListener()
	{
		// 空view去提问题
		emptyView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same flow as the parameter screen: "isfrom" 0, and UserFragmentActivity.open
				// with the intent and 1 when the user is not logged in.
				Intent intent1 = new Intent(getActivity(), QuestFragmentActivity.class);
				intent1.putExtra("isfrom", 0);
				if (!ToolBox.isLogin())
				{
					UserFragmentActivity.open(getActivity(), intent1, 1);
				} else
				{
					startActivity(intent1);
				}
			}
		});
	}

	@Override
	public void initData()
	{

		
	}
	
	@Override
	public void initNetData()
	{
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		}

	}

}
