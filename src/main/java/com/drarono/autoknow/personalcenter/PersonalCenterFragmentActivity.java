/*
 * Hosts the user's own answers, questions and same-questions lists as fragments swapped into one
 * container, chosen by a radio group. initData reads the IS_MORE extra (TAB_USER_ASK 3,
 * TAB_USER_REPLY 4, TAB_USER_SAME_QUESTION 5), checks the matching radio button and loads its
 * fragment. Later taps on a radio button go through onClick to the same changeFragmentByType.
 * rg_columns and mTitleView come from initView, so initView must run before initData.
 */
package com.drarono.autoknow.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.personalcenter.fragment.UserAskFragment;
import com.drarono.autoknow.personalcenter.fragment.UserReplyFragment;
import com.drarono.autoknow.personalcenter.fragment.UserSameQuestionFragment;

/**
 * 用户信息Fragmt
 */
public class PersonalCenterFragmentActivity extends BaseFragmentActivity {

	public static final String IS_MORE = "ismore";

	private TitleView mTitleView;
	private RadioGroup rg_columns;

	private UserAskFragment mAskFragment;
	private UserReplyFragment mMreplyFragment;
	private UserSameQuestionFragment mSameQuestionFragment;
	/**
	 * Holds the tab from the starting intent; it is not updated when the user switches tabs.
	 */
	private int mLasTab;

	public static final int TAB_USER_ASK = 3;
	public static final int TAB_USER_REPLY = 4;
	public static final int TAB_USER_SAME_QUESTION = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_more_fragment);
		mTitleView = (TitleView) findViewById(R.id.title_layout);
		// Java binds ^ tighter than |, so this is TITLE joined with SEARCH_NOMAL with its
		// SEARC_VIEW bits flipped.
		mTitleView.setLayoutFlag(TitleView.TITLE | TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW);

		rg_columns = (RadioGroup) findViewById(R.id.rg_columns);
	}

	@Override
	public void initData() {
		// With no extra the value is -1, no case matches, and the container stays empty until a
		// tab is tapped.
		mLasTab = getIntent().getIntExtra(IS_MORE, -1);
		changeRadioButton(mLasTab);
	}

	@Override
	public void setEventListener() {
		findViewById(R.id.radio_my_answer).setOnClickListener(this);
		findViewById(R.id.radio_my_question).setOnClickListener(this);
		findViewById(R.id.radio_my_same_question).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		changeFragmentByType(v.getId());
	}

	private void changeRadioButton(int mType) {
		switch (mType) {
		case TAB_USER_REPLY:
			// check() does not fire the buttons' click listeners, so the fragment is loaded
			// explicitly.
			rg_columns.check(R.id.radio_my_answer);
			changeFragmentByType(R.id.radio_my_answer);
			break;
		case TAB_USER_ASK:
			rg_columns.check(R.id.radio_my_question);
			changeFragmentByType(R.id.radio_my_question);
			break;
		case TAB_USER_SAME_QUESTION:
			rg_columns.check(R.id.radio_my_same_question);
			changeFragmentByType(R.id.radio_my_same_question);
			break;

		default:
			break;
		}
	}

	/**
	 * Each tap builds a new fragment and replaces the container's content, using the fragment's
	 * class name as its tag, so tapping the current tab reloads it; ids other than the three
	 * buttons do nothing.
	 */
	private void changeFragmentByType(int checkedId) {
		switch (checkedId) {
		case R.id.radio_my_answer:
			mTitleView.setTitleText("我答的");
			mMreplyFragment = new UserReplyFragment();
			mTitleView.setOnRightVisable(false);
			replaceFragment(R.id.fragment_container, mMreplyFragment, mMreplyFragment.getClass().getSimpleName());
			break;
		case R.id.radio_my_question:
			mTitleView.setTitleText("我的提问");
			mAskFragment = new UserAskFragment();
			mTitleView.setOnRightVisable(false);
			replaceFragment(R.id.fragment_container, mAskFragment, mAskFragment.getClass().getSimpleName());
			break;
		case R.id.radio_my_same_question:
			mTitleView.setTitleText("我的同问");
			mSameQuestionFragment = new UserSameQuestionFragment();
			mTitleView.setOnRightVisable(false);
			replaceFragment(R.id.fragment_container, mSameQuestionFragment, mSameQuestionFragment.getClass().getSimpleName());
			break;

		default:
			break;
		}
	}

}
