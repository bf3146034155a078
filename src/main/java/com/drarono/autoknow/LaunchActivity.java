/*
 * Splash screen that decides which screen opens first. initData stores the push setting and
 * schedules the push alarm. With no stored user id it goes straight to startNextActivity.
 * Otherwise it first requests the user's info, and AutoKnowUserInfoCallBack calls
 * startNextActivity whether or not that succeeds. startNextActivity waits two seconds, then
 * chooses the guide, main or login screen, passes on the baidubundle and newsid extras, and
 * finishes the splash.
 */
package com.drarono.autoknow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.guide.GuideActivity;
import com.drarono.autoknow.guide.GuideLoginActivity;
import com.drarono.autoknow.model.AutoKnowUserInfoModel;
import com.drarono.autoknow.net.controller.AccountController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.pushservice.Alarm;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.MessagePushPreferenceUtils;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

/**
 * 闪屏页
 */

public class LaunchActivity extends BaseActivity {
	public int versionCode;
	/**
	 * Preference key for the version code, stored as a decimal string, recorded when the guide was
	 * last shown.
	 */
	private static final String SP_NEW_VERSION = "sp_new_version";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ad);
	}

	@Override
	public void initNetData() {

	}

	@Override
	public void initData() {
		MessagePushPreferenceUtils.saveBaiduPush();
		Alarm.setApplyPushAlarm(this);
		// An empty stored user id skips the network request entirely.
		if(TextUtils.isEmpty(UserInfoPreferenceUtil.getUserId())){
			startNextActivity();
		}else{
			AccountController.getAutoKnowUserInfo(this, new AutoKnowUserInfoCallBack(), UserInfoPreferenceUtil.getUserId());
		}
	}

	@Override
	public void setEventListener() {

	}

	public void startNextActivity() {
		Handler handler = new Handler();
		// The Handler is bound to the calling thread's looper; the Runnable runs 2000 ms later.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent in = null;
				if (isNewVersionApp()) {
					in = new Intent(LaunchActivity.this, GuideActivity.class);
					// Storing the current version now shows the guide once per version. For
					// example, stored "5" and current 6 opens the guide and stores "6"; the next
					// launch matches, so it opens main or login instead.
					PreferenceTool.put(SP_NEW_VERSION,
							getVersionCode2String());
					PreferenceTool.commit();
				} else {
					if (ToolBox.isLogin()) {
						in = new Intent(LaunchActivity.this, MainActivity.class);
					} else {
						in = new Intent(LaunchActivity.this,
								GuideLoginActivity.class);
					}
				}

				Intent intent=LaunchActivity.this.getIntent();
				// Only the fixed marker value "baidubundle" is forwarded, not other values.
				if (TextUtils.equals(intent.getStringExtra("baidubundle"),"baidubundle")) {
					in.putExtra("baidubundle","baidubundle");
				}
				Bundle mbundle = intent.getExtras();
				if (mbundle != null) {
					String mStringNewsID = mbundle.getString("newsid");
					// A missing or empty newsid is not forwarded; putExtras adds to the extras
					// already set, so baidubundle is kept.
					if (mStringNewsID != null && mStringNewsID.length() > 0) {
						Bundle bundle = new Bundle();
						bundle.putString("newsid", mStringNewsID);
						in.putExtras(bundle);
					}
				}
				startActivity(in);
				// Finishing the splash keeps it out of the back stack.
				LaunchActivity.this.finish();
			}
		}, 2000);
	}

	private boolean isNewVersionApp() {
		// An empty stored value, as on first install, also counts as a new version.
		return TextUtils.isEmpty(PreferenceTool.get(SP_NEW_VERSION))
				|| !(TextUtils.equals(PreferenceTool.get(SP_NEW_VERSION),
						getVersionCode2String()));
	}

	private String getVersionCode2String() {
		// mContext comes from BaseActivity; the StringBuilder turns the numeric version code into
		// the string stored under SP_NEW_VERSION.
		return new StringBuilder().append(ToolBox.getVersionCode(mContext))
				.toString();
	}
	/**
	 * Inner, non-static class so it can call the enclosing activity's startNextActivity.
	 */
	class AutoKnowUserInfoCallBack extends
			DefaultHttpCallback<AutoKnowUserInfoModel> {

		@Override
		public void onReceive(AutoKnowUserInfoModel result, int state) {
			// Both branches continue to startNextActivity; a null result only adds a "login
			// failed" toast, so a failed lookup never stops the launch.
			if(result!=null){
				startNextActivity();
			}else{
				Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
				startNextActivity();
			}
		}

	}
}
