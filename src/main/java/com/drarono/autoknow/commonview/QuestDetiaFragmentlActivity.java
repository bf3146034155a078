/*
 * Shows one question's detail and lets the user either add to their own unsolved question or
 * answer someone else's. initData fetches the detail into mResult, and handNetResult swaps a
 * fragment into the container according to the result (no network, no data, resolved, own
 * question, other's question) while setting mTypeId. The bottom button checks the text, shows a
 * blocking progress dialog and submits through commitQuest; its callbacks dismiss the dialog and,
 * on success, refetch the detail and drop the saved draft. Once setAllowedHide(true) has been
 * called, vertical drags slide the title and footer out of view and back in.
 */
package com.drarono.autoknow.commonview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Toast;

import cn.safetrip.edog.net.NetException;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.fragment.NoDataFragment;
import com.drarono.autoknow.commonview.fragment.NoNetFragment;
import com.drarono.autoknow.commonview.fragment.ResolvedQuestFragment;
import com.drarono.autoknow.commonview.fragment.UnsolvedQuestFragment;
import com.drarono.autoknow.commonview.fragment.UnsolvedUserFragment;
import com.drarono.autoknow.commonview.model.NetResult;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.model.BF;
import com.drarono.autoknow.model.BF2;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.net.controller.AccountController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.T;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

import java.util.Map;

public class QuestDetiaFragmentlActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra key with the same string as QuestFragmentActivity.IS_FROM, so the value put here
	 * selects that activity's tab.
	 */
	public final static String IS_FROM = "isfrom";

	public static final int TAB_USER_DETIAL = 0;
	public static final int TAB_RESOLVED = 1;
	public static final int TAB_NO_ASK = 2;
	public static final int TAB_USER_MESSASGE = 3;

	/**
	 * Compared against QuestionDetail.Status; a question with this status counts as resolved,
	 * which selects the resolved fragment and keeps the footer hidden.
	 */
	public static final int SUCCESS = 2;

	private String TAG = "QuestDetialActivity";
	private Context mContext;
	private TitleView mTitleView;
	private EditText mQuestEditText;
	private Button mQuestBottomButton;
	/**
	 * Last fetched detail, shared by the fetch, the rendering in onResume and handNetResult, the
	 * footer animations and the answer submission; it stays null until a fetch succeeds.
	 */
	private QuestionDetail mResult;
	private View mLoadingView;
	private LinearLayout fragmentContainer;
	private Scroller mScroller;
	private ProgressDialog mProgressDialog;
	/**
	 * Chooses the submit request in onClick and commitQuest; only handNetResult's two unsolved
	 * branches assign it, so it keeps its default of TAB_USER_DETIAL otherwise.
	 */
	private int mTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_quest_detial);
		mScroller = new Scroller(this, new AccelerateDecelerateInterpolator());
		mContext = this;
		mTitleView = (TitleView) findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE_NOMAL | TitleView.RIGHT
				| TitleView.BACK);
		mTitleView.setTitleText("问答详情");
		// Logged-out users get the ask screen intent routed through UserFragmentActivity.open;
		// logged-in users go straight to it via quest().
		mTitleView.setRightBtn("提问", new OnClickCallBack() {
			@Override
			public void onClick() {
				MobclickAgent.onEvent(mContext, "detail_ask");
				if (!ToolBox.isLogin()) {
					Intent intent = new Intent(mContext,
							QuestFragmentActivity.class);
					intent.putExtra(IS_FROM, 0);
					intent.putExtra("queststr", "");
					UserFragmentActivity.open(mContext, intent, 1);
				} else {
					quest();
				}
			}

			@Override
			public void onCancel() {
			}
		});
		mQuestEditText = (EditText) findViewById(R.id.quest_detial_center_text);
		mQuestBottomButton = (Button) findViewById(R.id.quest_detial_button);
		this.mLoadingView = findViewById(R.id.search_result_loading);
		fragmentContainer = (LinearLayout) findViewById(R.id.fragment_content);
		// footView must be found here because the touch-driven animations use it.
		footView = (LinearLayout) findViewById(R.id.title_layout_bootom);
		initProgressDialog();
	}

	@Override
	public void initData() {
		mLoadingView.setVisibility(View.VISIBLE);
		// The question id comes from the "questid" extra; the same extra is reused for every
		// refetch after a submission.
		getNetData(getIntent().getStringExtra("questid"));
	}

	private void getNetData(final String qid) {
		doBack(new BF() {
			@Override
			public void doBack() {
				QuestionDetail qd;
				try {
					qd = APIS.doGetQuestionDetail("" + AutoKnowUserInfoPreferenceUtil.getUserId(), qid, 1);
					mResult = qd;
				} catch (NetException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void doMain() {
				mLoadingView.setVisibility(View.GONE);
				handNetResult(mResult);
			}
		});
	}

	@Override
	public void initNetData() {
	}

	@Override
	public void setEventListener() {
		mQuestBottomButton.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Re-renders the cached detail on every return to this screen, so the own-question check runs
	 * again, for example after the user logs in elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mResult != null) {
			handNetResult(mResult);
		}
	}

	/**
	 * 在dispatchTouchEvent中添加监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Drag tracking runs only after setAllowedHide(true); the default is false.
		if (!isAllowedHide)
			return super.dispatchTouchEvent(e);
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down the screen; mLastMotionY is updated on every
			// move, so the delta covers one event, not the whole drag.
			int detlaY = y - mLastMotionY;
			canScroll(detlaY);
			mLastMotionY = y;
			break;
		}
		return super.dispatchTouchEvent(e);
	}

	private static final int rate = 3;

	/**
	 * Needs at least 10 px in a single move event: from 500 to 485 gives -15 and hides the bars,
	 * while a slow drag of 5 px per event never toggles. isShow makes each direction animate only
	 * once until the other direction is seen.
	 */
	private void canScroll(int detalY) {
		if (Math.abs(detalY) >= 10) {
			if (detalY > 0) {
				if (!isShow) {
					isShow = true;
					doShowMenu(detalY);
				}
			} else if (detalY < 0) {
				if (isShow) {
					isShow = false;
					doHideMenu(detalY);
				}
			}
		}
	}

	private void doShowMenu(int delta) {
		this.mTitleView.showTitle();
		bottomIn();
	}

	private void doHideMenu(int delta) {
		this.mTitleView.hideTitle();
		bottomOut();
	}

	private Animation out;

	/**
	 * A resolved question has no footer, so it is hidden without animation; otherwise a 200 ms
	 * slide down by the footer's own height is built on first use and reused.
	 */
	private void bottomOut() {
		if (mResult != null && mResult.Status == SUCCESS) {
			footView.setVisibility(View.GONE);
		} else {
			if (null == out) {
				out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				out.setDuration(200);
			}
			// Clearing first stops a running slide-in so the two animations don't overlap.
			footView.clearAnimation();
			footView.startAnimation(out);
			footView.setVisibility(View.GONE);
		}
	}

	private Animation in;
	private LinearLayout footView;
	private boolean isShow = true;
	private int mLastMotionY;
	private boolean isAllowedHide = false;

	private void bottomIn() {
		if (mResult != null && mResult.Status == SUCCESS) {
			footView.setVisibility(View.GONE);
		} else {
			if (null == in) {
				in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				in.setDuration(200);
			}
			// Made visible before the slide-up starts so the animation can be seen.
			footView.setVisibility(View.VISIBLE);
			footView.clearAnimation();
			footView.startAnimation(in);
		}
	}

	public void setAllowedHide(boolean isAllowed) {
		this.isAllowedHide = isAllowed;
	}

	/**
	 * A spinner that can't be dismissed by the user; it is closed by the submit callbacks.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.loading_upload_txt));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	private void commitUserQuest(final String edit) {
		ToolBox.hideSoftKeyBoard(this);
		ToolBox.showDialog(this, mProgressDialog);
		commitQuest(edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quest_detial_button:
			// Logged-out users are sent to the user screen with layout type 1 and nothing is
			// submitted.
			if (!ToolBox.isLogin()) {
				Intent intent = new Intent(this, UserFragmentActivity.class);
				intent.putExtra("user_layout_type", 1);
				intent.putExtra("fromintent", "");
				startActivity(intent);
				return;
			} else {
				if (mTypeId == TAB_USER_DETIAL) {
					MobclickAgent.onEvent(this, "add_submit");
					// Trimmed text shorter than 6 characters is rejected with a message specific
					// to the tab, before the progress dialog appears.
					if (mQuestEditText.getText().toString().trim().length() < 6) {
						Toast.makeText(this, "您补充的问题字数不能少于6个字",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (mTypeId == TAB_NO_ASK) {
					MobclickAgent.onEvent(this, "answer_submit");
					if (mQuestEditText.getText().toString().trim().length() < 6) {
						Toast.makeText(this, "您回答的问题字数不能少于6个字",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				final String edit = mQuestEditText.getText().toString().trim();
				commitUserQuest(edit);
			}
			break;
		default:
			break;
		}
	}

	private void quest() {
		Intent intent = new Intent(this, QuestFragmentActivity.class);
		intent.putExtra(IS_FROM, 0);
		intent.putExtra("queststr", "");
		startActivity(intent);
	}

	/**
	 * A non-null map counts as success and a null one as a network error; code is ignored. On
	 * success the detail is fetched again and the saved draft key for this question is removed.
	 */
	public void hanldBtnClick(Map result, int code){
		ToolBox.dismissDialog(this, mProgressDialog);
		if (result != null) {
			Toast.makeText(QuestDetiaFragmentlActivity.this, "提交成功！",
					Toast.LENGTH_LONG).show();
			getNetData(getIntent().getStringExtra("questid"));
			mQuestEditText.setText("");
			if(mResult !=null){
				PreferenceTool.remove(getSavedKey());
				PreferenceTool.commit();
			}
		} else {
			Toast.makeText(QuestDetiaFragmentlActivity.this, "您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		}
	}

	public void commitQuest(final String text) {
		// Own question: the text is sent as an addition via subJoin with the account-store user
		// id.
		if (mTypeId == TAB_USER_DETIAL) {
			cancel();
			AccountController.subJoin(this, new DefaultHttpCallback<Map>() {

				@Override
				public void onReceive(Map result, int code) {
					hanldBtnClick(result, 0);
				}

			}, text, getIntent().getStringExtra("questid"),
					String.valueOf(AutoKnowUserInfoPreferenceUtil.getUserId()));
		} else if (mTypeId == TAB_NO_ASK) {
			cancel();
			// When the current user id equals the "userid" extra, the text also goes through
			// subJoin; otherwise it is posted as an answer to mResult.Id, which is non-null
			// because TAB_NO_ASK is only set after a detail has been rendered.
			if (TextUtils.equals(UserInfoPreferenceUtil.getUserId(),
					getIntent().getStringExtra("userid"))) {
				AccountController.subJoin(
						this,
						new DefaultHttpCallback<Map>() {

							@Override
							public void onReceive(Map result, int code) {
								hanldBtnClick(result, 0);
							}

						},
						text,
						getIntent().getStringExtra("questid"),
						UserInfoPreferenceUtil.getUserId());
			} else {
				doBack(new BF2<NetResult>() {
					@Override
					public NetResult doBack() {
						NetResult nr = APIS.addAnswer(mResult.Id, text, ""
								+ AutoKnowUserInfoPreferenceUtil.getUserId(),
								AutoKnowUserInfoPreferenceUtil.getUserName());
						return nr;
					}

					@Override
					public void doMain(NetResult t) {
						ToolBox.dismissDialog(QuestDetiaFragmentlActivity.this,
								mProgressDialog);
						if (t.IsSuccess) {
							T.showToast("提交成功！", 0);
							getNetData(getIntent().getStringExtra("questid"));
							mQuestEditText.setText("");
							if(mResult !=null){
								PreferenceTool.remove(getSavedKey());
								PreferenceTool.commit();
							}
						} else {
							// Failure shows the server's message followed by its error code, and
							// the draft and the text field are left unchanged.
							T.showToast(
									t.ErrorMessage + ", " + t.ErrorCode, 0);
						}
					}
				});
			}

		}
	}

	/**
	 * Callers check that mResult is non-null first; for Id "123" this yields "sp_quest_edit_123".
	 */
	private String getSavedKey(){
		return "sp_quest_edit_" + mResult.Id;
	}
	
	/**
	 * The parameter shadows the field of the same name. Checks run in order: null, then empty Id,
	 * then resolved status, then ownership, so a resolved question never reaches the ownership
	 * test.
	 */
	private void handNetResult(final QuestionDetail mResult) {
		// 注意：这里设置将要跳转的条件-问题是否已经解决
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (mResult == null) {
			// 没有网络，展示无网络的界面
			NoNetFragment mNetFragment = new NoNetFragment();
			fragmentTransaction.replace(R.id.fragment_content, mNetFragment);
		} else if (TextUtils.isEmpty(mResult.Id)) {
			// 没有数据，展示空界面
			NoDataFragment mNoDataFragment = new NoDataFragment();
			fragmentTransaction.replace(R.id.fragment_content, mNoDataFragment);
		} else if (mResult.Status == SUCCESS) {
			ResolvedQuestFragment resolvedFragment = new ResolvedQuestFragment();
			resolvedFragment.setData(getIntent().getStringExtra("queststr"),
					TAB_RESOLVED);
			resolvedFragment.setQuestDetial(mResult);
			fragmentTransaction.replace(R.id.fragment_content, resolvedFragment);
		} else if (TextUtils.equals(UserInfoPreferenceUtil.getUserId(),
				mResult.UserId)) {
			mTypeId = TAB_USER_DETIAL;
			UnsolvedUserFragment unsolvedUserFragment = new UnsolvedUserFragment();
			unsolvedUserFragment.setData(getIntent()
					.getStringExtra("queststr"), TAB_USER_DETIAL);
			unsolvedUserFragment.setQuestDetial(mResult);
			fragmentTransaction.replace(R.id.fragment_content,
					unsolvedUserFragment);
		} else {
			mTypeId = TAB_NO_ASK;
			UnsolvedQuestFragment unsolvedFragment = new UnsolvedQuestFragment();
			unsolvedFragment.setData(getIntent().getStringExtra("queststr"),
					TAB_NO_ASK);
			unsolvedFragment.setQuestDetial(mResult);
			fragmentTransaction.replace(R.id.fragment_content, unsolvedFragment);
		}
		// commitAllowingStateLoss lets this run from a background-fetch callback or from onResume
		// without throwing if state has already been saved.
		fragmentTransaction.commitAllowingStateLoss();
	}
}
