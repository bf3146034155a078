/*
 * Shows one car parameter per row, with one value column per compared car, grouped by the model's
 * name, and keeps the current group's name in the list's pinned header. The caller fills the
 * header list and up to three value lists through the add methods. These lists are only read in
 * getView, so they must be set before the list draws. Row n reads entry n of each value list. A
 * group starts wherever a row's name differs from the one before, so the rows of one group must be
 * adjacent; getView and getPinnedHeaderState share this rule through isSectionStart.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 车型对比参数：每行一个参数（标题 + 每辆车一列的值），按参数组分段，段名固定在顶部。
 * Value list n holds car n's values in the order of the header list. The third car's column shows
 * in landscape only, as in CompareCarFragment. With the flag set, rows whose shown values differ are
 * highlighted.
 */
public class SectionCarParamAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CarParamModel> mHeaders;
	/**
	 * A null list means that car is not chosen: its column shows empty text and is left out of the
	 * comparison.
	 */
	private ArrayList<String> mValues1, mValues2, mValues3;
	/**
	 * When true, getView colours every value column red on rows whose compared values differ.
	 */
	private boolean mFlag;

	public SectionCarParamAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	public void setFlag(boolean highlightDifferences) {
		mFlag = highlightDifferences;
	}

	public void addHeaderList(ArrayList<CarParamModel> headers) {
		mHeaders = headers;
	}

	public void addValues1List(ArrayList<String> values) {
		mValues1 = values;
	}

	public void addValues2List(ArrayList<String> values) {
		mValues2 = values;
	}

	public void addValues3List(ArrayList<String> values) {
		mValues3 = values;
	}

	@Override
	public int getCount() {
		return mHeaders != null ? mHeaders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mHeaders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		View headerLayout;
		TextView header;
		TextView title;
		TextView value1, value2, value3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_section_carpara_item, null);
			holder.headerLayout = convertView.findViewById(R.id.header_parent);
			holder.header = (TextView) convertView.findViewById(R.id.header_text);
			holder.title = (TextView) convertView.findViewById(R.id.txtView);
			holder.value1 = (TextView) convertView.findViewById(R.id.txtView1);
			holder.value2 = (TextView) convertView.findViewById(R.id.txtView2);
			holder.value3 = (TextView) convertView.findViewById(R.id.txtView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarParamModel model = mHeaders.get(position);
		// The section title shows on the first row of each group.
		holder.headerLayout.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);
		// The header text is set on every row, but it only shows where headerLayout is visible.
		holder.header.setText(model.getName());
		holder.title.setText(model.getTitle());

		// This is read from the parent's resources on every bind, so a rotation changes the column
		// set at the next bind. In portrait value3 is hidden and the third list is never read.
		boolean showThird = parent.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		holder.value3.setVisibility(showThird ? View.VISIBLE : View.GONE);
		ArrayList<ArrayList<String>> columns = new ArrayList<ArrayList<String>>();
		columns.add(mValues1);
		columns.add(mValues2);
		if (showThird) {
			columns.add(mValues3);
		}
		// The indices match columns: value3 is only reached when showThird has added a third
		// column.
		TextView[] views = {holder.value1, holder.value2, holder.value3};
		String first = null;
		boolean differ = false;
		for (int i = 0; i < columns.size(); i++) {
			ArrayList<String> values = columns.get(i);
			// A null list, or a list with no entry at this position, gives empty text. Values are
			// trimmed, so " 1.5T" and "1.5T" compare equal.
			String value = values != null && position < values.size() ? values.get(position).trim() : "";
			views[i].setText(value);
			// Only the columns of chosen cars are compared.
			if (values != null) {
				// The first chosen column's value is the reference, and each later chosen column
				// is compared with it. Example: "1.5T" and "1.5T" leave differ false, and a third
				// landscape column "2.0T" sets it. With only one chosen car, differ stays false.
				if (first == null) {
					first = value;
				} else if (!TextUtils.equals(first, value)) {
					differ = true;
				}
			}
		}
		// The colour is set on every bind, because a recycled row may still be red from an earlier
		// differing row.
		int color = parent.getResources().getColor(mFlag && differ ? R.color.red_f24123 : R.color.black_333333);
		for (TextView view : views) {
			view.setTextColor(color);
		}
		return convertView;
	}

	private boolean isSectionStart(int position) {
		// Example: names A, A, B start groups at rows 0 and 2. TextUtils.equals treats two null
		// names as the same group.
		return position == 0 || !TextUtils.equals(mHeaders.get(position - 1).getName(), mHeaders.get(position).getName());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list's header is only reconfigured when the list is a PinnedHeaderListView.
		// firstVisibleItem is passed on without any header-view offset.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Positions are used directly as row indices. Rows return 1 or 2. Example with names A, A,
		// B: position 0 gives 1, position 1 gives 2 because row 2 starts a group, and the last row
		// gives 1 since no row follows it.
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		// The last row of a group pushes the header up.
		return position + 1 < getCount() && isSectionStart(position + 1) ? 2 : 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// alpha is not used, and outside the rows the header keeps its previous text.
		if (position >= 0 && position < getCount()) {
			((TextView) header.findViewById(R.id.header_text)).setText(mHeaders.get(position).getName());
		}
	}
}
