/*
 * Shows a swipeable intro whose page count comes from GuideFragmentAdapter, with one indicator dot
 * per page and a car animation that follows the swipe. initView must run before initData, which
 * builds the adapter and the dots that the listeners registered in setEventListener later read.
 * The start button appears only on the last page and opens the main screen or the login guide,
 * depending on login state.
 */
package com.drarono.autoknow.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.CarAnimView;

public class GuideActivity extends BaseFragmentActivity {

	private ViewPager mPager;
	private LinearLayout mDotsLayout;
	private GuideFragmentAdapter adapter;
	private View btn_go_start;
	private CarAnimView iv_car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_guide);
		mPager = (ViewPager)findViewById(R.id.guide_viewpager);
		mDotsLayout = (LinearLayout)findViewById(R.id.guide_dots);
		btn_go_start = findViewById(R.id.btn_go_start);
		iv_car = (CarAnimView)findViewById(R.id.iv_car);
	}

	@Override
	public void initData() {
		adapter = new GuideFragmentAdapter(getSupportFragmentManager());
		// One dot is inflated per page, so dot index i always matches page index i.
		initDots(adapter.getCount());
		mPager.setAdapter(adapter);
	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Selects only the dot at the chosen position and clears the rest, so exactly one
				// dot stays highlighted.
				for(int i = 0;i<mDotsLayout.getChildCount();i++){
					if(i==position)
						mDotsLayout.getChildAt(i).setSelected(true);
					else
						mDotsLayout.getChildAt(i).setSelected(false);
				}
				// With 4 pages the button shows only at position 3, and it hides again if the user
				// swipes back.
				if(position ==adapter.getCount()-1){
					btn_go_start.setVisibility(View.VISIBLE);
				}else{
					btn_go_start.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Forwards every scroll step, together with the total page count, to the car view.
				iv_car.onPageScrolled(adapter.getCount(),position,positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		btn_go_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = null;
				if(ToolBox.isLogin()){
					in = new Intent(GuideActivity.this,MainActivity.class);
				}else{
					in = new Intent(GuideActivity.this,GuideLoginActivity.class);
				}
				startActivity(in);
				// Finishes the guide so that pressing back on the next screen does not return to
				// it.
				GuideActivity.this.finish();
			}
		});
	}

	private void initDots(int count){
		for(int j = 0;j<count;j++){
			mDotsLayout.addView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dot, null));
		}
		// Highlights the first dot because the pager opens on page 0; this needs count to be at
		// least 1.
		mDotsLayout.getChildAt(0).setSelected(true);
	}
}
