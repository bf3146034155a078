/*
 * Shows the login guide screen: a panel with login, visitor and register actions when the user is
 * not logged in, or a single go-to-main button when they are. initView wires the views through
 * findViews, and initData reads those views, so it must run after initView. Every click reaches
 * onClick, which compares the clicked view with the stored buttons to pick the next screen.
 */
package com.drarono.autoknow.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;

public class GuideLoginFragment extends BaseFragment {
    private RelativeLayout logicView;
    private Button button_go_main;
    private Button buttonLogin;
    private Button buttonVisitor;
    private TextView brickText;
    private TextView textRegister;
    /**
     * Fragment构建函数
     *
     * @return GuideLoginFragment
     */
    public static GuideLoginFragment newInstance(int index) {
        // Stores the index in the arguments bundle under "index", so it survives fragment
        // recreation.
        GuideLoginFragment fragment = new GuideLoginFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Login and register both open UserFragmentActivity with the same "fromintent" extra; they
        // differ only in user_layout_type, which is 1 for login and 2 for register.
        if (v == buttonLogin) {
            Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
            intent.putExtra("user_layout_type", 1);
            intent.putExtra("fromintent", "from_main");
            startActivity(intent);
        } else if (v == buttonVisitor||v ==button_go_main) {
            // Reuses the host activity's intent, so its extras carry over to MainActivity; only
            // the target class is changed.
            Intent i = getActivity().getIntent();
            if (i == null) {
                i = new Intent();
            }
            i.setClass(getActivity(), MainActivity.class);
            startActivity(i);
            // Finishes the host so that pressing back on the main screen does not return to the
            // guide.
            getActivity().finish();
        } else if (v == textRegister) {
            Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
            intent.putExtra("user_layout_type", 2);
            intent.putExtra("fromintent", "from_main");
            startActivity(intent);
        }
    }

    /**
     * Passing false for attachToRoot leaves attaching the view to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 绑定xml界面
        View v = inflater.inflate(R.layout.fragment_login, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void findViews() {
        logicView = (RelativeLayout) findViewById(R.id.logic_view);
        buttonLogin = (Button) findViewById(R.id.button_login);
        buttonVisitor = (Button) findViewById(R.id.button_visitor);
        brickText = (TextView) findViewById(R.id.brick_text);
        textRegister = (TextView) findViewById(R.id.text_register);
        button_go_main = (Button)findViewById(R.id.button_go_main);
        // Only these four views get this fragment as their click listener; brickText and logicView
        // are looked up but not made clickable.
        button_go_main.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        buttonVisitor.setOnClickListener(this);
        textRegister.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        findViews();
    }

    @Override
    public void initData() {
        // Logged-in users see only the go-to-main button and everyone else sees only the login
        // panel, so exactly one of the two is visible.
        if(ToolBox.isLogin()){
            logicView.setVisibility(View.GONE);
            button_go_main.setVisibility(View.VISIBLE);
        }else {
            logicView.setVisibility(View.VISIBLE);
            button_go_main.setVisibility(View.GONE);
        }
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }

}
