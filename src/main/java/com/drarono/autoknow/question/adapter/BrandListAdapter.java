/*
 * Renders a flat list that mixes brand header rows with car series rows, as two row layouts with
 * their own view holders. mListType decides whether every element is read as a SerialModel or as
 * an AllSerialModel. An element whose picture equals "SerialList" is treated as a brand header: it
 * uses the second layout, shows only the brand name and cannot be clicked. Series rows show an
 * image, a name, and either a sale state with a question count or a dealer price, depending on the
 * list type.
 */
package com.drarono.autoknow.question.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.utils.AutoImageLoader;

import java.util.ArrayList;

/**
 * 问管家选择品牌的列表选择框
 */

public class BrandListAdapter extends ArrayListAdapter<Object> {
    /**
     * These are the values returned by getItemViewType: 0 for a series row and 1 for a brand
     * header row.
     */
    public static final int ITEM_TYPE_1 = 0;
    public static final int ITEM_TYPE_2 = 1;
    /**
     * These select how elements are cast. LIST_TYPE_1 uses SerialModel and any other value uses
     * AllSerialModel.
     */
    public static final int LIST_TYPE_1 = 16;
    public static final int LIST_TYPE_2 = 17;

    private String TAG = "BrandListAdapter";
    private int mListType = LIST_TYPE_1;

    public BrandListAdapter(LayoutInflater inflater, boolean hotflag) {
        super(inflater);
    }

    /**
     * Every element of the list must match the given type, because getUrl and the initHolder
     * methods cast by mListType.
     */
    public void setList(ArrayList list, int type) {
        mList = list;
        mListType = type;
    }

    public int getListType() {
        return mListType;
    }

    public void setListType(int mListType) {
        this.mListType = mListType;
    }

    @Override
    public int getItemViewType(int position) {
        String url = getUrl(position);
        return "SerialList".equals(url) ? ITEM_TYPE_2 : ITEM_TYPE_1;
    }

    @Override
    public boolean isEnabled(int position) {

        String url = getUrl(position);
        // Header rows are disabled, so they take no clicks or selection.
        return !"SerialList".equals(url);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns. ListView then only passes back a
        // convertView of the same kind, which keeps the holder casts in getView valid.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_1: {
                ViewHolder1 holder1;
                if (convertView == null) {
                    holder1 = new ViewHolder1();
                    convertView = getView1(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }
                // Holder fields are rebound on every call, because recycled views still carry the
                // previous row's content.
                initHolder1(holder1, getItem(position));
            }
            break;
            case ITEM_TYPE_2: {
                ViewHolder2 holder2;
                if (convertView == null) {
                    holder2 = new ViewHolder2();
                    convertView = getView2(holder2);
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
                initHolder2(holder2, getItem(position));
            }
            break;
        }
        return convertView;
    }

    private void initHolder1(ViewHolder1 holder1, Object item) {
        // model
        String img;
        String name;
        if (mListType == LIST_TYPE_1) {
            SerialModel serial = (SerialModel) item;
            // When the picture is empty, the cover photo is shown instead.
            img = serial.getPicture();
            if (TextUtils.isEmpty(img))
                img = serial.getCoverPhoto();
            name = serial.getAliasName();
            String state = serial.getState();
            holder1.state.setText(getState(state));
            // A count that is missing or "0" shows a no-questions label. Otherwise the count is
            // shown with a suffix, so "12" becomes "12个问题".
            if (TextUtils.isEmpty(serial.getQuestCount()) || TextUtils.equals("0",serial.getQuestCount())  ) {
                holder1.price.setText("暂无问题");
            } else {
                holder1.price.setText(serial.getQuestCount() + "个问题");
            }
        } else {
            AllSerialModel serialAll = (AllSerialModel) item;
            img = serialAll.getPicture();
            if (TextUtils.isEmpty(img))
                img = serialAll.getCoverPhoto();
            name = serialAll.getAliasName();
            holder1.state.setVisibility(View.GONE);
            // A null or empty dealer price shows a no-quote label. Otherwise the price string is
            // shown as-is.
            if (serialAll.getDealerPrice() == null || serialAll.getDealerPrice().equals("")) {
                holder1.price.setText("暂无报价");
            } else {
                holder1.price.setText((serialAll.getDealerPrice()));
            }
        }
        // view
        AutoImageLoader.getInstance().displayImage(img, holder1.imageView,
                AutoImageLoader.COMMON_IMAGE_OPTION);
        holder1.name.setText(name.trim());
    }

    /**
     * 根据销售状态ID，获得销售状态。 1：停销 2：未上市 3：在售
     */
    private CharSequence getState(String state) {
        // Besides the codes listed above, 0 maps to an empty label and any other number maps to
        // "未知". A null or non-numeric state also yields an empty label, for example "x" gives "".
        if (state == null)
            return "";
        String stateText;
        try {
            switch (Integer.parseInt(state)) {
                case 0:
                    stateText = "";
                    break;
                case 1:
                    stateText = "停销";
                    break;
                case 2:
                    stateText = "未上市";
                    break;
                case 3:
                    stateText = "在售";
                    break;
                default:
                    stateText = "未知";
                    break;
            }
        } catch (NumberFormatException e) {
            stateText = "";
        }
        return stateText;
    }

    private void initHolder2(ViewHolder2 holder2, Object obj) {
        String name;
        if (mListType == LIST_TYPE_1) {
            name = ((SerialModel) obj).getBrandName();
        } else {
            name = ((AllSerialModel) obj).getBrandName();
        }
        holder2.brandname.setText(name);
    }

    /**
     * Inflates with a null parent and stores the holder as the view's tag, so getView can reuse it
     * when recycling.
     */
    private View getView1(ViewHolder1 holder) {
        View convertView = inflater.inflate(R.layout.adapter_brand_list, null);
        holder.state = (TextView) convertView.findViewById(R.id.brand_state);
        holder.name = (TextView) convertView.findViewById(R.id.brandname);
        holder.price = (TextView) convertView.findViewById(R.id.brandprice);
        holder.imageView = (ImageView) convertView
                .findViewById(R.id.carbrandimage);
        convertView.setTag(holder);
        return convertView;
    }

    private View getView2(ViewHolder2 holder) {
        View convertView = inflater.inflate(
                R.layout.adapter_brandlist_title, null);
        holder.brandname = (TextView) convertView.findViewById(R.id.brandname);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Reads the picture of the element at the given position, using the cast that matches the
     * current list type.
     */
    private String getUrl(int position) {
        String url;
        if (mListType == LIST_TYPE_1) {
            url = ((SerialModel) mList.get(position)).getPicture();
        } else {
            url = ((AllSerialModel) mList.get(position)).getPicture();
        }
        return url;
    }

    class ViewHolder1 {
        TextView state;
        TextView price;
        ImageView imageView;
        TextView name;
    }

    class ViewHolder2 {
        TextView brandname;
    }
}
