/*
 * Account screen that hosts login, registration, password reset or activation in one container,
 * picked by an int extra. open builds the launching intent. initView creates all four fragments
 * once and sets up the title bar; initData then reads the type, and changeFragment routes it to
 * one changeFragmentTo method. Each of those replaces the container, sets the title and the right
 * button, and records the shown screen in mStatus. They are public, so code holding this activity
 * can switch screens later. Back always finishes the activity.
 */
package com.drarono.autoknow.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.personalcenter.fragment.ActivateFragment;
import com.drarono.autoknow.personalcenter.fragment.LoginFragment;
import com.drarono.autoknow.personalcenter.fragment.RegisterFragment;
import com.drarono.autoknow.personalcenter.fragment.ResetPwdFragment;

public class UserFragmentActivity extends BaseFragmentActivity {
	
	/** 登录fragment */
    public static final int LOGIN = 1;
    
    /** 注册Fragment */
    public static final int REGIST = 2;
    
    /** 找回密码Fragment */
    public static final int RESET_PWD = 3;
    
    /** 激活Fragment */
    public static final int ACTIVATE = 4;
    
    /**
     * Extra keys for the credentials handed to the activation screen.
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_PWD = "user_pwd";

	/** 区分调用fragment注册的页面 */
	public static final String USER_LAYOPUT_TYPE = "user_layout_type";
	
	public static final String FROM_MAIN = "from_main";

	public static final String FROM_PHOTO = "from_photo";

	public static final String FROM_NOTICE = "notice";
	
	private LoginFragment mLoginFragment;
	
	private RegisterFragment mRegistFragment;

	private ResetPwdFragment mResetPwdFragment;
	
	private ActivateFragment mActivateFragment;
	
	private TitleView mTitleView;
	
	/**
	 * Screen currently shown. It starts at LOGIN and is overwritten by initData and by every
	 * changeFragmentTo call.
	 */
	private int mStatus = LOGIN;
	private String pointTo;
	
	/**
	 * Packs the follow-up intent under the key "intent" together with the screen type, then starts
	 * this activity from the given context.
	 */
	public static void open(Context context, Intent thenJunmp, int type) {
		Intent intent = new Intent(context, UserFragmentActivity.class);
		intent.putExtra("intent", thenJunmp);
		intent.putExtra(USER_LAYOPUT_TYPE, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_more_fragment);
		// The fragment instances are kept and reused, so initView must run before initData or any
		// changeFragmentTo call.
		mLoginFragment = new LoginFragment();
		mRegistFragment = new RegisterFragment();
		mResetPwdFragment = new ResetPwdFragment();
		mActivateFragment = new ActivateFragment();
		mTitleView = (TitleView) findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE_NOMAL | TitleView.BACK | TitleView.RIGHT);
		View backView = findViewById(R.id.back_btn);
		backView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
	}

	@Override
	public void initData() {
		// A missing type falls back to LOGIN.
		mStatus = getIntent().getIntExtra(USER_LAYOPUT_TYPE, LOGIN);
		pointTo = getIntent().getStringExtra("fromintent");
		changeFragment();
	}
	
	/**
	 * 改变当前fragment
	 */
	private void changeFragment() {
		// A type outside 1–4 shows no fragment and leaves the title as initView set it.
		switch(mStatus) {
			case LOGIN: {
				changeFragmentToLogin();
				break;
			}
			case REGIST: {
				changeFragmentToRegist();
				break;
			}
			case RESET_PWD: {
				changeFragmentToRetrievePwd();
				break;
			}
			case ACTIVATE: {
				// Activation hides the right button here and again in changeFragmentToActivate.
				// The name and password come from the USER_NAME and USER_PWD extras and are null
				// if absent.
				mTitleView.setRightBtnVisable(false);
				String userName = getIntent().getStringExtra(USER_NAME);
				String userPwd = getIntent().getStringExtra(USER_PWD);
				changeFragmentToActivate(userName, userPwd);
				break;
			}
		}
	}
	
	@Override
	public void initNetData() {
		
	}

	@Override
	public void setEventListener() {
		
	}
	
	
	/** 跳转至登录Fragment*/
	public void changeFragmentToLogin() {
		// Login is the only screen that shows the right title button.
		mTitleView.setRightBtnVisable(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mLoginFragment);
	   // Forwards the fromintent, questid, queststr and userid extras from the launching intent to
	   // the fragment as arguments; absent extras are stored as null.
	   Bundle bundle = new Bundle();
	   bundle.putString("fromintent", getIntent().getStringExtra("fromintent"));
	   bundle.putString("questid", getIntent().getStringExtra("questid"));
	   bundle.putString("queststr", getIntent().getStringExtra("queststr"));
	   bundle.putString("userid", getIntent().getStringExtra("userid"));
	   mLoginFragment.setArguments(bundle);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setTitleText("登录");
        mStatus = LOGIN;
	}
	
	/** 跳转至注册Fragment*/
	public void changeFragmentToRegist() {
		mTitleView.setRightBtnVisable(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String URL = "http://api.service.example/webapi/userregister.ashx";
        // The endpoint is set on the fragment before it is attached to the container.
        mRegistFragment.setUrl(URL);
        fragmentTransaction.replace(R.id.fragment_container, mRegistFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setTitleText("注册");
        mStatus = REGIST;
	}
	
	/** 跳转至找回密码Fragment*/
	public void changeFragmentToRetrievePwd() {
		mTitleView.setRightBtnVisable(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String URL = "http://api.service.example/webapi/userregister.ashx?op=forget";
        // As with registration, the fragment gets its endpoint before the replace.
        mResetPwdFragment.setUrl(URL);
        fragmentTransaction.replace(R.id.fragment_container, mResetPwdFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setTitleText("找回密码");
        mStatus = RESET_PWD;
	}
	
	/** 跳转至激活Fragment*/
	public void changeFragmentToActivate(String userName, String userPwd) {
		mTitleView.setRightBtnVisable(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String URL = "http://api.service.example/webapi/userregister.ashx?op=login";
        mActivateFragment.setUrl(URL);
        // The activation fragment receives both the endpoint and the credentials before it is
        // attached.
        mActivateFragment.setUserIn(userName, userPwd);
        fragmentTransaction.replace(R.id.fragment_container, mActivateFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setTitleText("激活");
        mStatus = ACTIVATE;
	}
	
	

	@Override
	public void onBackPressed() {
		// Finishes instead of popping fragments. None of the transactions are added to the back
		// stack, so Back always closes the whole screen.
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
