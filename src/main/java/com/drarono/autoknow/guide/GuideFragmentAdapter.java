/*
 * Supplies the intro pager with four GuideFragment pages, each built from its position and one of
 * four background drawables.
 */
package com.drarono.autoknow.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drarono.autoknow.R;

public class GuideFragmentAdapter extends FragmentPagerAdapter {


    /**
     * The page count reported to the pager; it must match the number of cases handled in getItem.
     */
    private int NUMS=4;
    public GuideFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return GuideFragment.newInstance(position,R.drawable.bg_guide_1);
            case 1:
                return GuideFragment.newInstance(position,R.drawable.bg_guide_2);
            case 2:
                return GuideFragment.newInstance(position,R.drawable.bg_guide_3);
            case 3:
                return GuideFragment.newInstance(position,R.drawable.bg_guide_4);
        }

        // Positions outside 0 to 3 fall through to null.
        return null;
    }

    @Override
    public int getCount() {
        return NUMS;
    }
}
