/*
 * Builds a chat-style thread of follow-up messages between a question's asker and its answerer.
 * The constructor receives two ZhuiWen entries whose UserId values identify those two people.
 * setData replaces the internal message list. getView puts the asker's messages in a left bubble
 * and everyone else's in a right bubble. VH then shows a time header only when enough time has
 * passed since the previous message.
 */
package com.drarono.autoknow.question.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.model.ZhuiWen;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ZhuiWenAdapter extends BaseAdapter {
    private List<ZhuiWen> data;
    /**
     * Only their UserId is read, to classify each message's sender.
     */
    private ZhuiWen quid,auid;

    /**
     * A null list is ignored and the current messages stay; otherwise the old messages are
     * replaced, not appended. No change notification is sent here.
     */
    public void setData(List<ZhuiWen> d) {
        if (d != null) {
            data.clear();
            data.addAll(d);
        }
    }

    public ZhuiWenAdapter(ZhuiWen quid, ZhuiWen auid) {
        this.quid = quid;
        this.auid = auid;
        init();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem( int position) {
        return null;
    }

    @Override
    public long getItemId( int position) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        // wen is never assigned, so the first row always has a null predecessor and always shows
        // its time.
        View rv = null;
        ZhuiWen wen = null;

        int truePos = position;
        ZhuiWen zw = data.get(truePos);

        // Each call inflates a new row and ignores convertView. The asker's messages use the left
        // layout; the answerer's and anyone else's use the right.
        if (getFlag(zw) == Q_FLAG) {
            rv = ToolBox.inflate(R.layout.item_zhuiwen_left);
            VH vh = new VH(rv);
            ZhuiWen pre;
            if (position == 0) {
                pre = wen;
            } else {
                pre = data.get(truePos - 1);
            }
            vh.setData(zw, pre);
        } else {
            rv = ToolBox.inflate(R.layout.item_zhuiwen_right);
            VH vh = new VH(rv);
            ZhuiWen pre;
            if (position == 0) {
                pre = wen;
            } else {
                pre = data.get(truePos - 1);
            }
            vh.setData(zw, pre);
        }
        return rv;
    }


    private void init() {
        data = new ArrayList<ZhuiWen>();
    }

    final private static int Q_FLAG = 1;// 提问者
    final private static int A_FLAG = 2;// 回答者
    final private static int O_FLAG = 4;// 其他人

    /**
     * The asker is checked first, so if both given entries share a UserId, that user's messages
     * count as the asker's. A null message or unknown sender yields O_FLAG.
     */
    private int getFlag(ZhuiWen zw) {
        if (zw != null) {
            if (quid.UserId.equals(zw.UserId)) {
                return Q_FLAG;
            } else if (auid.UserId.equals(zw.UserId)) {
                return A_FLAG;
            }

        }
        return O_FLAG;
    }

    public class VH {

        public View timeView;
        public CircleImageView upic;
        public TextView time;
        public TextView content;

        public VH(View v) {
            content = (TextView) v.findViewById(R.id.text_content);
            time = (TextView) v.findViewById(R.id.text_time);
            upic = (CircleImageView) v.findViewById(R.id.img_upic);
            timeView = v.findViewById(R.id.layout_time);
        }

        /**
         * The raw CreatedTimeStr is written first and is replaced by the formatted time only when
         * the time row is shown.
         */
        public void setData(ZhuiWen zw, ZhuiWen pre) {
            time.setText(zw.CreatedTimeStr);
            content.setText(zw.Content);

            AutoImageLoader.getInstance().displayImage(zw.UserAvatar,upic, AutoImageLoader.COMMON_UPIC_OPTION);

            boolean showTime = false;
            if (pre == null) {
                showTime = true;
            } else {
                long now = DateTools.getDateMills(zw.CreatedTimeStr);
                long pred = DateTools.getDateMills(pre.CreatedTimeStr);
                // 1000*60*30 ms is 30 minutes. A message 31 minutes after its predecessor shows a
                // time header; one 20 minutes after is grouped without one.
                long iv = (1000 * 60 * 30);
                if (now - pred > iv) {
                    showTime = true;
                }
            }

            if (showTime) {
                timeView.setVisibility(View.VISIBLE);
                time.setText(DateTools.getDateTime(zw.CreatedTimeStr, true));
            } else {
                timeView.setVisibility(View.GONE);
            }

        }

    }

}
