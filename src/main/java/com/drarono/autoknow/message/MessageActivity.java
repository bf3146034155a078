/*
 * Shows the user's messages screen: a title bar reading "我的消息" above a UserMessageFragment placed
 * in the msg_contet container. initView must set the titled layout before initData uses the title
 * view and that container. Network loading, event wiring and click handling are left empty here.
 */
package com.drarono.autoknow.message;

import android.view.View;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.personalcenter.fragment.UserMessageFragment;

public class MessageActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentViewWithTitle(R.layout.activity_message);
    }

    @Override
    public void initData() {
        getTitleView().setLayoutFlag(TitleView.TITLE);
        getTitleView().setTitleText("我的消息");

        UserMessageFragment fragment = new UserMessageFragment();
        add(R.id.msg_contet,fragment);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
