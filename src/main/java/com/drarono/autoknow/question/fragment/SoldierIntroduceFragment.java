/*
 * Builds the header of an expert introduction screen. getHeaderView inflates the header and keeps
 * its child views in fields, and setHeaderData later fills them from an ExpertModel, so the header
 * must be built before data is set. setEmptyView toggles the empty-state text inside that header.
 */
package com.drarono.autoknow.question.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.db.ExpertModel;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.widget.CircleImageView;

public class SoldierIntroduceFragment extends IntroduceFragment {

    private CircleImageView iv_header_photo;
    private ImageView iv_status;
    private TextView tv_ask_him;
    private TextView tv_name;
    private TextView tv_areas;
    private TextView tv_brands;
    private TextView tv_team;
    private TextView tv_answer_total_sum;
    private TextView tv_answer_week_sum;
    private TextView tv_empty;
    private View mHeaderView;

    @Override
    protected View getHeaderView() {
        // Inflated with a null parent, so the caller attaches it. Each call creates a new header
        // and repoints every cached field to it.
        mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.component_introduce_header_view, null);
        iv_header_photo = (CircleImageView) mHeaderView.findViewById(R.id.iv_header_photo);
        iv_status = (ImageView) mHeaderView.findViewById(R.id.iv_status);
        tv_name = (TextView) mHeaderView.findViewById(R.id.tv_name);
        tv_areas = (TextView) mHeaderView.findViewById(R.id.tv_areas);
        tv_brands = (TextView) mHeaderView.findViewById(R.id.tv_brands);
        tv_team = (TextView) mHeaderView.findViewById(R.id.tv_team);
        tv_answer_total_sum = (TextView) mHeaderView.findViewById(R.id.tv_answer_total_sum);
        tv_answer_week_sum = (TextView) mHeaderView.findViewById(R.id.tv_answer_week_sum);
        tv_ask_him = (TextView) mHeaderView.findViewById(R.id.tv_ask_him);
        tv_ask_him.setOnClickListener(new AskUserListener());
        tv_empty = (TextView) mHeaderView.findViewById(R.id.tv_empty);
        return mHeaderView;
    }

    @Override
    protected void setHeaderData(ExpertModel model) {
        AutoImageLoader.getInstance().displayImage(model.UserAvatar, iv_header_photo, AutoImageLoader.COMMON_IMAGE_OPTION);
        // UserType is compared as text, so only the value 2 selects the expert badge; every other
        // value gets the other badge.
        if (TextUtils.equals(String.valueOf(model.UserType), "2")) {
            iv_status.setImageResource(R.drawable.ic_zhuanjia_nor);
        } else {
            iv_status.setImageResource(R.drawable.ic_biaobing_nor);
        }
        // A non-empty mExpertName from the parent takes precedence over the model's UserName.
        tv_name.setText(TextUtils.isEmpty(mExpertName) ? model.UserName : mExpertName);
        // Each label is a string resource followed by the list field joined through arrayList2Str.
        tv_areas.setText(getString(R.string.areas_of_experties_1) + arrayList2Str(model.Category));
        tv_brands.setText(getString(R.string.brands_of_experties_1) + arrayList2Str(model.MasterBrand));
        tv_team.setText(model.SimpleDescription);
        tv_answer_total_sum.setText(String.valueOf(model.AnswerCount));
        tv_answer_week_sum.setText(String.valueOf(model.WeekCount));
    }


    @Override
    protected void setEmptyView(int visibility) {
        // Calls made before getHeaderView has run find tv_empty null and do nothing.
        if(tv_empty != null){
            tv_empty.setVisibility(visibility);
        }
    }
}
