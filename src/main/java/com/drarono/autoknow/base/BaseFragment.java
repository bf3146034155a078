/*
 * Base fragment that runs the same init hooks as the activities, but from onActivityCreated, when
 * getView() already exists for the subclass's view lookups. It keeps its own list of cancellable
 * tasks, which onDestroy cancels. Its background helpers post to BackThreadPool keyed by the host
 * activity and return results through a Handler created in onCreate. Activity launches apply the
 * slide-in transition, and a few helpers reach the host activity or the application singleton.
 */
package com.drarono.autoknow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.InitializationView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.model.BF;
import com.drarono.autoknow.model.BF2;
import com.drarono.autoknow.net.http.Cancelable;
import com.drarono.autoknow.utils.BackThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 界面中Fragment的base
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, InitializationView, TaskManager {
    protected Handler mHandler;
    private List<Cancelable> tasks;

    /**
     * Returns a new detached View when the fragment has no view yet, so callers never get null.
     */
    protected View findViewById(int id) {
        View view = getView();
        return view != null ? view.findViewById(id) : new View(getApplicationContext());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        setAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without a callback on the thread running onCreate, so doBack results and
        // runDelay runnables run on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because getView() is only available after
        // onCreateView, and initView looks views up through it.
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
    public void onClick(View v) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setAnimation();
    }

    /**
     * Climbs at most one parent level. A detached fragment, where getActivity() is null, sets no
     * transition.
     */
    private void setAnimation() {
        Activity root = getActivity();
        if (root != null) {
            if (root.getParent() != null) {
                root = root.getParent();
            }
            root.overridePendingTransition(R.anim.slide_right_in, R.anim.stack_push);
        }
    }

    public String formatDigital(double value) {
        // Same rounding and thousands grouping as the activities' formatDigital: 1234.4 gives
        // "1,234" in an English locale.
        return String.format(Locale.getDefault(), "%1$,01d", (int) Math.round(value));
    }

    /**
     * Returns the application singleton, so this works even while the fragment is detached.
     */
    protected Application getApplicationContext() {
        return AutoKnowApplication.getInstance();
    }

    @Override
    public void onDestroy() {
        // Registered tasks are cancelled before the fragment goes away; this activity's pooled
        // requests are cancelled only when the activity itself is finishing.
        this.cancel();
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            BackThreadPool.cancelRequests(activity, true);
        }
        super.onDestroy();
    }

    /**
     * Cancels each task and resets the list only when one exists; a later addTask creates a new
     * list.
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
     * Pool work is keyed by the host activity, so it matches the activity key that onDestroy
     * passes to cancelRequests. doMain is posted to mHandler once doBack has finished.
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
        }, getActivity());
    }

    /**
     * 带返回值的 thread
     */
    protected <T> void doBack(final BF2<T> callback) {
        // The result is kept in a final local so the posted Runnable can hand it to doMain.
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
        }, getActivity());
    }

    /**
     * Needs the fragment to be attached, because getActivity() is dereferenced.
     */
    protected void finish() {
        getActivity().finish();
    }

    protected void post(Runnable r) {
        // Runs the runnable on the pool under the host activity, with nothing posted back to
        // mHandler.
        BackThreadPool.post(r, getActivity());
    }

    protected void onHandException(Throwable ex) {

    }

    /**
     * Returns the runnable's value. If it throws, the exception goes to onHandException, which
     * does nothing by default, and null is returned.
     */
    @Deprecated
    public <T> T onRunException(ExceptionRun<T> run) {
        T t = null;
        try {
            t = run.run();
        } catch (Exception e) {
            onHandException(e);
        }
        return t;
    }

    protected void notify(Object msg) {
    }

    @Deprecated
    public interface ExceptionRun<T> {
        T run() throws Exception;
    }

    /**
     * Requires onCreate to have run, since mHandler is created there.
     */
    protected void runDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
