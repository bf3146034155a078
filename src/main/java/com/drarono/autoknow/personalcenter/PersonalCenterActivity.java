/*
 * Drives the personal-center screen, whose look depends on login state and user type. Each
 * onResume calls handViewVisable. For a logged-in user, the stored type selects the common or the
 * expert/soldier columns, which fill counts, name and avatar from AutoKnowUserInfoPreferenceUtil,
 * and the user info is then requested through AccountController. A logged-out user gets the login
 * prompt, a blank name, the default avatar and hidden columns. DataCallBack redraws the counts
 * using the type in the response. Row clicks log a MobclickAgent event and then open the matching
 * screen; logged-out users are sent to login for the answer, question and same-question lists.
 */
package com.drarono.autoknow.personalcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.MyAnsweFragmentActivity;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.model.AutoKnowUserInfoModel;
import com.drarono.autoknow.net.controller.AccountController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.widget.CircleImageView;

/**
 * PersonalCenter  个人中心
 *
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * User-type codes, compared against the stored type and against the UserType field of the
     * server response; any other value matches no column layout.
     */
    private static final int TYPE_EXPERT = 2;
    private static final int TYPE_COMMON = 3;
    private static final int TYPE_SOLDIER = 4;
    private View mLoginView;
    private View mLoginOutView;
    private Button mLoginBtn;


    private CircleImageView mUserImage;
    private TextView mUserName;


    private ImageView iv_status;
    private LinearLayout ll_reply;
    private LinearLayout ll_answer;
    private LinearLayout ll_question;
    private LinearLayout ll_same_question;
    private LinearLayout ll_model_collection;
    private LinearLayout ll_feedback;
    private LinearLayout ll_setting;

    private View ll_common_columns;
    private View ll_num_columns;
    private View ll_adoption_sum;

    private TextView tv_sum;
    private TextView tv_questions_sum;
    private TextView tv_question_sum_title;
    private TextView tv_adoption_sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.view_personal_center);
        mLoginBtn = (Button) findViewById(R.id.personal_center_login);
        mLoginView = findViewById(R.id.personal_center_login_layout);
        mLoginOutView = findViewById(R.id.personal_center_loginout_layout);
        mUserName = (TextView) findViewById(R.id.person_center_user_name);
        mUserImage = (CircleImageView) findViewById(R.id.peronal_center_user_image);
        iv_status = (ImageView) findViewById(R.id.iv_status);

        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        ll_model_collection = (LinearLayout) findViewById(R.id.ll_model_collection);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);

        ll_common_columns = findViewById(R.id.ll_common_columns);
        ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        ll_same_question = (LinearLayout) findViewById(R.id.ll_same_question);
        ll_num_columns = findViewById(R.id.ll_num_columns);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_questions_sum = (TextView) findViewById(R.id.tv_questions_sum);
        tv_question_sum_title = (TextView) findViewById(R.id.tv_question_sum_title);
        ll_adoption_sum = findViewById(R.id.ll_adoption_sum);
        tv_adoption_sum = (TextView) findViewById(R.id.tv_adoption_sum);
    }


    @Override
    public void initData() {

    }


    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {
        mLoginBtn.setOnClickListener(this);
        ll_answer.setOnClickListener(this);
        ll_question.setOnClickListener(this);
        ll_same_question.setOnClickListener(this);
        ll_reply.setOnClickListener(this);
        ll_model_collection.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_setting.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so login, logout or profile changes made elsewhere
        // show up without recreating the activity.
        handViewVisable();
    }

    private void handViewVisable() {
        // Example: stored type 2 shows the expert badge, reply row, adoption count and both column
        // groups; type 3 hides the badge and shows only the column groups; any other type leaves
        // the columns as they are but still fetches user info.
        if (ToolBox.isLogin()) {
            mLoginView.setVisibility(View.GONE);
            int userType = AutoKnowUserInfoPreferenceUtil.getUserType();
            if (userType == TYPE_COMMON) {
                iv_status.setVisibility(View.GONE);
                showCommonColumns(View.VISIBLE, userType);
            } else if ((userType == TYPE_EXPERT) || (userType == TYPE_SOLDIER)) {
                showProColumns(View.VISIBLE, userType);
            }
            // The user id is sent as a string, with DataCallBack passed in to handle the reply.
            AccountController.getAutoKnowUserInfo(this, new DataCallBack(), String.valueOf(AutoKnowUserInfoPreferenceUtil.getUserId()));
        } else {
            mLoginView.setVisibility(View.VISIBLE);
            mUserName.setText("");
            mUserImage.setImageResource(R.drawable.ic_touxiang_nor);
            iv_status.setVisibility(View.GONE);
            // Type 3 matches no badge case, so the badge image is left unchanged while everything,
            // including the common columns, is hidden; showUserData is skipped because the
            // visibility is GONE.
            showProColumns(View.GONE, TYPE_COMMON);
        }
    }

    /**
     * Handles the user-info response; only the response's UserType is passed on to showUserData,
     * whose figures still come from preferences.
     */
    class DataCallBack extends DefaultHttpCallback<AutoKnowUserInfoModel> {

        @Override
        public void onReceive(AutoKnowUserInfoModel result, int state) {
            // Login is checked again because the user may have logged out before the response
            // arrived, and the logged-out view must not be refilled.
            if (result != null && ToolBox.isLogin()) {
                showUserData(result.UserType);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_center_login:
                MobclickAgent.onEvent(this, "Center_Login");
                toLoginActivity();
                break;
            case R.id.ll_reply:
                Intent intent = new Intent(this, MyAnsweFragmentActivity.class);
                // Passes the radio_ask_me view id as the ismore extra; unlike the rows below, this
                // one does not check login first.
                intent.putExtra("ismore", R.id.radio_ask_me);
                MobclickAgent.onEvent(this, "Center_to_answer");
                startActivity(intent);
                break;
            case R.id.ll_answer:
                // The answer, question and same-question rows share one pattern: when logged in,
                // they open PersonalCenterFragmentActivity with the matching TAB_ constant as
                // IS_MORE; otherwise they go to login.
                if (ToolBox.isLogin()) {
                    Intent intent4 = new Intent(this, PersonalCenterFragmentActivity.class);
                    intent4.putExtra(PersonalCenterFragmentActivity.IS_MORE, PersonalCenterFragmentActivity.TAB_USER_REPLY);
                    MobclickAgent.onEvent(this, "Center_myanswer");
                    startActivity(intent4);
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.ll_question:
                if (ToolBox.isLogin()) {
                    Intent intent3 = new Intent(this, PersonalCenterFragmentActivity.class);
                    intent3.putExtra(PersonalCenterFragmentActivity.IS_MORE, PersonalCenterFragmentActivity.TAB_USER_ASK);
                    MobclickAgent.onEvent(this, "Center_myqusetion");
                    startActivity(intent3);
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.ll_same_question:
                if (ToolBox.isLogin()) {
                    Intent intent4 = new Intent(this, PersonalCenterFragmentActivity.class);
                    intent4.putExtra(PersonalCenterFragmentActivity.IS_MORE, PersonalCenterFragmentActivity.TAB_USER_SAME_QUESTION);
                    MobclickAgent.onEvent(this, "Center_question_same");
                    startActivity(intent4);
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.ll_model_collection:
                Intent modelCollectionIntent = new Intent(this, ModelCollectionFragmentActivity.class);
                MobclickAgent.onEvent(this, "Center_car_favorites");
                startActivity(modelCollectionIntent);
                break;
            case R.id.ll_feedback:
                MobclickAgent.onEvent(this, "Center_set_feedback");
                // The feedback library's own activity is started, with no login check.
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();

                break;
            case R.id.ll_setting:
                MobclickAgent.onEvent(this, "Center_set");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sets one visibility on the badge, reply row, adoption count and divider, then passes the
     * same visibility to showCommonColumns, so expert and soldier users see a superset of the
     * common layout. Only types 2 and 4 change the badge image; any other type keeps the previous
     * one.
     */
    private void showProColumns(int visible, int statuType) {
        switch (statuType) {
            case TYPE_EXPERT:
                iv_status.setImageResource(R.drawable.ic_zhuanjai_nor);
                break;
            case TYPE_SOLDIER:
                iv_status.setImageResource(R.drawable.ic_biaobing_nor);
                break;
            default:
                break;
        }
        iv_status.setVisibility(visible);
        ll_reply.setVisibility(visible);
        ll_adoption_sum.setVisibility(visible);
        // The divider is not kept in a field, so it is looked up on each call.
        findViewById(R.id.iv_columns_line).setVisibility(visible);
        showCommonColumns(visible, statuType);
    }

    /**
     * Shows or hides the common and number column groups; only when showing does it fill them
     * through showUserData, so hiding never touches the texts.
     */
    private void showCommonColumns(int visible, int statuType) {
        ll_common_columns.setVisibility(visible);
        ll_num_columns.setVisibility(visible);
        if (visible == View.VISIBLE) {
            showUserData(statuType);
        }
    }


    /**
     * 显示提问个数,采纳数目。
     *
     * @param type
     */
    private void showUserData(int type) {
        // Types 2 and 4 show total answers, this week's answers and best-answer count; type 3
        // shows total answers and question count under the question-sum title; other types fill no
        // counts.
        switch (type) {
            case TYPE_EXPERT:
            case TYPE_SOLDIER:
                tv_sum.setText(String.valueOf(AutoKnowUserInfoPreferenceUtil.getAnswerCount()));
                tv_question_sum_title.setText(R.string.answer_this_week);
                tv_questions_sum.setText(String.valueOf(AutoKnowUserInfoPreferenceUtil.getWeekCount()));
                tv_adoption_sum.setText(String.valueOf(AutoKnowUserInfoPreferenceUtil.getBestAnswerCount()));
                break;
            case TYPE_COMMON:
                tv_sum.setText(String.valueOf(AutoKnowUserInfoPreferenceUtil.getAnswerCount()));
                tv_questions_sum.setText(String.valueOf(AutoKnowUserInfoPreferenceUtil.getQuestionCount()));
                tv_question_sum_title.setText(R.string.question_sum);
                break;

            default:
                break;
        }
        // Name and avatar are set for every type; the avatar arrives later through UserAvatar.
        mUserName.setText(AutoKnowUserInfoPreferenceUtil.getUserName());
        AutoImageLoader.getInstance().loadImage(AutoKnowUserInfoPreferenceUtil.getUserAvatar(), AutoImageLoader.COMMON_IMAGE_OPTION, new UserAvatar());
    }

    /**
     * Called by the image loader once the avatar bitmap is ready, and puts it into the circular
     * user image; a failed load leaves the previous image in place.
     */
    private class UserAvatar extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mUserImage.setImageBitmap(loadedImage);
        }
    }

    private void toLoginActivity() {
        // The login screen is UserFragmentActivity, opened with user_layout_type 1 and an empty
        // fromintent extra.
        Intent intent = new Intent(this, UserFragmentActivity.class);
        intent.putExtra("user_layout_type", 1);
        intent.putExtra("fromintent", "");
        startActivity(intent);
    }

}
