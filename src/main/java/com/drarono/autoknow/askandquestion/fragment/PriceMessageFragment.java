/*
 * Shows a full-screen, semi-transparent text panel that explains the price kinds of the dealer
 * price page. The panel is built in code without a layout, and a tap anywhere on it calls
 * BaseFragment's finish().
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.base.BaseFragment;

/**
 * 报价说明：解释经销商报价页上的几种价格，点击任意处关闭
 */
public class PriceMessageFragment extends BaseFragment {

	private static final String PRICE_MESSAGE = "价格说明\n\n"
			+ "厂商指导价：汽车厂商公布的建议零售价。\n\n"
			+ "经销商报价：所选城市经销商给出的报价，显示最低价与最高价。\n\n"
			+ "参考成交价：近期该车款在经销商处的成交价格，仅供参考。\n\n"
			+ "以上价格均以万元为单位，实际购车价格以经销商为准。";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		// 24 dp converted to pixels. Example: at density 2.0 the padding is 48 px on each side.
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// Black with 0xCC alpha, so the screen beneath stays faintly visible.
		view.setBackgroundColor(0xCC000000);
		view.setTextColor(Color.WHITE);
		// The size is in sp, the unit setTextSize uses when none is given.
		view.setTextSize(16);
		view.setText(PRICE_MESSAGE);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
