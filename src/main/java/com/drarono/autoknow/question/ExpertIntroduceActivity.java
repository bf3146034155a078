/*
 * Shows the introduction page of a single expert. openActvity checks that id, type and name are
 * all non-empty, throwing IllegalArgumentException otherwise, and starts the activity with them as
 * extras. initData reads the extras back, sets the title by type, and puts an IntroduceFragment
 * into rl_container. When the type equals TYPE_EXPERT ("2") the fragment is an
 * ExpertIntroduceFragment; any other type, TYPE_SOLDIER ("4") included, gets a
 * SoldierIntroduceFragment. The id and name travel to the fragment as arguments.
 */
package com.drarono.autoknow.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.question.fragment.ExpertIntroduceFragment;
import com.drarono.autoknow.question.fragment.IntroduceFragment;
import com.drarono.autoknow.question.fragment.SoldierIntroduceFragment;

public class ExpertIntroduceActivity extends BaseFragmentActivity {
    public static final String TAG = ExpertIntroduceActivity.class.getSimpleName();
    /**
     * Type codes are strings compared with TextUtils.equals, so "2" matches TYPE_EXPERT but " 2"
     * does not.
     */
    public static final String TYPE_EXPERT = "2";
    public static final String TYPE_SOLDIER = "4";
    /**
     * The ID and NAME keys also serve as the fragment's argument keys.
     */
    public static final String ARG_EXPERT_ID = "arg_expert_id";
    public static final String ARG_EXPERT_TYPE = "arg_expert_type";
    public static final String ARG_EXPERT_NAME = "arg_expert_name";
    private TitleView mTitleView;
    private RelativeLayout rl_container;
    private String mExpertId;
    private String mExpertType;
    private String mExpertName;


    /**
     * Validation runs before the intent is built, so a bad call throws in the caller instead of in
     * the new activity.
     */
    public static void openActvity(Context context, String expertId, String expertType, String expertName) {
        checkArgument(expertId, expertType, expertName);
        Intent intent = new Intent(context, ExpertIntroduceActivity.class);
        intent.putExtra(ARG_EXPERT_ID, expertId);
        intent.putExtra(ARG_EXPERT_TYPE, expertType);
        intent.putExtra(ARG_EXPERT_NAME, expertName);
        context.startActivity(intent);
    }


    /**
     * Checks run in the order id, type, name, and the first null or empty value throws.
     */
    private static void checkArgument(String expertId, String expertType, String expertName) {
        if (TextUtils.isEmpty(expertId)) {
            throw new IllegalArgumentException("please,put ARG_EXPERT_ID to Intent");
        }

        if (TextUtils.isEmpty(expertType)) {
            throw new IllegalArgumentException("please,put ARG_EXPERT_TYPE to Intent");
        }

        if (TextUtils.isEmpty(expertName)) {
            throw new IllegalArgumentException("please,put ARG_EXPERT_NAME to Intent");
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_experts);
        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.setLayoutFlag((TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW) | TitleView.TITLE);
        // The right title button is hidden on this page.
        mTitleView.setRightBtnVisable(false);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
    }

    @Override
    public void initData() {
        // Read without checks; if the activity was started some other way, a missing type is null
        // and takes the soldier branch below.
        mExpertId = getIntent().getStringExtra(ARG_EXPERT_ID);
        mExpertType = getIntent().getStringExtra(ARG_EXPERT_TYPE);
        mExpertName = getIntent().getStringExtra(ARG_EXPERT_NAME);

        // For example, type "2" gives the expert title and type "4" gives the soldier title.
        if (TextUtils.equals(mExpertType, TYPE_EXPERT)) {
            mTitleView.setTitleText(getString(R.string.expert) + getString(R.string.introduce));
        } else {
            mTitleView.setTitleText(getString(R.string.soldier) + getString(R.string.introduce));
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.rl_container, getIntroduceFragment(mExpertType, mExpertId, mExpertName)).commit();
    }

    private IntroduceFragment getIntroduceFragment(String expertType, String expertId, String mExpertName) {
        IntroduceFragment expertIntroduceFragment;
        if (TextUtils.equals(mExpertType, TYPE_EXPERT)) {
            expertIntroduceFragment = new ExpertIntroduceFragment();
        } else {
            expertIntroduceFragment = new SoldierIntroduceFragment();
        }

        // The type is not put in the arguments, since the fragment's class already stands for it.
        Bundle args = new Bundle();
        args.putString(ARG_EXPERT_ID, expertId);
        args.putString(ARG_EXPERT_NAME, mExpertName);
        expertIntroduceFragment.setArguments(args);
        return expertIntroduceFragment;
    }
}
