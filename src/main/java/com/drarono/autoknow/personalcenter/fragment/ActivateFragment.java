/*
 * Fills the WebView's login form with stored credentials once a page finishes loading, then clicks
 * its login button through injected JavaScript. setUserIn has to run before the page finishes, or
 * escapeJs gets null.
 */
package com.drarono.autoknow.personalcenter.fragment;

import com.drarono.autoknow.base.BaseWebViewFragment;

public class ActivateFragment extends BaseWebViewFragment {
    /**
     * 登录用的用户名
     */
    private String mUserName;

    /**
     * 登录用的密码
     */
    private String mUserPwd;

    /**
     * 设置用户名、密码
     */
    public void setUserIn(String username, String pwd) {
        mUserName = username;
        mUserPwd = pwd;
    }

    @Override
    public void onWebViewPageFinished() {
        // Each value is escaped because it sits inside a single-quoted JavaScript string. The
        // three loads run in order, so both fields are filled before the click.
        mWebView.loadUrl("javascript:document.getElementById('txt_LoginName').value='" + escapeJs(mUserName) + "'");
        mWebView.loadUrl("javascript:document.getElementById('txt_Password').value='" + escapeJs(mUserPwd) + "'");
        mWebView.loadUrl("javascript:$('#btn_Login').trigger('click')");
    }

    /**
     * 转义为可放入单引号JS字符串中的内容
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for later characters are not
        // doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("</", "<\\/");
    }
}
