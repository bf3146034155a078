/*
 * Shows the no-network layout unchanged; every setup hook is empty, so the screen displays only
 * what the layout itself contains.
 */
package com.drarono.autoknow.commonview.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;

/** 无网络 **/
public class NoNetFragment extends BaseFragment {

	private static NoNetFragment mNetFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same view_nonet layout as NoDataFragment, but keeps its default text.
		return inflater.inflate(R.layout.view_nonet, container, false);
	}


	@Override
	public void initView() {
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
