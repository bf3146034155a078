/*
 * Animates a scroll by starting an android Scroller with an accelerate-decelerate curve, then
 * reposting one Runnable on a Handler that advances the Scroller and passes it to the listener
 * until the animation ends.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

public class ScrollerEngine {

    private Handler handler;
    private Scroller mScroller;
    private ScrollListener listener;

    public ScrollerEngine(Context context, ScrollListener listener) {
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        this.listener = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so the engine must be
        // built on a thread that has one.
        handler = new Handler();
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mScroller.startScroll(startX, startY, dx, dy, duration);
        postRefresh();
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                if (listener != null)
                    listener.onScrolled(mScroller);
                // A zero delay reruns the step on the next pass of the message queue; once
                // computeScrollOffset returns false, pending copies are removed and the listener
                // is not called again.
                postRefresh();
            } else
                postRemove();
        }
    };

    private void postRefresh() {
        handler.postDelayed(scrollRunnable, 0);
    }

    private void postRemove() {
        handler.removeCallbacks(scrollRunnable);
    }


    public interface ScrollListener {
        void onScrolled(Scroller scroller);
    }
}
