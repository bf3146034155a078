/*
 * Lists dealers with logo, name, formatted price, address, an optional struck-through advice price
 * and phone text. The ask-price button and the phone text both use this adapter as their click
 * listener, and each is tagged with its DealerModel. Ask-price starts AskReplaceFragmentActivity
 * with extras taken from the constructor's hashMap, ids and dealer fields. Phone opens the shared
 * DialDialog, whose callback starts a dial intent. onClick relies on hashMap and mDialog, which
 * only the four-argument constructor sets.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.AskReplaceFragmentActivity;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.wheel.DialDialog;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DealerAdapter extends ArrayListAdapter<DealerModel> implements View.OnClickListener {

    private static final String TAG = "DealerAdapter";
    /**
     * One dialog serves all rows; its listener and number are replaced on each phone click.
     */
    private  DialDialog mDialog;
    /**
     * Supplies the "carname", "name" and "img" entries that are copied into the ask-price intent.
     */
    private HashMap<String, Object> hashMap;
    private String carId, serialidl;


    public DealerAdapter(Activity context) {

        super(context);
    }

    public DealerAdapter(Activity context, HashMap<String, Object> hashMap, String carid, String serlerId) {
        super(context);
        this.hashMap = hashMap;
        this.carId = carid;
        this.serialidl = serlerId;
        mDialog = new DialDialog(context, 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_dealer, null);
            holder = new ViewHolder();
            holder.dealerAdress = (TextView) convertView.findViewById(R.id.dealer_adress);
            holder.askPrice = (Button) convertView.findViewById(R.id.title_button);
            holder.img = (ImageView) convertView.findViewById(R.id.dealer_img);
            holder.dealerNameTxt = (TextView) convertView.findViewById(R.id.dealer_name);
            holder.dealerPriceTxt = (TextView) convertView.findViewById(R.id.dealer_price);
            holder.dealerProImg = (ImageView) convertView.findViewById(R.id.dealer_pro_img);
            holder.dealerCarAdvicePriceTxt = (TextView) convertView.findViewById(R.id.dealer_carAdvicePrice_tv);
            holder.dealerTel = (TextView) convertView.findViewById(R.id.dealer_tel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DealerModel dealer = (DealerModel) getItem(position);
        // Only an exact match of the literal selects dealer_zonghe; any other value, including
        // null, shows dealer_4s.
        String bizmode = dealer.getVendorBizMode();
        if ("综合店".equals(bizmode)) {
            holder.img.setImageResource(R.drawable.dealer_zonghe);
        } else {
            holder.img.setImageResource(R.drawable.dealer_4s);
        }
        holder.dealerNameTxt.setText(dealer.getVendorName());
        // "#.00" always prints two decimals and drops a leading zero. For example, "12.5" becomes
        // "12.50" and "0.5" becomes ".50" before the unit suffix is added.
        DecimalFormat df = new DecimalFormat("#.00");
        // A vendor price that is null or not a numeric string is shown as empty text.
        holder.dealerPriceTxt.setText(formatPrice(df, dealer.getVcl_VendorPrice()));
        // A null address collapses the view (GONE), so the row takes no space for it.
        if (dealer.getVendorSaleAddr() != null) {
            holder.dealerAdress.setVisibility(View.VISIBLE);
            holder.dealerAdress.setText(dealer.getVendorSaleAddr());
        } else {
            holder.dealerAdress.setVisibility(View.GONE);
        }

        // With promotion "1" the advice price is shown struck through next to the promotion image;
        // a missing or non-numeric advice price is shown as empty text.
        if (dealer.getPromotion() != null && dealer.getPromotion().equals("1")) {//有活动
            holder.dealerCarAdvicePriceTxt.setText(formatPrice(df, dealer.getCarAdvicePrice()));
            holder.dealerCarAdvicePriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.dealerCarAdvicePriceTxt.setVisibility(View.VISIBLE);
            holder.dealerProImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the advice price's space in the layout, while the promotion image is
            // removed entirely with GONE.
            holder.dealerCarAdvicePriceTxt.setVisibility(View.INVISIBLE);
            holder.dealerProImg.setVisibility(View.GONE);
        }

        holder.dealerTel.setText("拨打电话：" + dealer.getVendorTel());
        // Tags and listeners are reset on every bind, so a recycled row's buttons refer to the
        // dealer now shown, not the previous one.
        holder.askPrice.setTag(dealer);
        holder.askPrice.setOnClickListener(this);
        holder.dealerTel.setOnClickListener(this);
        holder.dealerTel.setTag(dealer);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both ids are checked with separate ifs; a view matching neither does nothing.
        if (v.getId() == R.id.title_button) {
            MobclickAgent.onEvent(mContext,"price_inquire");
            DealerModel dealer = (DealerModel) v.getTag();
            Intent intent = new Intent(mContext, AskReplaceFragmentActivity.class);
            // String.valueOf turns a missing entry into the text "null". "name" is the only key
            // that is skipped when absent.
            intent.putExtra("carname", String.valueOf(hashMap.get("carname")));
            if (hashMap.get("name") != null) {
                intent.putExtra("name", String.valueOf(hashMap.get("name")));
            }
            intent.putExtra("img", String.valueOf(hashMap.get("img")));
            intent.putExtra("dealerid", dealer.getVendorID());
            intent.putExtra("cityid", dealer.getCity_id());
            intent.putExtra("carid", carId);
            intent.putExtra("isFromRank", "1");
            intent.putExtra("serialid", serialidl);
            intent.putExtra("smsprice", dealer.getSmsprice());
            intent.putExtra("isbtnonclinck", 0);
            mContext.startActivity(intent);
        }
        if (v.getId() == R.id.dealer_tel) {
            MobclickAgent.onEvent(mContext,"price_phone");
            final DealerModel dealer = (DealerModel) v.getTag();
            // The callback receives the number chosen in the dialog and opens the dialer with a
            // "tel:" URI, which lets the user confirm before a call is placed.
            mDialog.setOnWheelOnClickListener(new DialDialog.OnWheelOnClickListener() {
                
                @Override
                public void onClick(View v, String tel) {
                    HashMap<String, String> mHashMap = new HashMap<String, String>();
                    mHashMap.put("Action", "拨打电话");
                    MobclickAgent.onEvent(mContext, "DealerPage_PhoneNumber_Clicked",mHashMap);
                    Uri uri = Uri.parse("tel:" + tel);  
                     Intent it = new Intent(Intent.ACTION_DIAL, uri);  
                     mContext.startActivity(it);  
                }
            });
            // The dialog is shown first and then given a one-element array holding the dealer's
            // phone number.
            mDialog.show();
            mDialog.setTel(new String[] { dealer.getVendorTel() });

        }
    }

    /**
     * Returns "" for null or non-numeric input; otherwise returns the formatted number followed by
     * the fixed unit suffix. For example, "8" gives "8.00" plus the suffix.
     */
    private static String formatPrice(DecimalFormat df, String price) {
        if (price == null) {
            return "";
        }
        try {
            return df.format(Double.parseDouble(price)) + "万";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    class ViewHolder {
        TextView dealerAdress;
        Button askPrice;
        ImageView img;
        TextView dealerNameTxt;
        TextView dealerPriceTxt;
        TextView estimatePriceTxt;
        TextView dealerCarAdvicePriceTxt;
        TextView dealerTel;
        ImageView dealerProImg;// 限时降价图片
    }

}
