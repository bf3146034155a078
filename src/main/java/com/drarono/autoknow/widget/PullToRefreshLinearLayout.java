/*
 * Adds a pull-down header above the layout's content and moves it by changing its top margin,
 * which rests at minus the header height when hidden. On each move, dispatchTouchEvent asks
 * canScroll whether the layout should take the gesture from its children. onTouchEvent then turns
 * finger movement into margin changes. On release it either slides the header back, starts a
 * refresh and calls the listener, or holds it at zero. The Scroller animates the margin through
 * computeScroll, and callers end a refresh with doHeadRefreshCompleted.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The header is added as child 0 during construction, so children declared in XML follow it;
 * findContentAdapterView skips index 0 at the root for that reason.
 */
public class PullToRefreshLinearLayout extends LinearLayout {

    // 监听器
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshLinearLayout view);
    }

    public static final String TAG = "hh";

    // 滑动系数，越小越难滑动
    public static final float TOUCH_RATE = 0.4F;

    /**
     * Concrete header built as a HeadView; its height is read once in addHeadView and used as the
     * hidden margin.
     */
    private PHead mHeaderView;

    /**
     * mLastMotionY holds the raw screen Y of the previous event, so deltas are not affected when
     * moving the header shifts this layout's content.
     */
    private int mLastMotionY, mHeaderViewHeight;

    // 当前状态：下拉刷新状态，松开刷新状态，正在刷新状态
    private AtomicInteger mHeaderState = new AtomicInteger(PULL_TO_REFRESH);

    private OnHeaderRefreshListener mOnHeaderRefreshListener;

    private Scroller mScroller;

    // 状态值
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    /**
     * The three states are only compared with == and switch, so the values just need to differ.
     */
    private static final int REFRESHING = 4;

    // 当前是否在刷新
    private AtomicBoolean isRefreshing = new AtomicBoolean(false);

    public PullToRefreshLinearLayout(Context context) {
        super(context);
        init();
    }

    public PullToRefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A clickable view's onTouchEvent reports the event as consumed, so this layout keeps
        // getting MOVE and UP events once it has taken the gesture.
        setClickable(true);
        // The Scroller only computes values here: computeScroll copies its current Y into the
        // header's top margin.
        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        addHeadView();
    }

    private void addHeadView() {
        mHeaderView = new HeadView(getContext());
        mHeaderViewHeight = mHeaderView.getHeadHight();
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mHeaderViewHeight);
        // A margin of minus the height puts the header just above the visible area; with a
        // 120-pixel header the margin is -120, and pulling moves it toward 0.
        lp.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the search finds a list or scroll view
        // declared there; views added later are found only if initAdapterView is called again.
        initAdapterView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While children still get the gesture, mLastMotionY is kept current, so the first MOVE
        // that reaches onTouchEvent yields only the newest step, not the whole drag so far.
        if (!shouldIntercept)
            mLastMotionY = (int) ev.getRawY();
        return shouldIntercept;
    }

    /**
     * Reset on every DOWN and recomputed on every MOVE in dispatchTouchEvent.
     */
    private boolean shouldIntercept = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
        // 按下
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            shouldIntercept = false;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaY = y - mLastMotionY;
            // This is decided on each move before children get the event, so the layout takes over
            // the gesture only while canScroll allows it. mLastMotionY advances in onTouchEvent,
            // or in onInterceptTouchEvent while children still receive the gesture.
            shouldIntercept = canScroll(deltaY);
            break;
        default:
            break;
        }
        // The base class calls onInterceptTouchEvent, which returns the flag set above, and then
        // routes the event to a child or to onTouchEvent.
        return super.dispatchTouchEvent(e);
    }

    private void log(String s) {
        Log.i(TAG, s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        // 按下
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            break;
        // 移动
        case MotionEvent.ACTION_MOVE:
            int deltaY = y - mLastMotionY;
            headeMoveProcess(deltaY);
            // Updated after the move so the next delta is measured from this event.
            mLastMotionY = y;
            break;
        // 松开 取消
        case MotionEvent.ACTION_UP:
        // A cancelled gesture settles the header the same way a release does.
        case MotionEvent.ACTION_CANCEL:
            headUpProcess();
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    private void headeMoveProcess(int deltaY) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // The finger delta is scaled by TOUCH_RATE: margin -120 and a 50-pixel pull give -120 + 20
        // = -100. The int cast truncates toward zero.
        int newTopMargin = (int) (lp.topMargin + deltaY * TOUCH_RATE);

        // 这里对上拉做一下判断
        if (deltaY < 0 && lp.topMargin <= -mHeaderViewHeight) {
            // 不再让其上移
            newTopMargin = lp.topMargin;
        }
        // No upper limit is applied, so the margin can grow past 0 and the header can be pulled
        // below its resting spot.
        lp.topMargin = newTopMargin;
        mHeaderView.setLayoutParams(lp);
        // 正在刷新时不改变状态
        if (mHeaderState.get() == REFRESHING) {
            // During a refresh the header still follows the finger, but the state and the header
            // callbacks stay unchanged.
            return;
        }
        // 完全显示了
        if (newTopMargin >= 0) {
            // 从下拉刷新到松开刷新
            if (mHeaderState.get() != RELEASE_TO_REFRESH) {
                // Runs once when the margin reaches 0 or more, not on every move after that.
                mHeaderView.onReleaseToRefresh();
                mHeaderState.set(RELEASE_TO_REFRESH);
            }
            // 从松开刷新到下拉刷新
        } else if (mHeaderState.get() != PULL_TO_REFRESH) {
            mHeaderView.onPullToRefresh();
            mHeaderState.set(PULL_TO_REFRESH);
        }
    }

    /**
     * Acts on the state left by the last move. If the header was not fully shown, it slides it
     * back. If it was fully shown, a refresh starts. If a refresh is running, the header is held
     * at 0.
     */
    private void headUpProcess() {
        switch (mHeaderState.get()) {
        // 回到初始状态
        case PULL_TO_REFRESH:
            int topmarign = getHeaderTopMargin();
            int dis = -mHeaderViewHeight - topmarign;
            // Animates from the current margin to minus the height over 100 ms; a margin of -40
            // with a 120-pixel header gives a distance of -80.
            mScroller.startScroll(0, topmarign, 0, dis, 100);
            invalidate();
            break;
        case RELEASE_TO_REFRESH:
            // The state becomes REFRESHING and the margin is pinned at 0 before the listener runs.
            doHeadRefreshing();
            if (mOnHeaderRefreshListener != null)
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            else {
                // Without a listener the refresh ends at once, sliding from 0 to hidden over 200
                // ms.
                isRefreshing.set(false);
                mScroller.startScroll(0, 0, 0, -mHeaderViewHeight, 200);
                invalidate();
                // 重新回到下拉状态
                mHeaderState.set(PULL_TO_REFRESH);
                mHeaderView.onHeadeRefreshComplete();
            }
            break;
        case REFRESHING:
            // Released during a refresh, the header snaps to fully shown without an animation.
            setHeaderTopMargin(0);
            break;
        default:
            break;
        }
    }

    // 不断调用，重绘 模拟动画
    @Override
    public void computeScroll() {
        // While the Scroller runs, each pass copies its current Y into the margin. The invalidate
        // below schedules another draw, which calls computeScroll again and drives the animation
        // frame by frame.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            setHeaderTopMargin(y);
        }
        // 滚动结束
        else
            mHeaderView.onHeadeRefreshFinished();
        invalidate();
    }

    /**
     * If several matching views exist, the last one met in the depth-first search is kept.
     */
    private AdapterView<?> mAdapterView;
    private ScrollView scrollView;

    public void initAdapterView() {
        findContentAdapterView(this, true);
    }

    private void findContentAdapterView(ViewGroup vg, boolean isroot) {
        int count = vg.getChildCount();
        // Recurses into every ViewGroup, including the found list or scroll view itself.
        for (int i = isroot ? 1 : 0; i < count; i++) {
            View v = vg.getChildAt(i);
            if (v instanceof AdapterView)
                mAdapterView = (AdapterView<?>) v;
            if (v instanceof ScrollView)
                scrollView = (ScrollView) v;
            if (v instanceof ViewGroup)
                findContentAdapterView((ViewGroup) v, false);
        }
    }

    /**
     * When pulling down, allows the layout to take over only when the content is at its top, or
     * when no list or scroll view was found. A list counts as at its top when it is empty, or when
     * position 0 is first with its top at 0 or within 8 pixels of the top padding; padding 10 and
     * top 16 differ by 6 and pass. A scroll view counts when its scrollY is 0. When a list exists,
     * the scroll view is not checked.
     */
    private boolean canScroll(int deltaY) {
        boolean ret = false;
        if (deltaY == 0)
            return false;
        else if (deltaY > 0) { // 下拉
            // 内容已在顶部时才放行
            if (mAdapterView != null || scrollView != null) {
                int top = 0;
                if (mAdapterView != null) {
                    View child = mAdapterView.getChildAt(0);
                    if (child == null)
                        ret = true;
                    else {
                        top = child.getTop();
                        int padding = mAdapterView.getPaddingTop();
                        if (mAdapterView.getFirstVisiblePosition() == 0 && top == 0)
                            ret = true;
                        // 第一项与顶部内边距相差不超过8像素也算在顶部
                        else if (mAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)
                            ret = true;
                    }
                } else if (scrollView != null) {
                    top = scrollView.getScrollY();
                    if (top == 0)
                        ret = true;
                }
            } else
                ret = true;
        } else { // 上拉 只有头部还在，就放行
            // Moving up is taken over only while some of the header is still visible.
            if (getHeaderTopMargin() > -mHeaderViewHeight)
                ret = true;
        }
        return ret;
    }

    // 获取头部 topMargin
    private int getHeaderTopMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        return lp.topMargin;
    }

    // 设置头部 topMargin
    private void setHeaderTopMargin(int topMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = topMargin;
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * Public so a refresh can also be started in code; isRefreshing is set so
     * doHeadRefreshCompleted will act.
     */
    public void doHeadRefreshing() {
        isRefreshing.set(true);
        mHeaderState.set(REFRESHING);
        setHeaderTopMargin(0);
        mHeaderView.headerRefreshing();
    }

    public void doHeadRefreshCompleted() {
        // compareAndSet makes only the first call after a refresh act; later calls, or calls when
        // no refresh is running, do nothing.
        if (isRefreshing.compareAndSet(true, false)) {
            // The work is posted to the UI thread, so completion may be reported from another
            // thread; post returns false when the Runnable could not be queued.
            boolean b = post(new Runnable() {
                @Override
                public void run() {
                    // Always starts from margin 0, sliding to hidden over 300 ms.
                    mScroller.startScroll(0, 0, 0, -mHeaderViewHeight, 300);
                    invalidate();
                    // 重新回到下拉状态
                    mHeaderState.set(PULL_TO_REFRESH);
                    mHeaderView.onHeadeRefreshComplete();
                }
            });
            if (!b)
                Log.i("check", "pull_to_refresh_>completed_failed");
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.mOnHeaderRefreshListener = headerRefreshListener;
    }

    // 头部，实现创建其什么方法，知道其高度，与事件对应即可
    public static abstract class PHead extends FrameLayout {

        public PHead(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PHead(Context context) {
            super(context);
        }

        /**
         * Called when a drag brings the margin back below 0 after it had reached 0.
         */
        public abstract void onPullToRefresh();

        public abstract void onReleaseToRefresh();

        /**
         * Called from doHeadRefreshing, after the margin is set to 0.
         */
        public abstract void headerRefreshing();

        public abstract void onHeadeRefreshComplete();

        /**
         * Called from computeScroll on each pass while the Scroller is not running.
         */
        public abstract void onHeadeRefreshFinished();

        /**
         * Read right after the header is constructed, so the value must be available before any
         * layout pass.
         */
        public abstract int getHeadHight();
    }

}
