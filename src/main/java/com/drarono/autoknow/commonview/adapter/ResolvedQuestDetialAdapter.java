/*
 * Shows the answers to a question in rows holding the content, the author's name, the time and an
 * optional image. When the author's Identity is found in the list passed to setIdentities and the
 * user type is not "3", the row also shows an avatar, a badge and a label. The list should be
 * supplied before rows bind, or no identity will be found. Taps go through the single onClick,
 * which picks the action by view id and reads the data from tags set on each bind. Tapping the
 * question count posts an event on EventBus, the image opens a full-screen viewer, and the name or
 * avatar opens the author's introduction.
 */
package com.drarono.autoknow.commonview.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.FullScreeenFragmentActivity;
import com.drarono.autoknow.commonview.model.Identity;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.question.ExpertIntroduceActivity;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ResolvedQuestDetialAdapter extends ArrayListAdapter<QuestionDetail.Answer> implements
		View.OnClickListener {
	private List<Identity> identities;

	/**
	 * This is posted when the question-count view is tapped. aid is null when no identity matches
	 * the answer's UserId.
	 */
	public static class ToZhuiWenEvent {
		public Identity aid;
		public QuestionDetail.Answer an;

		public ToZhuiWenEvent(Identity aid, QuestionDetail.Answer an) {
			this.aid = aid;
			this.an = an;
		}
	}

	/**
	 * Identities are added to the list rather than replacing it, and null or empty input is
	 * ignored. Duplicates are kept, and getInedtify returns the first match, so the entries added
	 * first win.
	 */
	public void setIdentities(List<Identity> identities) {
		if (identities != null && !identities.isEmpty()) {
			if (this.identities == null) {
				this.identities = new ArrayList<Identity>();
			}
			this.identities.addAll(identities);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = ToolBox.getLayoutInflater().inflate(
					R.layout.adapter_resolved, null);
			viewHolder.mTitleView = (TextView) convertView
					.findViewById(R.id.common_title_tv);
			viewHolder.mMasterType = (TextView) convertView
                    .findViewById(R.id.text_master_type);
			viewHolder.mPublishAuthor = (TextView) convertView
					.findViewById(R.id.common_publisanthor_tv);
			viewHolder.mPublishTime = (TextView) convertView
					.findViewById(R.id.common_publishtime_tv);
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.quest_pic);
			viewHolder.mQuestCount = (TextView) convertView
					.findViewById(R.id.common_quest_count);
			// Listeners are attached only when a row is inflated, so recycled rows keep theirs.
			viewHolder.mQuestCount.setOnClickListener(this);
			viewHolder.mPublishAuthor.setOnClickListener(this);
			viewHolder.mUpic = (ImageView) convertView.findViewById(R.id.image_upic);
             viewHolder.mIdentify = (ImageView) convertView.findViewById(R.id.image_identity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		QuestionDetail.Answer model = (QuestionDetail.Answer) getItem(position);

		// The tags are set again on every bind, so a tap on a recycled row uses the current
		// answer.
		viewHolder.mQuestCount.setTag(model);
		// The literal string "null" is treated the same as having no image.
		if (!TextUtils.isEmpty(model.getImageUrl())
				&& !TextUtils.equals("null", model.getImageUrl())) {
			viewHolder.mImage.setVisibility(View.VISIBLE);
			viewHolder.mImage.setOnClickListener(this);
			viewHolder.mImage.setTag(model);
			AutoImageLoader.getInstance().displayImage(model.getImageUrl(),
					viewHolder.mImage, AutoImageLoader.COMMON_IMAGE_OPTION);
		} else {
			viewHolder.mImage.setVisibility(View.GONE);
		}
		
        // This tag may be null, which onClick checks before opening a profile.
        Identity id =  getInedtify(model.UserId);
        viewHolder.mPublishAuthor.setTag(id);
		if (!model.UserType.equals("3") && id != null) {
		
			// This writes the answer's UserName into the shared Identity held in identities, so
			// the profile opened later from this identity uses this name.
			id.UserName = model.UserName ;
			viewHolder.mUpic.setVisibility(View.VISIBLE);
			viewHolder.mIdentify.setVisibility(View.VISIBLE);
			if(model.UserType.equals("2")){
				viewHolder.mIdentify.setImageResource(R.drawable.ic_zhuanjia_nor);
			}else if(model.UserType.equals("4")){
				viewHolder.mIdentify.setImageResource(R.drawable.ic_biaobing_nor);
			}
			viewHolder.mUpic.setTag(id);
			viewHolder.mUpic.setOnClickListener(this);
			String typeLabel;
			// The label is "专家" for type "2" and "标兵" for every other type that reaches this
			// point.
			if(model.UserType.equals("2")){
				typeLabel = "专家";
			}else {
				typeLabel = "标兵";
			}

			int masterBrandSize = id.MasterBrand == null ? 0 : id.MasterBrand.size();
			int CategorySize = id.Category == null ? 0 : id.Category.size();

			// With exactly one master brand or category, the text is that item's Name plus the
			// label. With two or more in total, the text is "汽车" plus the label.
			if(masterBrandSize + CategorySize == 0){
				viewHolder.mMasterType.setVisibility(View.GONE);
			}else if(masterBrandSize + CategorySize == 1){
				viewHolder.mMasterType.setVisibility(View.VISIBLE);
				String typeStr = masterBrandSize == 1 ? id.MasterBrand.get(0).Name : id.Category.get(0).Name;
				viewHolder.mMasterType.setText(typeStr+typeLabel);
			}else {
				viewHolder.mMasterType.setVisibility(View.VISIBLE);
				viewHolder.mMasterType.setText("汽车"+typeLabel);
			}

            // Type "4" replaces the text, but the visibility set above still applies, so with no
            // brands or categories the label stays hidden.
            if("4".equals(model.UserType)){
                viewHolder.mMasterType.setText("问答标兵");
            }

			AutoImageLoader.getInstance().displayImage(id.UserAvatar,
					viewHolder.mUpic, AutoImageLoader.COMMON_UPIC_OPTION);
		} else {
			viewHolder.mUpic.setVisibility(View.GONE);
			viewHolder.mIdentify.setVisibility(View.GONE);
			viewHolder.mMasterType.setVisibility(View.GONE);
		}
		viewHolder.mTitleView.setText(model.Content);
		viewHolder.mPublishAuthor.setText(model.UserName);
		viewHolder.mPublishTime.setText(DateTools.getDateTime(
				model.CreatedTimeStr, false));
		return convertView;
	}

	public void doZhuiwen(){
		com.drarono.autoknow.utils.T.showToast("哈哈哈哈哈",0);
	}
	@Override
	public void onClick(View v) {
		Object model = v.getTag();
		Identity id;
		switch (v.getId()) {
		case R.id.common_quest_count:
			MobclickAgent.onEvent(getmContext(), "detail_questioned");
			QuestionDetail.Answer an = (QuestionDetail.Answer) model;
			Identity aid =  getInedtify(an.UserId);
			EventBus.getDefault().post(new ToZhuiWenEvent(aid, an));
			break;
		case R.id.quest_pic:
			// The answer's image URL and a fullscreen flag of 0 are passed to the viewer as
			// extras.
			Intent picIntent = new Intent(mContext,
					FullScreeenFragmentActivity.class);
			picIntent.putExtra("imageUrl", ((QuestionDetail.Answer) model).getImageUrl());
			picIntent.putExtra("fullscreen", 0);
			mContext.startActivity(picIntent);
			mContext.overridePendingTransition(R.anim.scale_in,
					R.anim.scale_out);
			break;
		case R.id.common_publisanthor_tv:
			MobclickAgent.onEvent(getmContext(), "detail_nickname");
			id = (Identity) model;
			if (id != null) {
				ExpertIntroduceActivity.openActvity(getmContext(), id.UserId,
						"" + id.UserType, id.UserName);
			}
			break;
		case R.id.image_upic:
			MobclickAgent.onEvent(getmContext(), "detail_photo");
			id = (Identity) model;
			if (id != null) {
				ExpertIntroduceActivity.openActvity(getmContext(), id.UserId,
						"" + id.UserType, id.UserName);
			}
			break;
	
		}
	}

	/**
	 * A linear scan returns the first identity whose UserId equals uid. It returns null when uid
	 * is null or the list is unset or empty.
	 */
	public Identity getInedtify(String uid) {
		Identity reid = null;

		if (uid != null && identities != null && !identities.isEmpty()) {
			for (Identity id : identities) {
				if (!uid.equals(id.UserId)) {
					continue;
				} else {
					reid = id;
					break;
				}
			}
		}
		return reid;
	}

	class ViewHolder {
		TextView mTitleView;
		TextView mMasterType;
		TextView mPublishAuthor;
		TextView mPublishTime;
		ImageView mImage;
		TextView mQuestCount;
		ImageView mUpic;
        ImageView mIdentify;
	}

}
