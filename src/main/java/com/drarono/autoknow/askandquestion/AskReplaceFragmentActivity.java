/*
 * Hosts the lowest-price inquiry fragment. askPrice packs car and series details into an intent,
 * initData copies them into fields, and onCreate then builds AskPriceFragment from those fields
 * plus further extras read straight from the intent. Only the TAB_ASK_PICE type adds a fragment.
 * Any other type, including the -1 used when the extra is missing, leaves the container empty.
 */
package com.drarono.autoknow.askandquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.AskPriceFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;

/**
 * Class：AskReplaceFragmentActivity
 * Description：fragment的切换
 */
public class AskReplaceFragmentActivity extends BaseFragmentActivity{
	/** 询价*/
	public static final int TAB_ASK_PICE = 0;
	/** 商家官网*/
	public static final int TAB_DEALER_WEB = 3;
	/** 优惠信息*/
	public static final int TAB_DEALER_PROMOTION = 4;

	private TitleView mTitleView;
	
	/** 车系名称 */
	private String mSerialName;
	/** 车型名称 */
	private String mCarName;
	/** 车型ID */
	private String mCarId;
	/** 车系ID */
	private String mSerialId;
	/** 经销商id*/
	private String mDealerId;
	/** 短信报价*/
	private String mSmsprice;
	
	private AskPriceFragment mAskPriceFragment;
	
	/** 进入询价页面*/
	public static final String TYPE = "isbtnonclinck";

	public static void askPrice(Context context, String seriousName,String carname, String carid,String serialid) {
		Intent intent = new Intent(context, AskReplaceFragmentActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this screen be started from a Context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("carname", carname);
		// The series name is optional. When it is null the extra is left out, and the fragment
		// receives null for "name".
		if (seriousName != null) {
			intent.putExtra("name", seriousName);
		}
		intent.putExtra("carid", carid);
		intent.putExtra("isFromRank", "1");
		intent.putExtra("serialid", serialid);
		intent.putExtra(TYPE, TAB_ASK_PICE);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate and reads mTitleView and the fields set by initView and
		// initData, so those must already be filled when it is called.
		changeByFragment(getIntent().getIntExtra(TYPE, -1));
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_ask_replace_fragment);
		mTitleView = (TitleView)findViewById(R.id.title_layout);
		// Since | binds weaker than ^, this evaluates as (SEARCH_NOMAL ^ SEARC_VIEW ^ RIGHT) |
		// TITLE.
		mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW ^ TitleView.RIGHT | TitleView.TITLE);
	}

	@Override
	public void initData() {
		mCarName = getIntent().getStringExtra("carname");
		
		mSerialName	=  getIntent().getStringExtra("name");
		mCarId = getIntent().getStringExtra("carid");
		mSerialId = getIntent().getStringExtra("serialid");
		mDealerId = getIntent().getStringExtra("dealerid");
		mSmsprice = getIntent().getStringExtra("smsprice");
	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void changeByFragment(int mType){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(mType == TAB_ASK_PICE){
			mAskPriceFragment = new AskPriceFragment();
			mTitleView.setTitleText("咨询最低价");
			mAskPriceFragment.setContext(AskReplaceFragmentActivity.this);
			Bundle bundle = new Bundle();
			bundle.putString("carid", mCarId);
			bundle.putString("carname", mCarName);
			bundle.putString("name", mSerialName);
			bundle.putString("serialid", mSerialId);
			// dealers, serialflag, flag, isFromRank and img are not held in fields but read from
			// the intent here, so a missing extra arrives as null.
			bundle.putStringArrayList("dealers", getIntent().getStringArrayListExtra("dealers"));
			bundle.putString("dealerid", mDealerId);
			bundle.putString("smsprice", mSmsprice);
			bundle.putString("serialflag", getIntent().getStringExtra("serialflag"));
			bundle.putString("flag", getIntent().getStringExtra("flag"));
			bundle.putString("isFromRank", getIntent().getStringExtra("isFromRank"));
			bundle.putString("img", getIntent().getStringExtra("img"));
			mAskPriceFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.fragment_container, mAskPriceFragment);
		}
		// commitAllowingStateLoss commits even after the activity state was saved; the cost is
		// that this change can be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
}
