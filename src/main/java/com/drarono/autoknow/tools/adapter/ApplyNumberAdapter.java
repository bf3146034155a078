/*
 * Lists application codes and, once a serial number is set, marks each one as won or not won by
 * looking its code up in a separately supplied remote list. A match gives the row the win colour,
 * a "won in month X" label and a visible icon; no match gives the no-win colour and a hint naming
 * the next draw month. The month shown comes from getCalendar, which compares the current time
 * with the noon-on-the-26th moment from getPushTime. Until a non-null serial number has been set,
 * rows show only code and name.
 */
package com.drarono.autoknow.tools.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.Calendar;

public class ApplyNumberAdapter extends ArrayListAdapter<ApplyNumberModel> {

    private ArrayList<ApplyNumberModel> list;
    private String numberID;

    public ApplyNumberAdapter(Activity context) {
        super(context);
    }

    public ApplyNumberAdapter() {
    }

    /**
     * Stores the reference; rows are matched against it by apply code, so a new list takes effect
     * for rows bound after the call.
     */
    public void setRemoteApplyNumber(ArrayList<ApplyNumberModel> modelList) {
        list = modelList;
    }

    /**
     * Only whether this value is null is checked; a non-null value switches getView into the won
     * and not-won display.
     */
    public void setRemotenNumberID(String cmp_apl_SerialNo) {
        numberID = cmp_apl_SerialNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // A view is inflated and its children cached in a ViewHolder tag only when no recycled
            // view is passed in.
            convertView = inflater.inflate(R.layout.adapter_apply, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView
                    .findViewById(R.id.apply_name);
            holder.labelTxt = (TextView) convertView
                    .findViewById(R.id.apply_label);
            holder.codeTxt = (TextView) convertView
                    .findViewById(R.id.apply_code);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.apply_select);
            holder.messageTxt = (TextView) convertView
                    .findViewById(R.id.message_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyNumberModel number = (ApplyNumberModel) getItem(position);
        String code = number.getApplyCode();

        // The code is always shown, while the name and labels depend on numberID and the match
        // below.
        holder.codeTxt.setText(code);

        // Linear scan for the first remote entry whose code equals this row's code; its name is
        // kept for the label. A null remote list leaves flag false.
        boolean flag = false;
        String hjName = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                code = list.get(i).getApplyCode();
                if (code != null && code.equals(number.getApplyCode())) {
                    flag = true;
                    hjName = list.get(i).getApplyName();
                    break;
                }
            }
        }
        if (numberID != null) {
            if (flag) {
                // When the remote name differs from the local one both are shown, e.g. local "Car
                // A" and remote "B" give "Car A(B)".
                hjName = hjName.equals(number.getApplyName()) ? hjName : (number
                        .getApplyName()
                        + "(" + hjName + ")");
                holder.nameTxt.setText(hjName);
                // Takes the month part after the space, e.g. "yyyy 03" gives "03". A leading zero
                // is then dropped, so "03" becomes "3", while "10" is kept because it is not below
                // 10.
                String month = getCalendar().split(" ")[1];
                if (!TextUtils.isEmpty(month) && month.length() > 1
                        && month.contains("0")
                        && Integer.parseInt(month) < 10) {
                    month = month.substring(1, 2);
                }
                month = month + "月中了";
                holder.messageTxt.setText("谢天谢地,您中了");
                holder.labelTxt.setBackgroundColor(ToolBox
                        .getColor(R.color.apply_txt_win));
                holder.labelTxt.setText(month);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                String month = getCalendar().split(" ")[1];
                // The next draw month is the parsed value plus one, e.g. "05" gives 6, and "12" gives 1.
                int nextMonth = Integer.parseInt(month);
                nextMonth = nextMonth % 12 + 1;
                // Same leading-zero stripping as in the won branch, applied after nextMonth has
                // been computed from the unstripped value.
                if (!TextUtils.isEmpty(month) && month.length() > 1
                        && month.contains("0")
                        && Integer.parseInt(month) < 10) {
                    month = month.substring(1, 2);
                }
                month = month + "月未中";
                
                
                holder.labelTxt.setBackgroundColor(ToolBox
                        .getColor(R.color.apply_nowin_color));
                holder.labelTxt.setText(month);
                holder.messageTxt.setText("请等待" + nextMonth + "月开奖");
                holder.nameTxt.setText(number.getApplyName());
                holder.img.setVisibility(View.GONE);
            }
        } else {
            // Without a serial number only the name is set; label, message and icon keep whatever
            // the layout or a recycled row left in them.
            holder.nameTxt.setText(number.getApplyName());
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameTxt;
        TextView codeTxt;
        TextView labelTxt;
        TextView messageTxt;
        ImageView img;
    }

    /**
     * Calendar.MONTH is zero-based. Before the 26th at 12:00 the raw value is returned (in January,
     * December of the previous year), and from
     * then on one is added. Example: on 10 March the result is "yyyy 02", and on 27 March it is
     * "yyyy 03". Single digits are padded so the month part is always two characters.
     */
    private String getCalendar() {
        Calendar calendar = Calendar.getInstance();
        Calendar pushdate = getPushTime();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // The push moment itself counts as reached, since only times strictly before it keep the
        // unadvanced month.
        if (!calendar.before(pushdate)) {
            if (month == 12) {
                year = year + 1;
                month = 1;
            } else {
                month = month + 1;
            }
        } else if (month == 0) {
            year = year - 1;
            month = 12;
        }
        if (month < 10) {
            return year + " 0" + month;
        } else {
            return year + " " + month;
        }
    }

    /**
     * Returns the current time moved to the 26th of the current month at 12:00:00; each call
     * builds a new Calendar, so getCalendar always compares against this month's moment.
     */
    private static Calendar getPushTime() {
        Calendar pushdate = Calendar.getInstance();
        pushdate.set(Calendar.HOUR_OF_DAY, 12);
        pushdate.set(Calendar.MINUTE, 00);
        pushdate.set(Calendar.SECOND, 00);
        pushdate.set(Calendar.DAY_OF_MONTH, 26);
        return pushdate;
    }
}
