/*
 * Shows the cars of one model year, grouped under engine displacement headings. getYearList keeps
 * the cars whose year equals the given string, and showList turns them into one flat list of
 * String headings and CarSummaryModel rows. getView styles each element by its runtime type. The
 * constructor builds this list for the initial year, and notifyDataSetChanged(String) rebuilds it
 * for another year before refreshing.
 */
package com.drarono.autoknow.question.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.model.CarSummaryModel;

import java.util.ArrayList;

/**
 * 车型图片
 */
public class CarTypeImageAdapter extends BaseAdapter {

    private String mYears;
    private String mCarId;
    private ArrayList<CarSummaryModel> summaryModels;
    private ArrayList<Object> mShowList;

    public CarTypeImageAdapter(String years, ArrayList<CarSummaryModel> summaryModels) {
        this.mYears = years;
        this.summaryModels = summaryModels;
        mShowList = showList(getYearList(mYears, this.summaryModels));
    }

    public void setCarId(String carid) {
        this.mCarId = carid;
    }

    /**
     * TextUtils.equals matches when both are null, so a null year selects the cars that have no
     * year.
     */
    public ArrayList<CarSummaryModel> getYearList(String mYears, ArrayList<CarSummaryModel> summaryModels) {
        ArrayList<CarSummaryModel> yearTypes = new ArrayList<>();
        for (int i = 0; i < summaryModels.size(); i++) {
            CarSummaryModel carSummaryModel = summaryModels.get(i);
            if (TextUtils.equals(mYears, carSummaryModel.getmCarTypeYear())) {
                yearTypes.add(carSummaryModel);
            }
        }
        return yearTypes;
    }

    /**
     * A heading is inserted before each run of equal displacement values, so non-adjacent equal
     * values get separate headings. For example, 1.5, 1.5, 2.0 becomes "1.5", car, car, "2.0",
     * car. An empty or null input yields an empty list.
     */
    public ArrayList<Object> showList(ArrayList<CarSummaryModel> list) {
        ArrayList<Object> objects = new ArrayList<>();
        if (list == null || 1 > list.size()) {
            return objects;
        }
        String current = list.get(0).getmEngine_ExhaustForFloat();
        objects.add(current);
        for (int i = 0; i < list.size(); i++) {
            CarSummaryModel carSummaryModel = list.get(i);
            String mEngine_ExhaustForFloat = carSummaryModel.getmEngine_ExhaustForFloat();
            if (!TextUtils.equals(current, mEngine_ExhaustForFloat)) {
                current = mEngine_ExhaustForFloat;
                objects.add(current);
            }
            objects.add(carSummaryModel);
        }
        return objects;
    }

    /**
     * This is the overload that switches years. The no-argument version only redraws the current
     * list.
     */
    public void notifyDataSetChanged(String year) {
        mShowList = showList(getYearList(year, summaryModels));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only car rows can be clicked. The String heading rows are disabled.
        Object item = getItem(position);
        return (item instanceof CarSummaryModel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(parent.getContext(),
                    R.layout.adapter_car_iamge_car_type, null);
            holder.v_line = convertView.findViewById(R.id.v_line);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Object object = getItem(position);
        // Car rows hide the divider and use 14sp text, blue when the id matches mCarId. Heading
        // rows show the divider and use 18sp text with an "L" suffix, so "1.5" shows as "1.5L".
        // Every property is set on both paths because views are recycled between the two kinds.
        if (object instanceof CarSummaryModel) {
            holder.v_line.setVisibility(View.GONE);
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.tv_title.setText(((CarSummaryModel) object).getmCarName());
            if (TextUtils.equals(mCarId, ((CarSummaryModel) object).getmCarID())) {
                holder.tv_title.setTextColor(parent.getResources().getColor(R.color.blue_138eee));
            } else {
                holder.tv_title.setTextColor(parent.getResources().getColor(
                        R.color.rb_grey_to_blue_selector));
            }
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.tv_title.setText((String) object + "L");
            holder.tv_title.setTextColor(parent.getResources().getColor(
                    R.color.rb_grey_to_blue_selector));
        }
        return convertView;
    }

    private class Holder {

        View v_line;
        TextView tv_title;
    }
}
