/*
 * Lists car models, each with a year heading that is shown only where the year changes from the
 * row above. It also drives a PinnedHeaderListView: onScroll passes the first visible position to
 * the list, which calls back configurePinnedHeader to show the year of that point in the list. The
 * row whose car id matches setCarId, or the first row when no id is set, is coloured blue.
 */
package com.drarono.autoknow.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.List;

/**
 * 问答车型种类
 */
public class CarParamsAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private Context mContext;
    private List<CarSummaryModel> mList;
    private String mCarId;

    public CarParamsAdapter(Context context, List<CarSummaryModel> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The id is compared with getmCarID() in getView to choose the highlighted row. The list must
     * be redrawn for a change to show.
     */
    public void setCarId(String carid) {
        this.mCarId = carid;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView value;// value
        TextView title;// 年份
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.koubei_adapter_item,
                    null);
            holder.value = (TextView) convertView
                    .findViewById(R.id.serials_selected_name);
            holder.title = (TextView) convertView
                    .findViewById(R.id.serials_brand_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarSummaryModel car = mList.get(position);
        if (car != null) {
            // The year heading appears only when this row's year differs from the previous row's.
            // For example, years 2019, 2019 and 2020 hide row 1's heading and show row 2's. Row
            // 0's heading is made invisible but still takes up its space.
            if (position > 0) {
                CarSummaryModel carSummaryModel = mList.get(position - 1);
                if (carSummaryModel != null && carSummaryModel.getmCarTypeYear() != null) {
                    boolean equals = carSummaryModel.getmCarTypeYear().equals(car.getmCarTypeYear());
                    if (equals) {
                        holder.title.setVisibility(View.GONE);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.title.setVisibility(View.INVISIBLE);
            }


            holder.value.setText(car.getDescString());
            // An empty year is shown as "0".
            holder.title.setText(TextUtils.isEmpty(car.getmCarTypeYear()) ? "0" : car
                    .getmCarTypeYear());
        }
        if (car != null && TextUtils.equals(mCarId, car.getmCarID())) {
            holder.value.setTextColor(parent.getResources().getColor(R.color.blue_138eee));
        } else {
            // With no car id set, the first row is highlighted by default.
            if (TextUtils.isEmpty(mCarId) && position == 0)
                holder.value.setTextColor(parent.getResources().getColor(R.color.blue_138eee));
            else
                holder.value.setTextColor(parent.getResources().getColor(
                        R.color.rb_grey_to_blue_selector));
        }
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is updated, so the listener does nothing on other list
        // types.
        if (view instanceof PinnedHeaderListView)
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Negative positions report state 0. Every other position reports 1.
        if (position < 0)
            return 0;
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Because getSectionForPosition returns the position unchanged, this "size" is the first
        // visible position. Values outside 0 to mList.size() are ignored.
        int size = getSectionForPosition(position);
        if (size < 0 || size > mList.size())
            return;
        CarSummaryModel car = null;
        // A position above 0 takes the year of the item before it, so position 3 shows item 2's
        // year. Position 0 uses item 0.
        if (size > 0) {
            car = mList.get(size - 1);
        } else {
            car = mList.get(size);
        }
        if (car != null) {
            TextView sectionView = (TextView) header
                    .findViewById(R.id.header_text);
            sectionView.setText(String.valueOf(TextUtils.isEmpty(car.getmCarTypeYear()) ? "0" : car
                    .getmCarTypeYear()));
        }
    }

    /**
     * No section table is provided. Sections here are list positions, as getSectionForPosition
     * shows.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }
}
