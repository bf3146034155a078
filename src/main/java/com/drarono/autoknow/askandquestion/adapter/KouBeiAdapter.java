/*
 * Binds a list of KouBei entries, one row each, with the entry's key as the title and its value as
 * the text, and keeps the list's pinned header in step. As the user scrolls, onScroll records how
 * many header views the list has and asks the list to reconfigure its pinned header.
 * getPinnedHeaderState and configurePinnedHeader take list positions, and subtracting mHeaderCount
 * turns them back into row indices.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.KouBeiFragment;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.List;

/**
 * 口碑概要：每行一个条目（标题 + 内容）。Each row is its own section, so the pinned header shows
 * the title of the row on top and is pushed up by the next row.
 */
public class KouBeiAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private Activity mActivity;
	private List<KouBeiFragment.KouBei> mList;
	/** Header views of the list (KouBeiFragment adds one); list positions count them. */
	private int mHeaderCount;

	public KouBeiAdapter(Activity activity, List<KouBeiFragment.KouBei> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this expects the list to be set, and it takes a row index, not a list
		// position.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView title;
		TextView value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row brings its holder back through the tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.koubei_adapter_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.serials_brand_name);
			holder.value = (TextView) convertView.findViewById(R.id.serials_selected_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KouBeiFragment.KouBei kouBei = mList.get(position);
		holder.title.setText(kouBei.key);
		holder.value.setText(kouBei.value);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			// This is refreshed on every scroll, so the pinned-header methods always shift by the
			// list's current header count. Before the first scroll it stays 0.
			mHeaderCount = ((ListView) view).getHeaderViewsCount();
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Example with one header view: position 0 gives index -1 and state 0. Position 1 gives
		// index 0 and, with any rows, state 2. Position getCount()+1 gives state 0.
		int index = position - mHeaderCount;
		// Hidden over the list header; on a row it is pushed up by the next row's title.
		return index < 0 || index >= getCount() ? 0 : 2;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int index = position - mHeaderCount;
		// Outside the rows the header keeps the text it had before. alpha is not used.
		if (index >= 0 && index < getCount()) {
			((TextView) header.findViewById(R.id.header_text)).setText(mList.get(index).key);
		}
	}
}
