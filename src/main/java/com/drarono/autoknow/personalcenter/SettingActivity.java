/*
 * Settings screen that toggles push messages, checks for app updates, opens the about page, sends
 * the user to an app market and logs the user out. The base class drives initView, initData and
 * setEventListener. onCreate then calls upgrade, which registers an update listener whose results
 * reach the views through MyHandler. The flag field separates the silent check made on opening
 * from a check the user asks for, so result toasts appear only for the latter. Login state
 * decides, on every resume and after logout, whether the push row and logout row are visible.
 */
package com.drarono.autoknow.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.utils.preferencetool.MessagePushPreferenceUtils;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TitleView mTitleView;
	private View mPushView;
	private ToggleButton mPushBtn;//push
	private ImageView mUpdateView;
	private Activity context;
	private MyHandler myHandler;
	/**
	 * Becomes true once the user taps the version row. From then on the update listener shows
	 * toasts for the "already latest" and "timeout" results.
	 */
	private boolean flag = false;
	private View mCheck_version, ll_about, ll_mark, ll_logout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		upgrade();
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_my_question);
		mTitleView = (TitleView) findViewById(R.id.title_layout);
		// Java gives ^ higher precedence than |, so this evaluates as TITLE | (SEARCH_NOMAL ^
		// SEARC_VIEW ^ RIGHT).
		mTitleView.setLayoutFlag(TitleView.TITLE | TitleView.SEARCH_NOMAL
				^ TitleView.SEARC_VIEW ^ TitleView.RIGHT);
		mTitleView.setTitleText("设置");
		mPushView = findViewById(R.id.push_switch);
		mPushBtn = (ToggleButton) findViewById(R.id.push_control);
		mPushBtn.setChecked(MessagePushPreferenceUtils.getPushCheck());
		mUpdateView = (ImageView) findViewById(R.id.more_new_im);
		mCheck_version = findViewById(R.id.ll_check_versions);
		ll_about = findViewById(R.id.ll_about);
		ll_mark = findViewById(R.id.ll_mark);
		ll_logout = findViewById(R.id.tv_logout);
	}

	@Override
	public void initData() {
		myHandler = new MyHandler();
	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {
		SettingActivity activity = this;
		mPushBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MobclickAgent.onEvent(activity, "Center_set_message");
				// Turning on stores both the push marker and the checked state before starting
				// push; turning off removes both and stops it, so the preferences and the push
				// service change together.
				if (isChecked) {
					MessagePushPreferenceUtils.saveBaiduPush();
					MessagePushPreferenceUtils.savePushCheck(true);
					ToolBox.startPush(SettingActivity.this,"BAIDU_PUSH");

				} else {
					MessagePushPreferenceUtils.removeBaiduPush();
					MessagePushPreferenceUtils.savePushCheck(false);
					ToolBox.stopPush(SettingActivity.this);
				}
			}
		});
		mCheck_version.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_mark.setOnClickListener(this);
		ll_logout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLogoutAndPushView();
		// setChecked fires the change listener whenever the value differs, so a change made
		// elsewhere reruns the matching branch above, including the analytics event.
		mPushBtn.setChecked(MessagePushPreferenceUtils.getPushCheck());
	}

	// 自动更新
	private void upgrade() {
		UmengUpdateAgent.update(this);
		// The check made when the screen opens shows no dialog; its result only reaches the
		// listener below.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
										 UpdateResponse updateInfo) {
				// Status 0 reveals the new-version indicator. Statuses 1 and 3 match the "already
				// latest" and "connection timeout" toasts, which appear only after a manual check.
				// Status 2 does nothing.
				switch (updateStatus) {
					case 0:
						// The view change goes through MyHandler, so it runs on the thread whose
						// looper was current when initData created the handler, not on the
						// callback's thread.
						Message msg = new Message();
						msg.obj = "true";
						myHandler.sendMessage(msg);
						break;
					case 1:
						if (flag) {
							Toast.makeText(SettingActivity.this, "已是最新版本！",
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						break;
					case 3:
						if (flag) {
							Toast.makeText(SettingActivity.this, "网络连接超时！",
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only the "true" string posted by the update listener shows the indicator; any other
			// message is ignored.
			if (msg.obj != null && msg.obj.equals("true")) {
				mUpdateView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The push row and the logout row are shown only while logged in, and they always hide
	 * together.
	 */
	private void showLogoutAndPushView() {
		if (ToolBox.isLogin()) {
			mPushView.setVisibility(View.VISIBLE);
			ll_logout.setVisibility(View.VISIBLE);
		} else {
			mPushView.setVisibility(View.GONE);
			ll_logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.ll_check_versions:
				MobclickAgent.onEvent(this, "Center_set_version");
				// Turning auto popup on lets the update agent show its own dialog for this
				// user-requested check, while flag turns on the toasts for the other outcomes.
				flag = true;
				UmengUpdateAgent.setUpdateAutoPopup(true);
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(context);
				break;
			case R.id.ll_about:
				MobclickAgent.onEvent(this, "Center_set_about");
				Intent mAboutIntent = new Intent(this, SettingFragmentActivity.class);
				mAboutIntent.putExtra(SettingFragmentActivity.SETTING_REGISTEER,
						SettingFragmentActivity.TAB_ABOUT);
				startActivity(mAboutIntent);
				break;
			case R.id.ll_mark:
				String pkg = this.getApplicationInfo().packageName;
				// Tries the app's details page first. If no app handles it, startActivity throws
				// and the search URI is tried instead. If that also fails, a toast says no app
				// market is installed.
				Uri uri = Uri.parse("market://details?id=" + pkg);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(it);
				} catch (Exception e) {
					try {
						Uri uri1 = Uri.parse("market://search?q=pname:" + pkg);
						Intent it1 = new Intent(Intent.ACTION_VIEW, uri1);
						it1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it1);

					} catch (Exception ex) {
						Toast.makeText(mContext, "您还没有安装任何一款应用市场哦", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.tv_logout:
				// Clears both stored user records and stops push, then refreshes the rows so the
				// push switch and the logout row disappear.
				UserInfoPreferenceUtil.userUnsubscribe();
                AutoKnowUserInfoPreferenceUtil.userUnsubscribe();
				ToolBox.stopPush(this);
				showLogoutAndPushView();
				break;
		}
	}

}
