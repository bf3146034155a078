/*
 * Entry screen for asking questions, where a search box, three action buttons and a voice button
 * each log a MobclickAgent event and route to another activity. Asking and photographing both
 * check ToolBox.isLogin first. The photo path goes through a login screen with request code 2437
 * and opens the camera once that returns RESULT_OK. Voice results arrive through mRecognizer,
 * which onResume registers with the shared Msc instance; they are written into the search box and
 * then sent to a search activity.
 */
package com.drarono.autoknow.askandquestion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.L;
import com.drarono.autoknow.utils.Msc;
import com.drarono.autoknow.utils.T;
import com.drarono.autoknow.utils.ToolBox;

/**
 * 提问与问答<br>
 */
public class AskAndQuestionActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "AskAndQuestionActivity";
	/**搜索框*/
	private EditText mSearchEdit;
	/**我要提问*/
	private TextView mUserAskView;
	/**我的回答*/
	private TextView mUserAnswerView;
	/**拍机识人*/
	private TextView mUserTakePhoneView;
	/**
	 * 语音识别按钮
	 */
	private View		 mSpeakBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.view_askquestion);
		mSearchEdit 	 = (EditText) findViewById(R.id.askquest_txt_search);
		// The cursor is hidden because a tap on the box is handled in onClick, which opens the
		// search screen.
		mSearchEdit.setCursorVisible(false);
		mUserAskView 	 = (TextView) findViewById(R.id.ask_question_ask);
		mUserAnswerView  = (TextView) findViewById(R.id.ask_question_answer);
		mUserTakePhoneView = (TextView) findViewById(R.id.ask_question_take_phone);
		mSpeakBtn = findViewById(R.id.speak_btn);
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void initNetData() {
		
	}
	
	@Override
	public void setEventListener() {
		mSearchEdit.setOnClickListener(this);
		mUserAskView.setOnClickListener(this);
		mUserAnswerView.setOnClickListener(this);
		mUserTakePhoneView.setOnClickListener(this);
		mSpeakBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The recognizer is registered again on each resume, so voice results from the shared Msc
		// object reach this activity's search box.
		Msc.getDefault().setReco(mRecognizer);
		// Text left from an earlier voice search is cleared on return and the hint is put back,
		// while an all-blank box is left as it is.
		if(mSearchEdit.getText().toString().trim().length()>0){
			mSearchEdit.setText("");
			mSearchEdit.setHint("请描述您的问题...");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Camera result: a new screen opens only when the returned intent and its extras are both
		// non-null. The extras go over as "bitmapbundle", and the whole result intent is also kept
		// on the application object.
		if(requestCode==CAMERA_PHOTO_REQUEST_ID){
			if(data!=null){
				
				Bundle bundle = data.getExtras();
				if(bundle != null){
					Intent intent = new Intent(AskAndQuestionActivity.this,QuestFragmentActivity.class);
					intent.putExtra("isfrom", 0);
					intent.putExtra("bitmapbundle", bundle);
					((AutoKnowApplication) getApplication()).setIntent(data);
					intent.putExtra("from_ask", 3);
					startActivity(intent);
				}
			}
		}else if (requestCode == 2437 && resultCode == RESULT_OK) {
			// 登录成功后继续拍照
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(i, CAMERA_PHOTO_REQUEST_ID);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		if(v==mSpeakBtn){
			MobclickAgent.onEvent(this, "page_voice_search");
			Msc.getDefault().startRecord(this);
		}else if(v==mSearchEdit){
			MobclickAgent.onEvent(this, "page_search");
			Intent intent = new Intent(this,SearchAndResultFragmentActivity.class);
			startActivity(intent);
		}else if(v==mUserAskView){
			
			MobclickAgent.onEvent(this, "page_Asking");
			Intent intent = new Intent(this,QuestFragmentActivity.class);
			intent.putExtra("isfrom", 0);
			// Without a login, the prepared question intent and 1 are passed to
			// UserFragmentActivity.open instead of being started here.
			if(!ToolBox.isLogin()){
				UserFragmentActivity.open(this, intent, 1);
			}else{
				startActivity(intent);
			}
		}else if(v == mUserTakePhoneView){
			
			MobclickAgent.onEvent(this, "page_failure");
			
			// Without a login, the login screen opens for result with code 2437, and
			// onActivityResult starts the camera when it returns RESULT_OK, so one tap covers both
			// steps.
			if (!ToolBox.isLogin()) {
				// 没有登录
				Intent i = new Intent(AskAndQuestionActivity.this,
						UserFragmentActivity.class);
				i.putExtra("user_layout_type", 1);
				i.putExtra("fromintent", "from_photo");
				startActivityForResult(i, 2437);
			} else {
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(i, CAMERA_PHOTO_REQUEST_ID);
			}

		}else if(v == mUserAnswerView){
			
			MobclickAgent.onEvent(this, "page_answerlist");
			Intent intent = new Intent(this,MyAnsweFragmentActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 拍车看车
	 */
	private static final int CAMERA_PHOTO_REQUEST_ID = 0;
	
	private Msc.Recognizer mRecognizer = new Msc.Recognizer() {
		@Override
		public void onResult(String result) {
			L.h("毁掉次数--》");
			// The text is appended rather than replaced, and the cursor moves to its end. An empty
			// result is appended too but starts no search.
			mSearchEdit.append(result);
			mSearchEdit.setSelection(mSearchEdit.length());
			if (!TextUtils.isEmpty(result)) {
				String searchstr = result;
				// The query is cut to its first 30 characters, so a 45-character result searches
				// on characters 0 to 29 only.
				if (result.length() > 30) {
					searchstr = result.substring(0, 30);
				}

				Intent intent = new Intent(AskAndQuestionActivity.this,
						SearchAndResultFragmentActivity.class);
				intent.putExtra("queststr", searchstr);
				startActivity(intent);
			}
		}
		
		@Override
		public void onError(String desc, Object error) {
			// Shows desc as the toast text.
			T.showToast(desc, 0);
		}
	};
	
}
