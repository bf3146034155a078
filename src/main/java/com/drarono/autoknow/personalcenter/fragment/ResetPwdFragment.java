/*
 * Watches the address the embedded web page moves to during a password reset. When an address
 * starts with the fixed login prefix, the rest of it is saved as the user token. If a stored flag
 * equals the expected marker, the flag is removed and the personal center is opened. An
 * auto-commit marker is then saved and the hosting activity is closed.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.drarono.autoknow.base.BaseWebViewFragment;
import com.drarono.autoknow.personalcenter.PersonalCenterFragmentActivity;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

/**
 * 重置密码，监听webview地址变化，从登录地址中获取token
 */
public class ResetPwdFragment extends BaseWebViewFragment {
	@Override
	public void onWebViewChangeUrl(String url) {
		String tokenString = "http://app.example/userauth/login.aspx?token=";
		// The length check keeps substring from throwing on addresses shorter than the prefix.
		if (url.length() >= tokenString.length()) {
			String subString = url.substring(0, tokenString.length());
			if (tokenString.equals(subString)) {
				// 从地址中截取token并保存
				String token = url.substring(tokenString.length());
				UserInfoPreferenceUtil.saveUserToken(token);
				// 存在重新获取自动提交的标记时，清除标记并跳转个人中心
				String resetShow = UserInfoPreferenceUtil.getUserRegetAutoCommmit();
				if (TextUtils.equals(resetShow, "regetrautocommit")) {
					UserInfoPreferenceUtil.removeUserRegetAutoCommmit();
					Intent intent = new Intent(getActivity(), PersonalCenterFragmentActivity.class);
					intent.putExtra("ismore", 5);
					startActivity(intent);
				}

				UserInfoPreferenceUtil.saveUserAutoCommit("autoCommit");
				getActivity().finish();
			}
		}
	}

}
