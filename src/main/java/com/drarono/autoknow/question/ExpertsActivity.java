/*
 * Lists the experts of one car series. initData requires non-empty brand name and series id extras
 * and throws IllegalArgumentException during startup when either is missing. It then titles the
 * screen with the brand name followed by the expert string and puts an ExpertsFragment built for
 * the series id into rl_container.
 */
package com.drarono.autoknow.question;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.question.fragment.ExpertsFragment;

/**
 * 咨询专家列表界面
 */
public class ExpertsActivity extends BaseFragmentActivity {

    public static final String ARG_BRAND_NAME = "arg_brand_name";
    public String TAG = getClass().getSimpleName();
    public static final String ARG_SERIES_ID = "arg_series_id";
    public static final String ARG_BRAND_ID = "arg_brand_id";
    private TitleView mTitleView;
    private RelativeLayout rl_container;
    private String mBrandName;
    private String mSeriesId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_experts);
        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.setLayoutFlag((TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW) | TitleView.TITLE);
        mTitleView.setRightBtnVisable(false);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
    }

    @Override
    public void initData() {

        mBrandName = getIntent().getStringExtra(ARG_BRAND_NAME);
        mSeriesId = getIntent().getStringExtra(ARG_SERIES_ID);

        // These checks run after the activity has started, so a bad intent fails here rather than
        // at the caller.
        if (TextUtils.isEmpty(mBrandName)) {
            throw new IllegalArgumentException("please,put ARG_BRAND_NAME to Intent");
        }

        if (TextUtils.isEmpty(mSeriesId)) {
            throw new IllegalArgumentException("please,put ARG_SERIES_ID to Intent");
        }

        // For example, a brand name "X" gives the title "X" followed by the text of
        // R.string.expert.
        mTitleView.setTitleText(mBrandName + getString(R.string.expert));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment experts = new ExpertsFragment(mSeriesId);
        // rl_container's id is the same container id that the layout declares.
        fragmentTransaction.replace(rl_container.getId(), experts);
        fragmentTransaction.commit();
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }
}
