/*
 * Shows the CompareCarFragment declared in the layout and passes it the "carids" string list from
 * the starting intent. initView must run before initData, because initData uses the fragment found
 * in initView.
 */
package com.drarono.autoknow.tools;

import android.os.Bundle;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.tools.fragment.CompareCarFragment;

import java.util.ArrayList;

public class CompareCarActivity extends BaseFragmentActivity {
	 private TitleView mTitleView;
	 private CompareCarFragment mCompareCarFragment;
	 private ArrayList<String> carIdList;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {

	  super.onCreate(savedInstanceState);
	 }
	@Override
	public void initView() {
		setContentView(R.layout.view_compare_car);
		// The fragment is taken from the inflated layout by id, so it exists only after
		// setContentView.
		mCompareCarFragment = (CompareCarFragment)getSupportFragmentManager().findFragmentById(R.id.compare_car_fragment);
	}
	@Override
	public void initData() {
		carIdList=getIntent().getStringArrayListExtra("carids");
		mCompareCarFragment.setCaridList(carIdList);
	}
	@Override
	public void initNetData() {
	}
	@Override
	public void setEventListener() {
	}
}
