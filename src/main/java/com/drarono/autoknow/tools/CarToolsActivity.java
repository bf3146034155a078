/*
 * Menu of three car tools. Each button logs its own analytics event through MobclickAgent, then
 * opens CarToolsFragmentActivity with a CAR_TOOLS extra naming the tool fragment to show.
 */
package com.drarono.autoknow.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.title.TitleView;

public class CarToolsActivity extends BaseActivity implements View.OnClickListener {
	 private static final String TAG="CarToolsActivity";
	 private TitleView mTitleView;
	 private View mComPareBtn;
	 private View mCulatorBtn;
	 private View mApplyBtn;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {

	  super.onCreate(savedInstanceState);
	 }
	@Override
	public void initView() {
		setContentView(R.layout.view_cartools);
		mTitleView = (TitleView)findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE);
		mTitleView.setTitleText("工具");
		mComPareBtn=findViewById(R.id.car_tools_compare);
	    mCulatorBtn=findViewById(R.id.car_tools_culator);
	    mApplyBtn=findViewById(R.id.car_tools_apply);
	}
	@Override
	public void initData() {
	}
	@Override
	public void initNetData() {
		
	}
	@Override
	public void setEventListener() {
		mComPareBtn.setOnClickListener(this);
		mCulatorBtn.setOnClickListener(this);
		mApplyBtn.setOnClickListener(this);
	}

	 @Override
	 public void onClick(View v) {
		 // One intent serves all three buttons; only the CAR_TOOLS extra set in the switch
		 // differs. The target treats a missing extra as 0, which is the calculator.
		 Intent intent=new Intent(this,CarToolsFragmentActivity.class);
	  switch(v.getId()){
	  case R.id.car_tools_compare:
		  MobclickAgent.onEvent(this,"tool_compare");
		  intent.putExtra(CarToolsFragmentActivity.CAR_TOOLS, CarToolsFragmentActivity.TAB_ADD_COMPARE);
	  break;
	  case R.id.car_tools_culator:
		  MobclickAgent.onEvent(this,"tool_counter");
		  intent.putExtra(CarToolsFragmentActivity.CAR_TOOLS, CarToolsFragmentActivity.TAB_CAULATION);
	  break;
	  case R.id.car_tools_apply:
		  MobclickAgent.onEvent(this,"tool_number");
		  intent.putExtra(CarToolsFragmentActivity.CAR_TOOLS, CarToolsFragmentActivity.TAB_APPLYNUMBER);
	  break;
	  }
	  startActivity(intent);
	 }
}
