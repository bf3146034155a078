/*
 * Runs the username and password login screen, with an optional image verification code. A login
 * click validates the fields, shows mProgressDialog and sends one of two login requests, chosen by
 * mIsVCode. A success status chains UserLogin to UserInfoCallBack to AutoKnowUserInfoCallBack, and
 * the dialog stays open across that chain until a failure or the last step. loginSuccess then sets
 * the result and routes by mPointTo, the fromintent argument. The title's register button and the
 * reset-password link open UserFragmentActivity with layout types 2 and 3, first storing an
 * auto-submit marker when the screen came from notice.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.model.AutoKnowUserInfoModel;
import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.model.UserLoginModel;
import com.drarono.autoknow.model.ValidateCodeModel;
import com.drarono.autoknow.net.controller.AccountController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.personalcenter.PersonalCenterFragmentActivity;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    public static final int SUCCESS = 2;
    private EditText mUserNameEdt;
    private EditText mUserPassEdt;
    private Button mLoginBtn;
    private Button mRegiterBtn;
    private TextView mResetPwd;
    private ProgressDialog mProgressDialog;
    private View mVCardView;
    private EditText mVCodeEdt;
    private ImageView mVCodeImageView;
    /**
     * ID of the last verification image fetched. It is sent with the typed code and replaced by
     * each ValidateCodeCallBack.
     */
    private String mVCodeId = "";
    /**
     * Once true it stays true for this fragment: validate then requires a code, and the login
     * request includes it.
     */
    private boolean mIsVCode = false;

    private TitleView mTitleView;

    /**
     * The fragment itself as a TaskManager, used as the request owner inside inner callbacks,
     * where this refers to the callback.
     */
    private TaskManager self = this;

    private String mUsername;
    private String mPassword;
    private String mPointTo;/*从哪个页面点击过来的*/


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        mLoginBtn = (Button) findViewById(R.id.loginBtn);
        mRegiterBtn = (Button) findViewById(R.id.login_register);
        mResetPwd = (TextView) findViewById(R.id.resetPwdBtn);// 重置密码
        // The in-layout register button is hidden, and registration is reached from the title bar
        // instead.
        mRegiterBtn.setVisibility(View.GONE);
        mTitleView = (TitleView) getActivity().findViewById(R.id.title_layout);
        mTitleView.setRightBtn("注册", new OnClickCallBack() {  // 顶部标题右侧按钮改为注册
            @Override
            public void onClick() {
                MobclickAgent.onEvent(getActivity(), "Center_login_register");
                Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
                intent.putExtra("user_layout_type", 2);

                // RegisterFragment reads this marker and opens the personal center after a
                // successful registration when it is present.
                if (!TextUtils.isEmpty(mPointTo) && TextUtils.equals(mPointTo, "notice")) {
                    UserInfoPreferenceUtil.saveUserRegisterAutoCommit("registerautocommit");
                }
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        mUserNameEdt = (EditText) findViewById(R.id.txt_username);
        mUserPassEdt = (EditText) findViewById(R.id.txt_password);

        mVCardView = findViewById(R.id.vcode);
        mVCodeEdt = (EditText) findViewById(R.id.edittext_vcode);
        mVCodeImageView = (ImageView) findViewById(R.id.vcode_image);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here. A missing fromintent key leaves mPointTo null, which
        // sends loginSuccess to its last branch.
        mPointTo = bundle.getString("fromintent");
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {
        mLoginBtn.setOnClickListener(this);
        mResetPwd.setOnClickListener(this);
        mVCodeImageView.setOnClickListener(this);
        mRegiterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vcode_image: {// 验证码
                // Tapping the image both requests a new one and switches later logins to the
                // code-carrying request.
                mIsVCode = true;
                AccountController.getValidateCodeImage(self, new ValidateCodeCallBack());
                break;
            }
            case R.id.loginBtn: {// 登录按钮
                MobclickAgent.onEvent(getActivity(), "Center_login_submit");
                mUsername = mUserNameEdt.getText().toString();
                mPassword = mUserPassEdt.getText().toString();
                // validate returns the message of the first failing check, or null when every
                // field passes.
                String errorMsg = validate();
                if (errorMsg != null) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setMessage("登录中，请稍候...");
                    mProgressDialog.show();

                    // 包含验证码的登录
                    if (mIsVCode) {
                        AccountController.login(this, new UserLogin(),
                                mUsername, mPassword, mVCodeId, mVCodeEdt.getText().toString());
                    } else {
                        AccountController.login(this, new UserLogin(),
                                mUsername, mPassword);
                    }

                }
                break;
            }
            case R.id.resetPwdBtn: {// 重置密码
                //保存用户重置密码自动提交状态
                if (!TextUtils.isEmpty(mPointTo) && TextUtils.equals(mPointTo, "notice")) {
                    UserInfoPreferenceUtil.saveUserRegetAutoCommit("regetrautocommit");
                }
                MobclickAgent.onEvent(getActivity(), "Center_login_forget");
                Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
                intent.putExtra("user_layout_type", 3);
                startActivity(intent);
                break;
            }
            default: {
                break;
            }
        }

    }

    // 验证
    private String validate() {
        String errorMsg = null;

        // 验证用户名
        String username = mUserNameEdt.getText().toString();
        // Each check runs only while errorMsg is null, so checks report in the order username,
        // password, code. An empty username and password gives 用户名不能为空.
        if ((username == null || username.equals("")) && errorMsg == null) {
            errorMsg = "用户名不能为空";
        }

        String password = mUserPassEdt.getText().toString();
        if ((password == null || password.equals("")) && errorMsg == null) {
            errorMsg = "密码不能为空";
        }

        // 验证是否输入验证码
        if (mIsVCode) {
            String vCode = mVCodeEdt.getText().toString();
            if ((vCode == null || vCode.equals("")) && errorMsg == null) {
                errorMsg = "请输入验证码";
            }
        }

        return errorMsg;

    }

    // 用户登录
    class UserLogin implements HttpCallBack<UserLoginModel> {
        @Override
        public void onReceive(UserLoginModel model, int count) {
            if (model != null) {
                // Statuses 1, 2, -2 and -3 are handled, and any other status does nothing here.
                switch (model.getStatus()) {
                    case 1:// 登录失败
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(),
                                "登录失败" + model.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:// 登录成功
                        // The dialog stays up, and UserInfoCallBack continues the chain with the
                        // returned user ID.
                        AccountController.getUserInfo(self, new UserInfoCallBack(), model.getUId());
                        break;
                    case -2:// 需要验证码
                        dismissProgressDialog();
                        // The user must press login again after typing the code. The next request
                        // carries mVCodeId from the image fetched here.
                        mIsVCode = true;
                        mVCardView.setVisibility(View.VISIBLE);
                        AccountController.getValidateCodeImage(self, new ValidateCodeCallBack());
                        break;
                    case -3:// 账号未激活
                        dismissProgressDialog();
                        ((UserFragmentActivity) getActivity()).changeFragmentToActivate(mUsername, mPassword);
                        break;
                    default:
                        break;
                }
            } else {
                // A null model is treated as a network failure.
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        "网络异常，请稍候再试。", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onException(Exception e) {
        }
    }

    // 获取用户信息后再获取问答用户信息
    class UserInfoCallBack extends DefaultHttpCallback<BbsUserModel> {
        @Override
        public void onReceive(BbsUserModel user, int count) {
            if (user != null) {
                // Second step: the user ID from the first profile request is used to fetch the
                // question-and-answer account.
                AccountController.getAutoKnowUserInfo(LoginFragment.this, new AutoKnowUserInfoCallBack(), user.getUserid());
            } else {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        "登录失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // 问答用户信息回调，成功后完成登录
    class AutoKnowUserInfoCallBack extends DefaultHttpCallback<AutoKnowUserInfoModel> {
        @Override
        public void onReceive(AutoKnowUserInfoModel user, int count) {
            // This is the last step of the chain, so the dialog is dismissed whatever the result.
            dismissProgressDialog();
            if (user != null) {
                // Push is started only after the full chain succeeds, before routing. The numeric
                // UserId is passed on as text.
                ToolBox.startPush(getActivity(), "BAIDU_PUSH");
                loginSuccess(String.valueOf(user.UserId));
            } else {
                Toast.makeText(getApplicationContext(),
                        "登录失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @SuppressLint("InlinedApi")
    private void loginSuccess(String draronoId) {
        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();

        Intent jumpIntent = null;
        // An empty or null ID skips routing and leaves jumpIntent null. The result is still set
        // and null is passed to jumpThenFinish.
        if (draronoId != null && draronoId.length() > 0) {
            // 根据来源页面决定跳转
            if (TextUtils.equals(mPointTo, "notice")) {
                // notice goes to the personal center with ismore 5. from_main restarts
                // MainActivity in a new task, clearing the old one. from_photo only sets the
                // result, and any other value reuses the Intent stored under the intent extra of
                // the hosting activity, which may be absent.
                jumpIntent = new Intent(getActivity(), PersonalCenterFragmentActivity.class);
                jumpIntent.putExtra("ismore", 5);
            } else if (TextUtils.equals(mPointTo, "from_main")) {
                jumpIntent = new Intent(getActivity(), MainActivity.class);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (TextUtils.equals(mPointTo, "from_photo")) {
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                jumpIntent = getActivity().getIntent().getParcelableExtra("intent");
            }
        }
        // Set on every path, so the caller receives RESULT_OK whenever this method runs.
        getActivity().setResult(Activity.RESULT_OK);
        ToolBox.jumpThenFinish(getActivity(), jumpIntent);
    }


    class ValidateCodeCallBack implements HttpCallBack<ValidateCodeModel> {
        @Override
        public void onReceive(ValidateCodeModel codeModel, int count) {
            // A null response keeps the previous ID and image.
            if (codeModel == null) {
                return;
            }
            mVCodeId = codeModel.getValidateCodeID();
            // The image arrives as bytes inside the model, and ToolBox decodes them to a bitmap.
            mVCodeImageView.setImageBitmap((ToolBox.getPicFromBytes(codeModel
                    .getValidateCodeData())));
        }

        @Override
        public void onException(Exception e) {

        }
    }

    private void dismissProgressDialog() {
        // Guarded so it can be called when no dialog was created or it was already dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
