/*
 * Watches the registration WebView's URL changes. When a URL begins with the fixed login-callback
 * prefix, it stores the text after the prefix as the user token and closes the screen.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.drarono.autoknow.base.BaseWebViewFragment;
import com.drarono.autoknow.personalcenter.PersonalCenterFragmentActivity;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

public class RegisterFragment extends BaseWebViewFragment {

    @Override
    public void onWebViewChangeUrl(String url) {
        String busUrl = "http://app.autoqa.example/userauth/login.aspx?token=";
        if (url != null && url.length() >= busUrl.length()) {
            // Only the prefix is compared. A URL of the prefix plus abc stores the token abc, and
            // a URL equal to the prefix stores an empty token.
            String preUrl = url.substring(0, busUrl.length());
            if (busUrl.equals(preUrl)) {
                String token = url.substring(busUrl.length());
                UserInfoPreferenceUtil.saveUserToken(token);
                // LoginFragment sets this marker when it was opened from notice. Here the marker
                // is cleared and the personal center opens with ismore 5.
                if (TextUtils.equals(UserInfoPreferenceUtil.getUserRegisterAutoCommmit(), "registerautocommit")) {
                    //注册成功后移除登录注册后自动提交状态
                    UserInfoPreferenceUtil.removeUserRegisterAutoCommmit();
                    Intent intent = new Intent(getActivity(), PersonalCenterFragmentActivity.class);
                    intent.putExtra("ismore", 5);
                    startActivity(intent);
                }
                UserInfoPreferenceUtil.saveUserAutoCommit("autoCommit");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        }
    }
}
