/*
 * Gives activities a fixed startup order, a shared back button, cancellable-task tracking and
 * background-work helpers. onCreate creates the Handler and context, then calls initView,
 * initData, initNetData and setEventListener, which subclasses override. Each setContentView
 * variant then looks for a back_btn and makes it finish the activity. In onDestroy, tasks
 * registered through addTask and requests pooled in BackThreadPool under this context are
 * cancelled. Analytics are told of resume, pause, start and stop, and every launch through
 * startActivity or startActivityForResult applies the same slide-in transition.
 */
package com.drarono.autoknow.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.InitializationView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.model.BF;
import com.drarono.autoknow.model.BF2;
import com.drarono.autoknow.net.http.Cancelable;
import com.drarono.autoknow.utils.BackThreadPool;

import java.util.ArrayList;
import java.util.Locale;

@Instrumented
public abstract class BaseActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener, InitializationView, TaskManager {
    /**
     * Built in onCreate with this class as callback, so messages reach handleMessage, which
     * returns false unless overridden; doBack also posts its main-thread steps here.
     */
    protected Handler mHandler;
    private ArrayList<Cancelable> mTaskList;
    protected Context mContext;
    protected ImageView mBackView;
    protected TitleView mTitleView;
    protected ProgressDialog dialog;
    FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler and mContext are set before the hooks run, because hooks such as
        // setContentViewWithTitle rely on mContext.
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
        initPublicView();
    }

    /**
     * Must run after onCreate has set mContext, for example from initView. Inflating activity_base
     * goes through setContentView(int), so the back button is wired, then the given layout is
     * inflated into base_container.
     */
    protected void setContentViewWithTitle(int layout) {
        setContentView(R.layout.activity_base);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mContainer = (FrameLayout) findViewById(R.id.base_container);
        LayoutInflater.from(mContext).inflate(layout, mContainer);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initPublicView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initPublicView();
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
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        setAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setAnimation();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * A layout without back_btn is left unchanged.
     */
    private void initPublicView() {
        View view = findViewById(R.id.back_btn);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    /**
     * Walks up to the outermost parent activity so that, when this activity is nested in a parent,
     * the transition is applied to the top one.
     */
    private void setAnimation() {
        Activity root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        root.overridePendingTransition(R.anim.slide_right_in, R.anim.stack_push);
    }

    /**
     * 格式化数字：四舍五入为整数并按千位分组。
     */
    public String formatDigital(double value) {
        // Rounds half up, then groups thousands by the default locale. For example, 1234567.6
        // becomes 1234568, shown as "1,234,568" in an English locale. Math.round gives a long that
        // is narrowed to int, so magnitudes beyond int range do not keep their value.
        return String.format(Locale.getDefault(), "%1$,01d", (int) Math.round(value));
    }

    protected TitleView getTitleView() {
        return mTitleView;
    }

    /**
     * Cancels every registered task and drops the list, so a later addTask starts a new list.
     */
    @Override
    public void cancel() {
        if (mTaskList != null) {
            for (Cancelable task : mTaskList) {
                task.cancel();
            }
        }
        mTaskList = null;
    }

    @Override
    public void addTask(Cancelable task) {
        if (mTaskList == null) {
            mTaskList = new ArrayList<Cancelable>();
        }
        mTaskList.add(task);
    }

    @Override
    public void removeTask(Cancelable task) {
        // Null tasks and an absent list are ignored.
        if (task != null && mTaskList != null) {
            mTaskList.remove(task);
        }
    }

    @Override
    protected void onDestroy() {
        // Tasks are cancelled first, then pool requests keyed by this context, before the
        // framework teardown.
        cancel();
        BackThreadPool.cancelRequests(mContext, true);
        super.onDestroy();
    }

    public void add(int contentid, Fragment fg) {
        getSupportFragmentManager().beginTransaction().add(contentid, fg).commit();
    }

    /**
     * Runs doBack on a pool thread tied to this activity, then posts doMain to mHandler, so doMain
     * runs on the main thread only after doBack returns.
     */
    protected void doBack(final BF callback) {
        BackThreadPool.post(new Runnable() {
            @Override
            public void run() {
                callback.doBack();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.doMain();
                    }
                });
            }
        }, BaseActivity.this);
    }

    /**
     * 带返回值的 thread
     */
    protected <T> void doBack(final BF2<T> callback) {
        // Same as the method above, but doBack's return value is kept in a final local so the
        // posted Runnable can pass it to doMain.
        BackThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final T result = callback.doBack();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.doMain(result);
                    }
                });
            }
        }, BaseActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The monitor is notified after the framework's own onStart, and likewise in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }

}
