/*
 * Car search entry screen: a title bar in search mode above a QuestCarTypeFragment taken from the
 * layout. Typing non-blank text, or tapping the search text, hands off to SearchCarActivity
 * through changeViewToSearch. Typed text goes along as the key, and the box is cleared so it is
 * empty on return.
 */
package com.drarono.autoknow.question;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.question.fragment.QuestCarTypeFragment;
import com.drarono.autoknow.utils.ToolBox;

public class QuestionActivityNew extends BaseFragmentActivity implements View.OnClickListener {

    private QuestCarTypeFragment mSelectQuestFragment;

    /**
     * The 30-character limit is used only by search() to show a warning.
     */
    public static final int MAX_NUM = 30;

    private TitleView mTitleView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initView() {
        setContentView(R.layout.fragment_quest);

        mSelectQuestFragment = (QuestCarTypeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_series);

        mTitleView = (TitleView) findViewById(R.id.title_layout);
        // Both operators are XOR, applied left to right on the layout flags.
        mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.BACK ^ TitleView.RIGHT);
        mTitleView.cleanSearchTextFocus();
        mTitleView.setVoiceClickListener(new TitleView.OnVoiceClick() {
            @Override
            public void onVoiceClick() {
                MobclickAgent.onEvent(mContext, "car_search_voice");
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initNetData() {
    }

    @Override
    public void setEventListener() {

        mTitleView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that is blank after trimming does nothing.
                if (!ToolBox.isEmpty(s.toString().trim())) {

                    changeViewToSearch(s.toString());
                    // Clearing the box fires afterTextChanged again with "", which the blank check
                    // ignores, so there is no loop.
                    mTitleView.setSearchtText("");
                }
            }
        });

        mTitleView.setSearctTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the search screen with a null key; SearchCarActivity.initData passes it to
                // ToolBox.isEmpty to choose between the hot list and the result list.
                changeViewToSearch(null);
            }
        });

    }

    protected void onResume() {
        super.onResume();
        mTitleView.setReco();
    }

    @Override
    public void onClick(View arg0) {

    }

    private void search() {
        ToolBox.hideSoftKeyBoard(this);
        cancel();
        String mStr;
        // Blank text returns after the keyboard is hidden. Text longer than 30 characters, for
        // example 31, shows the limit toast.
        if (mTitleView.getSearchText().trim().length() >= 1) {
            mStr = mTitleView.getSearchText().toString();
        } else {
            return;
        }
        if (mStr.length() > MAX_NUM) {
            Toast.makeText(this, "您最多可输入" + MAX_NUM + "个字", Toast.LENGTH_SHORT).show();
        }
    }

    private void changeViewToSearch(String mkey) {
        MobclickAgent.onEvent(this, "car_search");
        SearchCarActivity.open(mContext, mkey);

    }

}
