/*
 * Lets the user pick a car model and then view its price or parameter page in the same screen. The
 * layout holds a chooser pane (cartype_view) and a detail pane (sub_view), and the code shows one
 * while hiding the other. A ChooseCarTypeEvent from EventBus reaches onEvent, which passes the
 * chosen id and name to showPriceFragment; that puts a PriceOrParameterFragment into sub_fragment
 * and swaps the panes. The back key and the detail title's back button both go through back(),
 * which returns to the chooser pane or closes the activity.
 */
package com.drarono.autoknow.question;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.PriceOrParameterFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.fragment.AllCarTypeFragment2;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 类描述：选择车款界面
 *
 */
public class CarTypeListActivity extends BaseFragmentActivity{
    public static final int CAR_TYPE_LIST_ACTIVITY = 0x10;

    /**从父界面传递过来的*/
    private int mCarType;

    /**从父界面传递过来的屏幕方向*/
    private int orientation;

    /**从父界面传递过来的*/
    private String carid;

    /**父界面*/
    private View mCarTypeView;
    /**子界面*/
    private View mSubView;

    private TitleView mCarTitleView;
    private TitleView mSearchTitleView;

    private PriceOrParameterFragment mPriceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so the bus stops holding this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);

        setContentView(R.layout.view_car_type);

        mCarTypeView = (View) findViewById(R.id.cartype_view);
        mSubView = (View) findViewById(R.id.sub_view);
        mCarTitleView = (TitleView) findViewById(R.id.sub_title_layout);
        mSearchTitleView = (TitleView) findViewById(R.id.search_title_layout);
        mSearchTitleView.setTitleText("选择车款");
        // The XORs flip the SEARC_VIEW and RIGHT bits of SEARCH_NOMAL, clearing them where
        // SEARCH_NOMAL has them set, and the OR then adds TITLE.
        mSearchTitleView.setLayoutFlag((TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW ^ TitleView.RIGHT) | TitleView.TITLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {

        // Defaults to 0 when the caller gave no "cartype"; the value is handed on to the price
        // fragment.
        mCarType = getIntent().getIntExtra("cartype", 0);
        orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Null when the extra is absent; passed to the fragment as it is.
        carid = getIntent().getStringExtra("carid");

        // The screen is locked to portrait here whatever the "orientation" extra holds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }


    /** 显示参数配置或者PK参数界面 */
    public void showPriceFragment(String carId,String allAliasName) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // A new fragment is built on every choice and replaces whatever sits in sub_fragment.
        mPriceFragment = new PriceOrParameterFragment();
        mPriceFragment.setDataToParmar(carId, 3);
        mPriceFragment.setIsReturn(true);

        // This second overload adds the extras read in initData and the chosen display name.
        mPriceFragment.setDataToParmar(mCarType, allAliasName, carid);

        mPriceFragment.setShowBottomBar(false);

        fragmentTransaction.replace(R.id.sub_fragment, mPriceFragment);
        fragmentTransaction.commit();

        // The back button calls the same back() as the hardware key, so both leave the detail pane
        // the same way.
        mCarTitleView.setLayoutFlag(TitleView.TITLE | TitleView.BACK);
        mCarTitleView.setBackBtn(new OnClickCallBack() {
            @Override
            public void onClick() {
                back();
            }

            @Override
            public void onCancel() {

            }
        });

        mCarTitleView.setTitleText(allAliasName);

        // back() decides its path from this visibility, so the panes must be swapped after the
        // fragment is placed.
        mSubView.setVisibility(View.VISIBLE);
        mCarTypeView.setVisibility(View.GONE);
    }

    /**显示选择车款界面*/
    public void showCarTypeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Depends on mPriceFragment having been set by showPriceFragment.
        fragmentTransaction.remove(mPriceFragment);
        fragmentTransaction.commit();

        mSubView.setVisibility(View.GONE);
        mCarTypeView.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean click;
        // Back is sent to back() and super is skipped, so the default back handling in
        // super.onKeyDown does not run; other keys go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            click = false;
        } else {
            click = super.onKeyDown(keyCode, event);
        }
        return click;
    }


    private void back() {
        if (mSubView.getVisibility() == View.VISIBLE) {
            showCarTypeFragment();
        } else {
            this.finish();
        }
    }

    /**
     * Called by EventBus on the posting thread for each ChooseCarTypeEvent; seriousID becomes the
     * car id and name becomes the detail pane's title.
     */
    public void onEvent(AllCarTypeFragment2.ChooseCarTypeEvent event) {
        showPriceFragment(event.seriousID,event.name);
    }
}
