/*
 * Single-page host that shows one settings fragment chosen by an int extra. initView sets the
 * layout and the title bar. initData then reads the extra and calls changeFragmentByType, which
 * swaps the fragment and the title together. Callers such as SettingActivity pass one of the TAB_
 * constants under SETTING_REGISTEER.
 */
package com.drarono.autoknow.personalcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.ProvinceFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.personalcenter.fragment.AboutFragment;
import com.drarono.autoknow.personalcenter.fragment.MobileNetFragment;
import com.drarono.autoknow.personalcenter.fragment.RegisterFragment;

public class SettingFragmentActivity extends BaseFragmentActivity {


    /** 关于fragment */
    public static final int TAB_ABOUT = 0;

    /** 手机网络fragment */
    public static final int TAB_MOBILE_NET = 1;
 
    /** 注册Fragment */
    public static final int TAB_REGISTER = 2;
    
    /** 省份列表Fragment */
    public static final int TAB_PROVINCE = 3;

    /** 区分调用fragment注册的页面 */
    public static final String SETTING_REGISTEER = "settingregister";

    
    /**
     * Tab read from the launching intent; it is TAB_ABOUT when the extra is absent.
     */
    private int mLasTab;
    private TitleView mTitleView ;

    private AboutFragment mAboutFragment;
    private MobileNetFragment mNetFragment;
    private RegisterFragment mRegisterFragment;
    private ProvinceFragment mProvinceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public void initView() {
		setContentView(R.layout.view_more_fragment);
		mTitleView = (TitleView) findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE | TitleView.SEARCH_NOMAL
				^ TitleView.SEARC_VIEW ^ TitleView.RIGHT);
		
	}

	@Override
	public void initData() {
		// With no extra the about page is shown; SettingActivity, for example, sends TAB_ABOUT (0)
		// explicitly.
		mLasTab = getIntent().getIntExtra(SETTING_REGISTEER, TAB_ABOUT);
		changeFragmentByType(mLasTab);
		
	}

	@Override
	public void initNetData() {
		
	}

	@Override
	public void setEventListener() {
		
	}

	/** 根据标签类型改变fragment和标题 */
    private void changeFragmentByType(int mType) {
        // Each call builds a new fragment and replaces whatever is in fragment_container. The
        // transaction is not added to the back stack, so Back leaves the activity.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (mType) {
            case TAB_ABOUT:
            	mAboutFragment = new AboutFragment();
                fragmentTransaction.replace(R.id.fragment_container, mAboutFragment);
                mTitleView.setTitleText("关于");
                break;
            case TAB_MOBILE_NET:
            	mNetFragment = new MobileNetFragment();
                fragmentTransaction.replace(R.id.fragment_container, mNetFragment);
                mTitleView.setTitleText("示例网");
                break;
            case TAB_REGISTER:
            	mRegisterFragment = new RegisterFragment();
                fragmentTransaction.replace(R.id.fragment_container, mRegisterFragment);
                mTitleView.setTitleText("注册新用户");
                break;
            case TAB_PROVINCE:
            	mProvinceFragment = new ProvinceFragment();
                fragmentTransaction.replace(R.id.fragment_container, mProvinceFragment);
                mTitleView.setTitleText("选择城市");
                break;
            // An unrecognised type commits an empty transaction, leaving the container empty and
            // the title unchanged.
            default:
                break;
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved, at the cost of losing this change if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
 
    
}
