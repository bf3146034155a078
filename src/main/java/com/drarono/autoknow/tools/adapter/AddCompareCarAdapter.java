/*
 * Renders each car in the comparison list as one row with a combined title and a selected or
 * unselected check image. Whether a row is marked comes only from whether its car ID is in the
 * shared carIdlist, which the owner can replace through setCarIdlist before refreshing the list.
 * The stored compare-selection flag on the model is read but does not decide the image.
 */
package com.drarono.autoknow.tools.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.model.CarSummaryModel;

import java.util.ArrayList;

public class AddCompareCarAdapter extends ArrayListAdapter<CarSummaryModel>
{

    private static final String TAG = "CarCompareAdapter";
    
    private String[] items = { "删除" };
    private Activity context;
    private BrandTypeDao mBrandTypeDao;
    private int count;
    private int compareType;
    private ArrayList<String> carIdlist;
    
    /**
     * carIdlist is kept by reference, so additions and removals the owner makes on that same list
     * show up on the next getView without calling setCarIdlist.
     */
    public AddCompareCarAdapter(Activity context, int compareType,
            ArrayList<String> carIdlist) {
        super(context);
        this.compareType = compareType;
        mBrandTypeDao = BrandTypeDao.getInstance();
        count = mBrandTypeDao.querySelCount();
        this.carIdlist = carIdlist;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated and its child views cached in a ViewHolder tag
            // only when none is passed in; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.adapter_add_comparecar, null);
                holder = new ViewHolder();
                holder.carNameTxt = (TextView) convertView
                        .findViewById(R.id.compare_carname_tv);
                holder.carSelImg = (ImageView) convertView
                        .findViewById(R.id.compare_sel_iv);
                holder.mainLl = (LinearLayout) convertView
                        .findViewById(R.id.compare_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A nonzero compareType hides the check image for this row.
            if (compareType != 0) {
                holder.carSelImg.setVisibility(View.GONE);
            }

            CarSummaryModel carSummaryModel = (CarSummaryModel) getItem(position);
            String isSel = carSummaryModel.getmCompare_sel();
            String carid = carSummaryModel.getmCarID();
            // Recycled rows keep their previous image, so both branches set one explicitly.
            if (carIdlist.contains(carid)) {
                holder.carSelImg
                        .setImageResource(R.drawable.cartype_selected);
            } else {
                holder.carSelImg
                        .setImageResource(R.drawable.cartype_unselected);
            }
            String serailName = carSummaryModel.getmSeriesName();
            if (serailName == null || "".equals(serailName)) {
                serailName = carSummaryModel.getmSeriesName();
            }
            // Parts are joined with three spaces and end with the model-year suffix, e.g. series
            // "A4", name "2.0T" and year "2015" give "A4   2.0T   2015款"; trim only strips outer
            // whitespace.
            String title = serailName + "   " + carSummaryModel.getmCarName()
                    + "   " + carSummaryModel.getmCarTypeYear()
                   + "款"
                    ;
            holder.carNameTxt.setText(title.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    
    class ViewHolder {
        TextView carNameTxt;
        ImageView carSelImg;
        LinearLayout mainLl;
    }

    public void setCarIdlist(ArrayList<String> carIdlist) {
        this.carIdlist = carIdlist;
    }
    
}
