/*
 * Shows the no-result view with one ask button. A logged-out user is sent to UserFragmentActivity
 * with layout type 1 and an empty fromintent. A logged-in user goes to QuestFragmentActivity with
 * the current search text, trimmed, as the question. The host activity has to be a
 * SearchAndResultFragmentActivity, since the click handler casts getActivity() to read that text.
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.SearchAndResultFragmentActivity;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;

public class NoSolutionFragment extends BaseFragment {

    private Fragment mFragment;
    private Button mAskBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_quest_no_sulation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        mAskBtn = (Button)findViewById(R.id.no_result_ask_btn);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {
        mAskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The search text is read only on the logged-in path, so the cast runs only there.
                if(!ToolBox.isLogin()){
                    //未登录
                    intent = new Intent(getActivity(),UserFragmentActivity.class);
                    intent.putExtra("user_layout_type", 1);
                    intent.putExtra("fromintent", "");
                    startActivity(intent);
                }else{
                    //已登录
                    intent = new Intent(getActivity(), QuestFragmentActivity.class);
                    intent.putExtra("queststr", ((SearchAndResultFragmentActivity)getActivity()).getSearchText().trim());
                    intent.putExtra("isfrom", 0);
                    startActivity(intent);
                }

            }
        });
    }

}
