/*
 * Fills a grid with city names, one centered TextView per cell, built in code rather than
 * inflated. The cell width and height are computed once in the constructor from the screen width
 * and fixed dip sizes, and are applied only when a new TextView is created.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class CityGridAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<CityModel> cities;

    public CityGridAdapter(Activity c, ArrayList<CityModel> citys, String prId) {
        mContext = c;
        cities = citys;
        // A quarter of the screen width, minus three 2dp gaps. For example, on a 1080 px wide
        // screen where dip2px(2.0f) gives 6, the width is 270 - 18 = 252 px.
        mCityItemWidth = (AutoKnowApplication.getInstance().getDisplayParams().widthPixels / 4 - (ToolBox.dip2px(mContext, 2.0f) * 3));
        mCityItemHeight = ToolBox.dip2px(mContext, 45.0f);
    }

    /**
     * Returns the list size; an empty list gives 0.
     */
    public int getCount() {
        int count = cities.size();
        if (count > 0) {
            return count;
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Both fields are assigned in the constructor, before the grid can call getView.
     */
    private int mCityItemWidth;
    private int mCityItemHeight;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cityChooser = convertView;
        CityModel item = cities.get(position);
        TextView textView;
        // Layout params are set only on a new TextView; a recycled view keeps the cell size it was
        // given when it was created.
        if (cityChooser == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new AbsListView.LayoutParams(mCityItemWidth, mCityItemHeight));
        } else {
            textView = (TextView) cityChooser;
        }
        // Gravity, colour, background and text are set again on every bind, so a recycled cell
        // shows no leftovers from its previous city.
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getResources().getColor(R.color.black));
        textView.setBackgroundResource(R.drawable.list_selector_background);
        textView.setText(item.getCityName());
        return textView;
    }

}
