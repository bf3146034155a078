/*
 * Starts background HTTP tasks for account actions: registering, logging in with or without a
 * captcha, fetching a captcha image, loading user profiles and posting an answer to a question.
 * Each public method builds an anonymous BaseHttpTask bound to the caller's TaskManager and
 * HttpCallBack and starts it with execute(). Its doInBackground calls the matching AccountAPI
 * method and passes the running task itself as the first argument. On any exception the task
 * stores it in mNetWorkException and returns what it has, usually null. Login and both user-info
 * loaders also write the result to preferences after a successful call.
 */
package com.drarono.autoknow.net.controller;

import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.model.AutoKnowUserInfoModel;
import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.model.UserLoginModel;
import com.drarono.autoknow.model.ValidateCodeModel;
import com.drarono.autoknow.net.api.AccountAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

import java.util.Map;

/**
 * Holds only static methods, so every call creates and starts a separate task with no state shared
 * between calls.
 */
public class AccountController {

    /**注册
     * @param manager
     * @param callBack
     * @param account
     * @param username
     * @param password
     */
    @SuppressWarnings("static-access")
    public static void register(final TaskManager manager,
                                final HttpCallBack<BbsUserModel> callBack,
								final String account, final String username, final String password) {
        // The anonymous subclass captures the final parameters, so account, username and password
        // are read on the background thread after this method has returned.
        new BaseHttpTask<BbsUserModel>(manager, callBack) {
            @Override
            protected BbsUserModel doInBackground(Void... params) {
                BbsUserModel userInfo = null;
                try {
                    userInfo = AccountAPI.register(this, account, username, password);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is kept on the task so the callback side can tell a failed
                    // request from a successful one, and userInfo stays null.
                    mNetWorkException = e;
                }
                return userInfo;
            }

        }.execute();
    }

    /**
     * 登录
     * @param manager
     * @param callBack
     * @param username
     * @param password
     */
    @SuppressWarnings("static-access")
	public static void login(final TaskManager manager,
                             final HttpCallBack<UserLoginModel> callBack,
                             final String username, final String password) {
    	 
    	 // Delegates to the captcha overload with a null captcha id and null data, so both paths
    	 // share one request and save sequence.
    	 login( manager, callBack, username, password, null, null );
    }
    
	public static void login(final TaskManager manager,
			final HttpCallBack<UserLoginModel> callBack, final String username,
			final String password, final String vCodeid, final String vCodeData) {
		new BaseHttpTask<UserLoginModel>(manager, callBack) {
			@Override
			protected UserLoginModel doInBackground(Void... params) {
				UserLoginModel loginModel = null;
				try {
					loginModel = AccountAPI.login(this, username, password,
							vCodeid, vCodeData);
					// The login is saved only when AccountAPI.login returned without throwing. If
					// saving itself throws, loginModel is already assigned, so it is still
					// returned while mNetWorkException is also set.
					UserInfoPreferenceUtil.saveUserLogin(loginModel);
				} catch (Exception e) {
					e.printStackTrace();
					mNetWorkException = e;
				}
				return loginModel;
			}

		}.execute();
	}
    
    /**
     * 获取验证码图片
     * @param manager
     * @param callBack
     */
	public static void getValidateCodeImage(
			final TaskManager manager,
			final HttpCallBack<ValidateCodeModel> callBack) {
		new BaseHttpTask<ValidateCodeModel>(manager, callBack) {
			@Override
			protected ValidateCodeModel doInBackground(Void... params) {
				ValidateCodeModel validateCodeModel = null;
				try {
					// The captcha result is handed straight to the callback and is not persisted
					// here.
					validateCodeModel = AccountAPI
							.getValidateCodeImage(this);
				} catch (Exception e) {
					e.printStackTrace();
					mNetWorkException = e;
				}
				return validateCodeModel;
			}

		}.execute();
	}

    /**
     * 获取用户信息
     * @param manager
     * @param callBack
     * @param token
     */
    public static void getUserInfo(final TaskManager manager,
                                   final HttpCallBack<BbsUserModel> callBack,
								   final String token) {
        new BaseHttpTask<BbsUserModel>(manager, callBack) {
            @Override
            protected BbsUserModel doInBackground(Void... params) {
                BbsUserModel model = null;
                try {
                    model = AccountAPI.getUserInfo(this, token);
                    // The save runs after the fetch, so a failed fetch never overwrites stored
                    // user info. A failed save still returns the fetched model along with the
                    // stored exception.
                    UserInfoPreferenceUtil.saveUserInfo(model); //将UserInfo写入本地
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return model;
            }

        }.execute();

    }

    /**
     * 自说用户信息
     * @param manager
     * @param callBack
     * @param userid
     */
    public static void getAutoKnowUserInfo(final TaskManager manager, final HttpCallBack<AutoKnowUserInfoModel> callBack, final String userid) {
        new BaseHttpTask<AutoKnowUserInfoModel>(manager, callBack) {
            @Override
            protected AutoKnowUserInfoModel doInBackground(Void... params) {
                AutoKnowUserInfoModel mUserInfo = null;
                try {
                    mUserInfo = AccountAPI.getAutoKnowUserInfo(this, userid);
                    AutoKnowUserInfoPreferenceUtil.saveUserInfo(mUserInfo);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                    // Clearing the result here means a failure in saveUserInfo also yields null,
                    // even though the server answered, unlike getUserInfo above.
                    mUserInfo = null;
                }
                return mUserInfo;
            }

        }.execute();
    }


    /**
     * 回答提问，回答它人问题
     * @param manager
     * @param callback
     * @param content
     * @param quesid
     * @param userId
     */

    public static void subJoin(final TaskManager manager, final HttpCallBack<Map> callback,
                               final String content, final String quesid, final String userId) {
        // The raw Map from AccountAPI.subJoin is passed through unchanged and is null on failure.
        new BaseHttpTask<Map>(manager, callback) {
            @Override
            protected Map doInBackground(Void... params) {
                Map resultMap = null;
                try {
                    resultMap = AccountAPI.subJoin(this, content, quesid, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    mNetWorkException = e;
                }
                return resultMap;
            }

        }.execute();
    }
}
