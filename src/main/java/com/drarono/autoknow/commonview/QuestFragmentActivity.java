/*
 * Hosts one of two screens chosen by the int "isfrom" extra: 0 shows the ask form with a "完成"
 * title button that calls the fragment's commitContext, and 1 shows the reputation report for the
 * "serialid" extra. initView reads the extras and builds the title before changeFragmentByType
 * adds the fragment, because the ask case uses the title view and mBundle. Any other value,
 * including the default -1, adds no fragment and commits an empty transaction.
 */
package com.drarono.autoknow.commonview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.KouBeiFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.fragment.AskNetFriendFragment;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;

public class QuestFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    public final static String IS_FROM = "isfrom";

    public final static String IS_FROM_ASK = "from_ask";

    private static final String TAG = "QuestFragmentActivity";

    public static final int TAB_ASK_FRIEND = 0;

    public static final int TAB_REPULATION = 1;

    /**
     * Holds the screen type from the "isfrom" extra; onClick reads it again to decide whether a
     * submit applies.
     */
    private int mLastTab = -1;

    private TitleView mTitleView;

    private Context mContext;

    private String mExpertName;

    private Bundle mBundle;

    private AskNetFriendFragment mAskNetFriendFragment;

    private KouBeiFragment mRepulationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Calls super a second time with a copy of the configuration whose orientation is set to
     * portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// 强制为竖屏
    	super.onConfigurationChanged(newConfig);
        Configuration config = new Configuration(newConfig);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        newConfig.setTo(config);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView() {
        setContentView(R.layout.view_quest_fragment);
        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.setLayoutFlag(TitleView.TITLE_NOMAL | TitleView.BACK);
        // The default of -1 matches neither tab constant.
        mLastTab = getIntent().getIntExtra(QuestFragmentActivity.IS_FROM, -1);
        mBundle = getIntent().getBundleExtra("bitmapbundle");
        mContext = this;
        // Only the ask form gets the right title button, so the title layout flags are widened to
        // include RIGHT here.
        if (mLastTab == TAB_ASK_FRIEND) {
            mTitleView.setRightBtn("完成", new OnClickCallBack() {
                @Override
                public void onClick() {
                	MobclickAgent.onEvent(mContext, "ask_submit");// 提交问题
                    mAskNetFriendFragment.commitContext();
                }

				@Override
				public void onCancel() {
				}
            });
            mTitleView.setLayoutFlag(TitleView.TITLE_NOMAL | TitleView.RIGHT | TitleView.BACK);
        }
        changeFragmentByType(mLastTab);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initNetData() {
    }

    @Override
    public void setEventListener() {
    }

    private void changeFragmentByType(int mType) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (mType) {
            case TAB_ASK_FRIEND:
            	mTitleView.setTitleText("向网友提问");
                mExpertName = getIntent().getStringExtra("arg_expert_name");
                // A non-empty expert name replaces the generic title, for example "X" gives
                // "向X提问".
                if(!TextUtils.isEmpty(mExpertName)) {
                    mTitleView.setTitleText("向" + mExpertName + "提问");
                }
                mAskNetFriendFragment = new AskNetFriendFragment();
                mAskNetFriendFragment.setQuestStr(getIntent().getStringExtra("queststr"));
                // The application-held intent is passed on only together with the bitmap bundle
                // and is then cleared on the application, so a later screen won't pick it up a
                // second time.
                if (mBundle != null) {
                    mAskNetFriendFragment.setBundle(mBundle);
                    mAskNetFriendFragment.setIntent(((AutoKnowApplication) getApplication()).getIntent());
                    ((AutoKnowApplication) getApplication()).setIntent(null);
                }
                mAskNetFriendFragment.setContext(this);
                ft.replace(R.id.fragment_content, mAskNetFriendFragment);
                break;
            case TAB_REPULATION:
            	mTitleView.setTitleText("口碑报告");
            	// The report fragment receives its series id through its arguments bundle, not
            	// through a setter.
            	Bundle bundle = new Bundle();
        		bundle.putString("serialid", getIntent().getStringExtra("serialid"));
            	
                mRepulationFragment = new KouBeiFragment();
                mRepulationFragment.setArguments(bundle);
                ft.replace(R.id.fragment_content, mRepulationFragment);
            default:
                break;
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_right_button:
                // The null check guards a click on the right button when the ask form was never
                // created.
                if (mLastTab == TAB_ASK_FRIEND && mAskNetFriendFragment != null){
                	MobclickAgent.onEvent(mContext, "answer_submit");// 发送问题
                    mAskNetFriendFragment.commitContext();
                }
                break;
            default:
                break;
        }
    }
}
