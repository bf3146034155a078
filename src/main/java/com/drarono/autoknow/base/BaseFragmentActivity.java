/*
 * Base activity for fragment screens, with the same startup hook order: onCreate sets the Handler
 * and mContext, then runs initView, initData, initNetData and setEventListener. It tracks
 * cancellable tasks, cancels them in onDestroy and reports lifecycle events to analytics. Every
 * launch gets a slide-in transition, and finish plays a matching pop-out transition. Helpers add
 * or replace fragments in a container and open activities by class.
 */
package com.drarono.autoknow.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.InitializationView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.net.http.Cancelable;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public abstract class BaseFragmentActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener, InitializationView, TaskManager {
    /**
     * Uses this activity as callback; handleMessage returns false, so subclasses override it to
     * act on messages sent through getHandler().
     */
    private Handler mHandler;
    protected Context mContext;      //为内部使用方便，自定义的上下文。
    private List<Cancelable> tasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        mContext = this;
        initView();
        initData();
        initNetData();
        setEventListener();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // init runs after every setContentView variant but is an empty hook.
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Cancels each registered task and drops the list, so a later addTask starts a new one.
     */
    @Override
    public void cancel() {
        if (tasks != null) {
            for (Cancelable task : tasks) {
                task.cancel();
            }
            tasks = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        setAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setAnimation();
    }

    /**
     * Walks to the outermost parent activity so the slide-in transition applies there when this
     * activity is nested.
     */
    private void setAnimation() {
        Activity root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        root.overridePendingTransition(R.anim.slide_right_in, R.anim.stack_push);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the exit animation replaces the default one.
        overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancels registered tasks before the framework teardown.
        this.cancel();
        super.onDestroy();
    }

    @Override
    public void addTask(Cancelable task) {
        if (tasks == null) {
            tasks = new ArrayList<Cancelable>();
        }
        tasks.add(task);
    }

    @Override
    public void removeTask(Cancelable task) {
        if (task != null && tasks != null) {
            tasks.remove(task);
        }
    }

    /**
     * 禁用滑动返回功能.
     */
    protected void disableWipe() {

    }

    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * commit() schedules the transaction rather than running it at once; the tag allows a later
     * lookup by tag.
     */
    protected void addFragment(int containerID, Fragment f, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerID, f, tag).commit();
    }

    protected void replaceFragment(int containerID, Fragment f, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerID, f, tag).commit();
    }

    /**
     * 打开新的activity
     *
     * @param clazz 新Activity
     */
    protected void openActivity(Class<?> clazz) {
        // A null class is ignored. Launching through the overridden startActivity also applies the
        // slide-in transition.
        if (clazz != null) {
            Intent intent = new Intent(mContext, clazz);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
