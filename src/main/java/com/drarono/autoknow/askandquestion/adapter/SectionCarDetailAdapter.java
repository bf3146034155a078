/*
 * Each list position holds a group of CarParamModel entries whose first entry's name labels the
 * section. A row shows up to two key/value cells and a header that is hidden when the previous
 * group has the same name. Certain value literals are drawn as icons by setValue. As scroll
 * listener the adapter passes the first visible position to
 * PinnedHeaderListView.configureHeaderView, and configurePinnedHeader sets the pinned header's
 * title. Sections map to positions one to one.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.ArrayList;

public class SectionCarDetailAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Outer index is the list position; each inner list holds one row's entries.
     */
    private ArrayList<ArrayList<CarParamModel>> mDatas;//数据
    private LayoutInflater mInflater;

    public SectionCarDetailAdapter(LayoutInflater inflater, ArrayList<ArrayList<CarParamModel>> data) {
        mInflater = inflater;
        mDatas = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder mHodler;
        if (view == null) {
            mHodler = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_section_cardetail_item, null);
            mHodler.headerLayout = view.findViewById(R.id.header_parent);
            mHodler.hearderView = (LinearLayout) view.findViewById(R.id.header_view);
            mHodler.header = (TextView) view.findViewById(R.id.header_text);
            mHodler.txtView_key1 = (TextView) view.findViewById(R.id.tv_key1);
            mHodler.txtView_key2 = (TextView) view.findViewById(R.id.tv_key2);
            mHodler.txtView_value1 = (TextView) view.findViewById(R.id.tv_value1);
            mHodler.txtView_value2 = (TextView) view.findViewById(R.id.tv_value2);
            view.setTag(mHodler);
        } else {
            mHodler = (ViewHolder) view.getTag();
        }

        // A null group leaves the row unbound and returns it as inflated or recycled.
        ArrayList<CarParamModel> carParamModels = this.mDatas.get(position);
        if (carParamModels == null) {
            return view;
        }
        // The header is made visible again on every bind, because a recycled row may have had it
        // hidden.
        mHodler.headerLayout.setVisibility(View.VISIBLE);
        mHodler.header.setVisibility(View.VISIBLE);
        // hide the header when the previous row belongs to the same group
        if (position > 0) {

            // The previous group must be non-null and non-empty. For example, if groups 4 and 5
            // share a name, row 5 hides its header, so only the first row of a run shows it.
            String tempFirstChar = this.mDatas.get(position - 1).get(0).getName();
            if (carParamModels.get(0).getName().equals(tempFirstChar)) {
                mHodler.headerLayout.setVisibility(View.GONE);
                mHodler.header.setVisibility(View.GONE);
            }
        }
        
        // Entries at even indexes fill the left cell and clear the right, and entries at odd
        // indexes fill the right. With two entries, entry 0 is on the left and entry 1 on the
        // right; a third entry would overwrite the left cell and clear the right.
        for(int i = 0 ; i < carParamModels.size() ; i++){
            CarParamModel currentItem = carParamModels.get(i);
            // Overwritten for each entry, so the header shows the last entry's name.
            mHodler.header.setText(currentItem.getName());
            String key = currentItem.getTitle();
            String value = currentItem.getUnits();

            if (i%2 == 0) {
                mHodler.txtView_key1.setText(key);
                setValue(mHodler.txtView_value1, value);

                mHodler.txtView_key2.setText("");
                setValue(mHodler.txtView_value2, "");
            }else {
                mHodler.txtView_key2.setText(key);
                setValue(mHodler.txtView_value2, value);
            }
           

            // hearderView is hidden when the name equals any of the five listed literals and shown
            // otherwise; this is decided per entry, so the last entry wins.
            if ("基本信息".equals(currentItem.getName()) || "基本性能".equals(currentItem.getName()) || "车身结构".equals(currentItem.getName()) ||"基本尺寸".equals(currentItem.getName())
                    || "车身颜色".equals(currentItem.getName())) {
                mHodler.hearderView.setVisibility(View.GONE);
            }else {
                mHodler.hearderView.setVisibility(View.VISIBLE);
            }
        }
        
        return view;
    }

    /**
     * Three literal values replace the text with an icon; any other value is shown as text with
     * the drawable cleared, so a recycled cell never keeps a stale icon.
     */
    private void setValue(TextView tv, String value) {

        if ("无".equals(value)) {
            tv.setText("");
            Drawable image = AutoKnowApplication.getInstance().getResources()
                    .getDrawable(R.drawable.car_paramshead_no);

            // setCompoundDrawables draws using the drawable's own bounds, so bounds must be set
            // first or the icon has no size.
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tv.setCompoundDrawables(image, null, null, null);

        } else if ("有".equals(value)) {
            tv.setText("");

            Drawable image = AutoKnowApplication.getInstance().getResources()
                    .getDrawable(R.drawable.car_paramshead_title);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tv.setCompoundDrawables(image, null, null, null);

        } else if ("选配".equals(value)) {
            tv.setText("");
            Drawable image = AutoKnowApplication.getInstance().getResources()
                    .getDrawable(R.drawable.car_paramshead_selected);

            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            tv.setCompoundDrawables(image, null, null, null);
        } else {
            tv.setText(value);
            tv.setCompoundDrawables(null, null, null, null);

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only a PinnedHeaderListView is updated; other list types are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Negative positions give 0; every other position gives 1.
        if (position < 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // getSectionForPosition is the identity, so realPosition equals position.
        int realPosition = getSectionForPosition(position);
        if (realPosition < 0 || realPosition > mDatas.size()) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) header.findViewById(R.id.header_view_title);
        // The title strip is hidden first; only the last branch can make it visible again.
        linearLayout.setVisibility(View.INVISIBLE);
        // Positions 0 and 1 show the first fixed title and position 2 shows the second. From 3 on,
        // the title comes from the group three places earlier, so position 5 shows group 2's name;
        // that group must be non-empty.
        if (realPosition < 2) {
            String title = "车身颜色";
            ((TextView) header.findViewById(R.id.header_text)).setText(title);
            linearLayout.setVisibility(View.INVISIBLE);
        } else if (realPosition < 3) {
            String title = "基本尺寸";
            ((TextView) header.findViewById(R.id.header_text)).setText(title);
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            CarParamModel param = mDatas.get(realPosition - 3).get(0);
            if (param != null) {
                String title = param.getName();

                // The strip is shown for any name other than the three listed literals.
                if ("基本信息".equals(title) || "基本性能".equals(title) || "车身结构".equals(title)) {
                    linearLayout.setVisibility(View.INVISIBLE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                ((TextView) header.findViewById(R.id.header_text)).setText(String.valueOf(param
                        .getName()));
            }

        }

    }

    @Override
    public int getPositionForSection(int section) {
        // Every section maps to position 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {

        // A null data list gives a count of 0, so the list shows no rows.
        return mDatas != null ? this.mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }

    class ViewHolder {
        TextView header;
        View headerLayout;
        LinearLayout hearderView;
        TextView txtView_key1;
        TextView txtView_key2;
        TextView txtView_value1;
        TextView txtView_value2;
    }

}
