/*
 * Hosts the answer screen, where four radio buttons switch a single fragment container between the
 * asked-me, new-question, zero-answer and system-recommended question lists. The first tab comes
 * from the IS_MORE extra, which carries a radio button id, and onClick passes the clicked button's
 * id through the same changeFragmentByType. onResume decides from login state and user type
 * whether the tab bar is shown.
 */
package com.drarono.autoknow.askandquestion;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.fragment.AnswerQuestFragment;
import com.drarono.autoknow.askandquestion.fragment.AskMeQuestionFragment;
import com.drarono.autoknow.askandquestion.fragment.BrokeZeroAnswerFragment;
import com.drarono.autoknow.askandquestion.fragment.SystemRecommendQuestionFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

public class MyAnsweFragmentActivity extends BaseFragmentActivity{

	/**
	 * Intent extra key holding the id of the radio button to open on; a missing extra gives 0,
	 * which falls to the default tab.
	 */
	public static final String IS_MORE="ismore";
	private int tab_id;
	//Fragment切换
	private AnswerQuestFragment mAnswerQuestFragment;//待回答
	private BrokeZeroAnswerFragment mBrokeZeroAnswerFragment;//零问答
	private SystemRecommendQuestionFragment mSystemRecommendQuestionFragment;//系统推荐
	private AskMeQuestionFragment mAskMeQuestionFragment;//问我的

	private TitleView mTitleView;
	private RadioGroup rg_columns;
	private RadioButton radio_ask_me,radio_new_question,radio_broke_zero,radio_system_recommend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void initView() {
		setContentView(R.layout.view_quest_fragment);
		mTitleView = (TitleView)findViewById(R.id.title_layout);
		mTitleView.setTitleText("我要回答");
		// ^ binds tighter than |, so the three flags are XORed together and TITLE is then ORed in.
		mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW ^ TitleView.RIGHT | TitleView.TITLE);
		rg_columns=(RadioGroup)findViewById(R.id.rg_columns);
		radio_ask_me = (RadioButton)findViewById(R.id.radio_ask_me);
		radio_new_question = (RadioButton)findViewById(R.id.radio_new_question);
		radio_broke_zero = (RadioButton)findViewById(R.id.radio_broke_zero);
		radio_system_recommend = (RadioButton)findViewById(R.id.radio_system_recommend);
	
	}

	@Override
	public void initData() {
		// changeFragmentByType reads the radio button fields, so this must run after initView has
		// looked them up.
		tab_id = getIntent().getIntExtra(IS_MORE, 0);
		changeFragmentByType(tab_id);
	
	}

	@Override
	public void setEventListener() {
		radio_ask_me.setOnClickListener(this);
		radio_new_question.setOnClickListener(this);
		radio_broke_zero.setOnClickListener(this);
		radio_system_recommend.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(ToolBox.isLogin()){
			int userType = AutoKnowUserInfoPreferenceUtil.getUserType();
			// Type 3 leaves the bar as the layout sets it; type 4 also loses the system-recommend
			// tab, and nothing here shows that tab again.
			if(userType != 3){
				rg_columns.setVisibility(View.VISIBLE);
				if(userType == 4){
					radio_system_recommend.setVisibility(View.GONE);
				}
			}
		}else{
			rg_columns.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if( v instanceof RadioButton){
			changeFragmentByType(v.getId());
		}
	}
	/**
	 * Each switch builds a fresh fragment and replaces the container, tagging it with the class's
	 * simple name; the fields keep only the latest instance.
	 */
	private void changeFragmentByType(int checkedId){
		switch (checkedId) {
		case R.id.radio_ask_me:
			mAskMeQuestionFragment = new AskMeQuestionFragment();
			replaceFragment(R.id.fragment_content, mAskMeQuestionFragment, mAskMeQuestionFragment.getClass().getSimpleName());
			radio_ask_me.setChecked(true);
			break;
		case R.id.radio_system_recommend:
			mSystemRecommendQuestionFragment = new SystemRecommendQuestionFragment();
			replaceFragment(R.id.fragment_content, mSystemRecommendQuestionFragment, mSystemRecommendQuestionFragment.getClass().getSimpleName());
			radio_system_recommend.setChecked(true);
			break;
		case R.id.radio_new_question:
			mAnswerQuestFragment = new AnswerQuestFragment();
			replaceFragment(R.id.fragment_content, mAnswerQuestFragment, mAnswerQuestFragment.getClass().getSimpleName());
			radio_new_question.setChecked(true);
			break;
		case R.id.radio_broke_zero:
			mBrokeZeroAnswerFragment = new BrokeZeroAnswerFragment();
			replaceFragment(R.id.fragment_content, mBrokeZeroAnswerFragment, mBrokeZeroAnswerFragment.getClass().getSimpleName());
			radio_broke_zero.setChecked(true);
			break;
		default:
			// Unknown ids recurse with the new-question id, which its own case handles, so the
			// recursion ends after one step.
			changeFragmentByType(radio_new_question.getId());
			radio_new_question.setChecked(true);
			break;
		}
	}
}
