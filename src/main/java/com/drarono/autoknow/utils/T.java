/*
 * Shows toasts through one custom view that is built on first use and then reused, and sends every
 * message to L.h for logging. showToast hands its work to doMain. doMain runs it at once on the
 * main thread, or posts it to a main-Looper Handler that initHandler creates lazily, so toasts can
 * be requested from any thread.
 */
package com.drarono.autoknow.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.autoknow.AutoKnowApplication;

public class T {

    public static final String E_PARSE = "解析异常";
    public static final String E_NET = "网络异常";
    public static final String E_OTHER = "";

    private static Toast toast;
    private static TextView toastMsgView;
    private static View toastView;

    private static Handler mHandler;

    /**
     * showToast reads this switch; while it is false, messages are only logged and not displayed.
     */
    private static boolean showT = true;

    public static void cancelAndShowToast(Toast toast) {
        cancelToast(toast);
        // The toast's current display is cancelled before show is called again on the same
        // instance.
        toast.show();
    }

    public static void cancelToast(Toast toast) {
        if (toast != null)
            toast.cancel();
    }

    public static void showToast(int resid, int duration) {
        showToast(AutoKnowApplication.getInstance().getString(resid), duration);
    }

    public static void showToast(final String msg, final int duration) {
        L.h(msg);
        if (showT)
            doMain(new Runnable() {
                @Override
                public void run() {
                    // The layout, text view and toast are rebuilt together when either cached
                    // reference is missing, so toastMsgView always belongs to the current toast's
                    // view.
                    if (toast == null || toastMsgView == null) {
                        LinearLayout view = new LinearLayout(AutoKnowApplication.getInstance());
                        view.setPadding(10, 10, 10, 10);
                        view.setGravity(Gravity.CENTER);
                        view.setBackgroundColor(Color.parseColor("#bb000000"));

                        TextView tmsgView = new TextView(AutoKnowApplication.getInstance());
                        tmsgView.setTextColor(Color.WHITE);
                        tmsgView.setPadding(5, 5, 5, 5);
                        tmsgView.setTextSize(20);
                        view.addView(tmsgView);

                        toastView = view;
                        toastMsgView = tmsgView;

                        toast = new Toast(AutoKnowApplication.getInstance());
                        toast.setView(toastView);
                    }

                    // Only text, duration and position are set on each call; the cached view
                    // itself is reused.
                    toastMsgView.setText(msg);
                    toast.setDuration(duration);
                    toast.setGravity(Gravity.BOTTOM, 0, 150);
                    toast.show();
                }
            });
    }


    private static void doMain(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            // Off the main thread the task is posted to the main-Looper handler; if that handler
            // cannot be created, the task is logged and dropped.
            boolean ok = initHandler();
            if (ok)
                mHandler.post(task);
            else
                L.h("创建Handler失败不能在主线程中调用方法");
        }
    }

    private static boolean initHandler() {
        if (mHandler == null) {
            boolean ok = true;
            try {
                mHandler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {
                ok = false;
                e.printStackTrace();
            }
            if (mHandler == null)
                ok = false;
            return ok;
        }
        return true;
    }

    private static boolean isMainThread() {
        boolean result;
        try {
            // Any exception during the comparison counts as not being on the main thread, which
            // sends the task down the handler path.
            result = Looper.myLooper() == Looper.getMainLooper();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
