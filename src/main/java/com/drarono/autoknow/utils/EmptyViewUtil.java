/*
 * Builds a centered TextView from the shared empty-list layout, adds it to the ListView's parent
 * and returns it to the caller. One variant shows only text and fills the parent. The other wraps
 * its size and shows a drawable above the text. The list must already sit in a ViewGroup, because
 * getParent is cast and used directly.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;

/**
 * 通用空页面绘制类
 */
public class EmptyViewUtil {

	/**
	 * 直接显示默认提示文字
	 */
	public static TextView getEmptyView(Context mContext, ListView listView,
			int warn) {
		// With a null root the layout's own params are dropped, so params are set explicitly
		// below; the layout's root must be a TextView for the cast.
		TextView emptyView = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.main_listview_empty, null);
		// Fills the parent in both directions; the params are LinearLayout ones whatever the
		// parent's type.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		// warn is a string resource id, not literal text.
		emptyView.setText(warn);
		((ViewGroup) listView.getParent()).addView(emptyView);
		return emptyView;
	}

	/**
	 * 显示提示信息和图标
	 */
	public static TextView getEmptyView(Context mContext, ListView listView,
			int strId, int drawableId) {
		TextView emptyView = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.main_listview_empty, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyView.setLayoutParams(layoutParams);
		emptyView.setGravity(Gravity.CENTER);
		// Converts 4 dp to pixels as the gap between icon and text, e.g. 8 px at density 2.0.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, mContext.getResources().getDisplayMetrics());
		emptyView.setCompoundDrawablePadding((int) padding);
		// Putting drawableId in the second (top) slot places the icon above the text; the zeros
		// leave the other sides empty.
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		emptyView.setText(strId);
		((ViewGroup) listView.getParent()).addView(emptyView);
		return emptyView;
	}
}
