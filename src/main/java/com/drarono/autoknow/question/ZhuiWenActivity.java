/*
 * Shows one follow-up thread as a list: the question, then its answer, then the follow-up messages
 * loaded by answer id, and it lets either of those two users post a new follow-up. open() packs
 * the question, the answer and the resolved flag into the Intent, and parse() reads them back in
 * initData. initData builds the first two rows, and initNetData appends the loaded follow-ups to
 * the same shared data list. Sending posts the text, then reloads the whole thread and rebuilds
 * data from scratch. Each BF passed to doBack fills data in its doBack part and hands data to the
 * adapter in its doMain part.
 */
package com.drarono.autoknow.question;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.model.NR;
import com.drarono.autoknow.commonview.model.ZhuiWen;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.model.BF;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.adapter.ZhuiWenAdapter;
import com.drarono.autoknow.utils.PG2;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhuiWenActivity extends BaseActivity {
    private ListView listView;
    private RelativeLayout layoutAppend;
    private Button buttonSend;
    private EditText editContent;
    private ZhuiWenAdapter adapter;
    private List<ZhuiWen> data;
    private ZhuiWen answer;
    private ZhuiWen question;
    private boolean isResolve = false;

    /**
     * Returns without starting anything if any argument is null. The extra keys "q", "a" and
     * "resolve" must match the ones parse() reads.
     */
    public static void open(Context context, ZhuiWen question, ZhuiWen answer, boolean isResolve) {
        if (question == null || answer == null || context == null)
            return;
        Intent intent = new Intent(context, ZhuiWenActivity.class);
        intent.putExtra("q", question);
        intent.putExtra("a", answer);
        intent.putExtra("resolve", isResolve);
        context.startActivity(intent);
    }

    /**
     * getSerializableExtra plus the cast requires the ZhuiWen objects to have been put in as
     * Serializable. A missing "resolve" extra reads as false.
     */
    private void parse() {
        question = (ZhuiWen) getIntent().getSerializableExtra("q");
        answer = (ZhuiWen) getIntent().getSerializableExtra("a");
        isResolve = getIntent().getBooleanExtra("resolve", false);
    }

    @Override
    public void initView() {
        setContentViewWithTitle(R.layout.activity_zhuiwen);
        // XOR toggles the RIGHT bit in the sandwich layout flags.
        mTitleView.setLayoutFlag(TitleView.TITLE_SANDWICH
                ^ TitleView.RIGHT);
        mTitleView.setTitleText("追问详情");
        mTitleView.setBackBtn(new OnClickCallBack() {
            @Override
            public void onClick() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        findViews();
        MobclickAgent.onEvent(this, "detail_questioned_view");
    }

    @Override
    public void initData() {
        // parse() must run first, because the lines below dereference question and answer.
        parse();
        String userID = AutoKnowUserInfoPreferenceUtil.getUserId() + "";
        // The current user takes part in the thread if their id string matches the author of
        // either the question or the answer.
        boolean inPerson = userID.equals(question.UserId) || userID.equals(answer.UserId);
        // The reply box is shown only while the thread is unresolved and the viewer is one of its
        // two parties. Otherwise it keeps the visibility set in the layout.
        if (!isResolve && userID != null && inPerson) {
            layoutAppend.setVisibility(View.VISIBLE);
        }
        // 头像是本地的
        String myUpic = AutoKnowUserInfoPreferenceUtil.getUserAvatar();
        // Only the question row gets the locally stored avatar, and only when the viewer asked it.
        if (userID.equals(question.UserId))
            question.UserAvatar = myUpic;
        // Row order is fixed: the question at 0, the answer at 1, and follow-ups after them.
        data = new ArrayList<ZhuiWen>();
        data.add(question);
        data.add(answer);
        adapter = new ZhuiWenAdapter(question, answer);
        adapter.setData(data);
        listView.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        doBack(new BF() {
            @Override
            public void doBack() {
                // 加载列表
                ZhuiWen.TempZhuiWen nr = APIS.getZhuiWenDetail(answer.id);
                if (nr.IsSuccess)
                    data.addAll(nr.Data);
                else
                    com.drarono.autoknow.utils.T.showToast(nr.ErrorMessage, 0);
            }

            @Override
            public void doMain() {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setEventListener() {
        editContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the user is not logged in, a touch on the input opens UserFragmentActivity
                // with layout type 1. Returning false leaves the touch unconsumed, so the EditText
                // still gets focus as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !ToolBox.isLogin())
                    startActivity(new Intent(mContext, UserFragmentActivity.class).putExtra("user_layout_type", 1).putExtra("fromintent", ""));
                return false;
            }
        });
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.listview);
        layoutAppend = (RelativeLayout) findViewById(R.id.layout_append);
        buttonSend = (Button) findViewById(R.id.button_send);
        editContent = (EditText) findViewById(R.id.edit_content);
        buttonSend.setOnClickListener(this);
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    MobclickAgent.onEvent(mContext, "Questioned_imput");
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == buttonSend) {
            final String content = editContent.getText().toString().trim();
            // The length is checked after trimming, so "  abc  " counts as 3 characters and is
            // rejected. Input needs at least 6 characters.
            if (content == null || content.length() < 6) {
                com.drarono.autoknow.utils.T.showToast("不能少于六个字", 0);
                return;
            }
            MobclickAgent.onEvent(this, "Questioned_submit");
            doBack(new BF() {
                @Override
                public void doMain() {
                    PG2.dismiss();
                    editContent.setText("");
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newest row, which is the last follow-up after a successful
                    // reload.
                    listView.setSelection(data.size() - 1);
                }

                @Override
                public void doBack() {
                    // The direction defaults to answerer-to-asker with ReplyType 2. When the
                    // viewer is the asker, isQ() flips it to ReplyType 1, from the asker to the
                    // answerer.
                    String FromUserId = answer.UserId;
                    String ToUserId = question.UserId;
                    int ReplyType = 2;
                    if (isQ()) {
                        ReplyType = 1;
                        FromUserId = question.UserId;
                        ToUserId = answer.UserId;
                    }
                    NR nr = APIS
                            .appendZhuiWen(answer.id, FromUserId,
                                    ToUserId, content, ReplyType);
                    if (nr.IsSuccess) {
                        ZhuiWen.TempZhuiWen listResponse = APIS
                                .getZhuiWenDetail(answer.id);
                        if (listResponse.IsSuccess) {
                            // The thread is rebuilt from scratch rather than appended to, so
                            // follow-ups loaded earlier are not listed twice.
                            data.clear();
                            data.add(question);
                            data.add(answer);
                            data.addAll(listResponse.Data);
                        } else
                            com.drarono.autoknow.utils.T.showToast(listResponse.ErrorMessage, 0);
                    } else
                        com.drarono.autoknow.utils.T.showToast(nr.ErrorMessage, 0);

                }
            });
        }
        else if (v == editContent) {

        }
    }

    /**
     * Compares the question's author with the id from UserInfoPreferenceUtil. This is a different
     * source from the AutoKnowUserInfoPreferenceUtil value used in initData.
     */
    private boolean isQ() {

        String userID = UserInfoPreferenceUtil.getUserId();
        return question.UserId.equals(userID);

    }

}
