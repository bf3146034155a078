/*
 * Opens a full-screen window with no title bar that holds one fragment. The fragment is chosen by
 * the int extra under FULL_SCREEN, and TAB_PICTURE is used when the extra is absent. The picture
 * fragment gets the "imageUrl" extra as its argument, and the price message fragment gets no
 * arguments.
 */
package com.drarono.autoknow.commonview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.PriceMessageFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.fragment.PictureFragment;

public class FullScreeenFragmentActivity extends BaseFragmentActivity{
    private PictureFragment mPictureFragment;
    private PriceMessageFragment mPriceMessageFragment;
    public static final String FULL_SCREEN = "fullscreen";
    public static final int TAB_PICTURE = 0;
    public static final int TAB_PIRCEMESSAGE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initView() {
        // Must run before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_tools_car);
        int intExtra = getIntent().getIntExtra(FULL_SCREEN,TAB_PICTURE);
        changeFragmentByType(intExtra);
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

    private void changeFragmentByType(int tabPirce) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A value other than the two tab constants replaces nothing, so the container stays empty.
        switch (tabPirce) {
            case TAB_PICTURE:
                mPictureFragment = new PictureFragment();
                Bundle bundle = new Bundle();
                // Copies the caller's "imageUrl" extra into the fragment's arguments under the
                // same key.
                bundle.putString("imageUrl",getIntent().getStringExtra("imageUrl"));
                mPictureFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container, mPictureFragment);
                break;
            case TAB_PIRCEMESSAGE:
                mPriceMessageFragment = new PriceMessageFragment();
                fragmentTransaction.replace(R.id.fragment_container, mPriceMessageFragment);
                break;
        }
        // Commits even if the activity state has already been saved, accepting that the change may
        // be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
