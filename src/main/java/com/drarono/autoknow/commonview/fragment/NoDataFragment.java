/*
 * Reuses the no-network layout but changes its message to say that the content was deleted; it
 * loads no data and sets no listeners.
 */
package com.drarono.autoknow.commonview.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;

/** 内容已删除 **/
public class NoDataFragment extends BaseFragment {

	private TextView mNoDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_nonet, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void initView() {
		// The no_net TextView belongs to the shared view_nonet layout, so only this screen's copy
		// gets the deleted-content text.
		mNoDataView = (TextView) findViewById(R.id.no_net);
		mNoDataView.setText("内容已被删除");
	}

	@Override
	public void initData() {

	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {
	}

}
