/*
 * Renders each answer to a question as a list row and handles taps on the row's parts. getView
 * binds an Answer to a recycled row through ViewHodler, looks up the poster's Identity in the list
 * given to setIdentities, and stores either the Answer or the Identity in each clickable view's
 * tag. onClick reads that tag back to do one of four things: post a follow-up event on EventBus,
 * open a user profile, show the image full screen, or confirm and send the best-answer request.
 * DataBack receives that request's reply and, on success, starts the question detail screen and
 * finishes the current one. Identities must be supplied before rows are bound, or rows show no
 * avatar, badge or type label.
 */
package com.drarono.autoknow.commonview.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.FullScreeenFragmentActivity;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.model.Identity;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.question.ExpertIntroduceActivity;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserQuestDetailAdapter extends ArrayListAdapter<QuestionDetail.Answer> implements View.OnClickListener {

    /**
     * Created on the first non-empty setIdentities call and null until then, which getInedtify
     * treats as no match.
     */
    private List<Identity> identities;

    public UserQuestDetailAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, and null or empty input is ignored, so an earlier list stays
     * in place; if a user is added twice, getInedtify returns the first one added.
     */
    public void setIdentities(List<Identity> identities) {
        if (identities == null || identities.isEmpty())
            return;

        if (this.identities == null)
            this.identities = new ArrayList<Identity>();

        this.identities.addAll(identities);
    }

    private String TAG = "UserQuestDetailAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: inflate it and cache its views in a holder kept as
        // the row's tag; otherwise reuse the cached holder.
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = ToolBox.getLayoutInflater().inflate(
                    R.layout.adapter_user_quest_detial, null);

            viewHodler.mTitleView = (TextView) convertView
                    .findViewById(R.id.common_title_tv);
            viewHodler.mPublishTime = (TextView) convertView
                    .findViewById(R.id.common_publishtime_tv);
            viewHodler.mAuthorView = (TextView) convertView
                    .findViewById(R.id.common_publisanthor_tv);
            viewHodler.mMasterType = (TextView) convertView
                    .findViewById(R.id.text_master_type);
            viewHodler.mUpic = (ImageView) convertView
                    .findViewById(R.id.image_upic);
            viewHodler.mIdentify = (ImageView) convertView
                    .findViewById(R.id.image_identity);
            viewHodler.mImagePh = (ImageView) convertView
                    .findViewById(R.id.quest_pic);
            viewHodler.mGoodBtn = (Button) convertView
                    .findViewById(R.id.detial_change_good);
            viewHodler.mQuestCount = (TextView) convertView
                    .findViewById(R.id.common_quest_count);
            // Listeners are attached once, when the row is created, with this adapter as the
            // handler; which answer a tap refers to comes from the tags that are reset on every
            // bind below.
            viewHodler.mAuthorView.setOnClickListener(this);
            viewHodler.mQuestCount.setOnClickListener(this);
            viewHodler.mGoodBtn.setOnClickListener(this);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        QuestionDetail.Answer model = (QuestionDetail.Answer) getItem(position);

        // Reset on every bind so that a recycled row's follow-up tap refers to the answer now
        // shown, not the one it held before.
        viewHodler.mQuestCount.setTag(model);

        viewHodler.mTitleView.setText(model.Content);
        Logger.v(TAG, model.CreatedTimeStr);
        viewHodler.mPublishTime.setText(DateTools.getDateTime(
                model.CreatedTimeStr, false));
        viewHodler.mAuthorView.setText(model.UserName);
        // The literal string "null" is treated the same as a missing URL and hides the image.
        if (TextUtils.isEmpty(model.getImageUrl())
                || TextUtils.equals("null", model.getImageUrl())) {
            viewHodler.mImagePh.setVisibility(View.GONE);
        } else {
            viewHodler.mImagePh.setVisibility(View.VISIBLE);
            viewHodler.mImagePh.setOnClickListener(this);
            viewHodler.mImagePh.setTag(model);
            AutoImageLoader.getInstance().displayImage(model.getImageUrl(),
                    viewHodler.mImagePh, AutoImageLoader.COMMON_IMAGE_OPTION);
        }

        // Null when the poster is not in the identities list; the name tag is still set, and
        // onClick does nothing for a null identity.
        Identity id = getInedtify(model.UserId);
        viewHodler.mAuthorView.setTag(id);

        // User type "3", or no known identity, hides the avatar, badge and type label together.
        if (model.UserType.equals("3") || id == null) {
            viewHodler.mUpic.setVisibility(View.GONE);
            viewHodler.mIdentify.setVisibility(View.GONE);
            viewHodler.mMasterType.setVisibility(View.GONE);
        } else {
            // Writes the answer's name into the shared Identity object, so later profile opens
            // from this identity use that name.
            id.UserName = model.UserName;
            viewHodler.mUpic.setVisibility(View.VISIBLE);
            viewHodler.mIdentify.setVisibility(View.VISIBLE);
            if (model.UserType.equals("2"))
                viewHodler.mIdentify.setImageResource(R.drawable.ic_zhuanjia_nor);
            else if (model.UserType.equals("4"))
                viewHodler.mIdentify.setImageResource(R.drawable.ic_biaobing_nor);
            // Any type other than "2" gets the second label, so type "4" and any other type share
            // it.
            String identity;
            if ("2".equals(model.UserType)) {
                identity = "专家";
            } else {
                identity = "标兵";
            }

            // The label depends on how many brands and categories the identity has: 0 hides it;
            // exactly 1 uses that entry's name plus the label; 2 or more use the fixed prefix
            // "汽车". For example, one brand and one category sum to 2 and give the fixed prefix.
            int brand = (id.MasterBrand == null ? 0 : id.MasterBrand.size());
            int category = (id.Category == null ? 0 : id.Category.size());
            if (brand + category == 0)
                viewHodler.mMasterType.setVisibility(View.GONE);
            else if (brand + category == 1) {
                viewHodler.mMasterType.setVisibility(View.VISIBLE);
                // With a sum of 1, brand == 1 means the single entry is a brand; otherwise it is
                // the only category.
                String typeName = brand == 1 ? id.MasterBrand.get(0).Name
                        : id.Category.get(0).Name;
                viewHodler.mMasterType.setText(typeName+identity);
            } else {
                viewHodler.mMasterType.setVisibility(View.VISIBLE);
                viewHodler.mMasterType.setText("汽车"+identity);
            }
            // For type "4" this overwrites any text set above, but visibility still comes from the
            // count, so with no brands or categories the label stays hidden.
            if("4".equals(model.UserType)){
                viewHodler.mMasterType.setText("问答标兵");
            }
            viewHodler.mUpic.setTag(id);
            viewHodler.mUpic.setOnClickListener(this);
            AutoImageLoader.getInstance().displayImage(id.UserAvatar,
                    viewHodler.mUpic, AutoImageLoader.COMMON_UPIC_OPTION);
        }

        viewHodler.mGoodBtn.setTag(model);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag holds an Answer for the follow-up, image and best-answer views, and an Identity,
        // possibly null, for the name and avatar views.
        final Object model = v.getTag();
        switch (v.getId()) {
            case R.id.common_quest_count://追问
                MobclickAgent.onEvent(getmContext(), "detail_questioned");//追问
                QuestionDetail.Answer an = (QuestionDetail.Answer) model;
                // The identity is looked up again by the answer's user id, not read from a tag; it
                // may be null and is passed into the event as is.
                Identity aid = getInedtify(an.UserId);
                ResolvedQuestDetialAdapter.ToZhuiWenEvent t1 = new ResolvedQuestDetialAdapter.ToZhuiWenEvent(aid, an);
                EventBus.getDefault().post(t1);
                break;
            case R.id.common_publisanthor_tv:
                MobclickAgent.onEvent(getmContext(), "detail_nickname");//详情页点击用户昵称
                Identity id2 = (Identity) model;
                if (id2 != null) {
                    ExpertIntroduceActivity.openActvity(getmContext(), id2.UserId,
                            id2.UserType + "", id2.UserName);
                }
                break;
            case R.id.image_upic:
                MobclickAgent.onEvent(getmContext(), "detail_photo");//详情页点击用户头像
                Identity id = (Identity) model;
                if (id != null) {
                    ExpertIntroduceActivity.openActvity(getmContext(), id.UserId,
                            id.UserType + "", id.UserName);
                }
                break;

            case R.id.quest_pic:
                // Opens the image viewer with the answer's image URL; the transition call casts
                // mContext to Activity.
                Intent picIntent = new Intent(mContext, FullScreeenFragmentActivity.class);
                picIntent.putExtra("imageUrl", ((QuestionDetail.Answer) model).getImageUrl());
                picIntent.putExtra("fullscreen", 0);
                mContext.startActivity(picIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;

            case R.id.detial_change_good: // set as best answer
                MobclickAgent.onEvent(mContext, "best_answer");

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("设为最佳答案");
                builder.setMessage("问题设为最佳答案后将无法取消");
                builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The best-answer request is sent only when the positive button is pressed; model
                // is final so this listener can read it.
                builder.setPositiveButton("设为最佳", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback keeps the answer so that the reply handler can reopen that
                        // answer's question.
                        DataBack databack = new DataBack();
                        QuestionDetail.Answer as = (QuestionDetail.Answer) model;
                        databack.setMode(as);
                        QuestController.setQuestBest(databack, as.QuestionId,
                                as.Id, as.UserId, as.UserName, getId());
                    }

                });
                builder.show();
                break;

            default:
                break;
        }
    }

    /**
     * Linear scan that returns the first identity whose UserId equals uid; a null uid or an empty
     * or absent list returns null.
     */
    public Identity getInedtify(String uid) {
        if (uid == null || identities == null || identities.isEmpty())
            return null;
        for (Identity id : identities) {
            if (uid.equals(id.UserId))
                return id;
        }
        return null;
    }

    /**
     * Caches each row's view lookups so that getView does not repeat findViewById on recycled
     * rows.
     */
    class ViewHodler {
        public TextView mTitleView;
        public TextView mPublishTime;
        public TextView mAuthorView;
        public TextView mMasterType;
        public ImageView mUpic;
        public ImageView mIdentify;
        public ImageView mImagePh;
        public Button mGoodBtn;
        public TextView mQuestCount;
    }

    /**
     * Reply handler for the best-answer request, carrying the answer it was made for.
     */
    class DataBack extends DefaultHttpCallback<Map> {

        private QuestionDetail.Answer mMode;

        public QuestionDetail.Answer getMode() {
            return mMode;
        }

        public void setMode(QuestionDetail.Answer mode) {
            this.mMode = mode;
        }

        @Override
        public void onReceive(Map result, int state) {
            // Any non-null map counts as success, and its contents are not read. On success it
            // starts the detail screen with "isfrom" 1 and the question id, then finishes the
            // current activity.
            if (result != null) {
                Intent intent = new Intent(mContext, QuestDetiaFragmentlActivity.class);
                intent.putExtra("isfrom", 1);
                intent.putExtra("questid", mMode.QuestionId);
                mContext.startActivity(intent);
                mContext.finish();
                Toast.makeText(mContext, "设置成功",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "数据异常，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}
