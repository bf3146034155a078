/*
 * Shows a pinned-header brand list with a letter index. Tapping a brand slides in a panel over the
 * right three quarters of the screen, listing entries for that brand. Subclasses supply the data
 * through loadMasters, initSubList, getMasterCarId and resume, and assign mMastersAdapter before
 * initView attaches it. They call setBrandView when the brands are ready and refreshView when a
 * panel list arrives. The panel, its list, empty text and radio group are built on the first tap
 * and reused until a back action or a right swipe removes them. A window-level TextView shows the
 * touched index letter for 1.5 seconds.
 */
package com.drarono.autoknow.base;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.AbsSectionListAdapter;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.personalcenter.ModelCollectionFragmentActivity;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.LetterListView;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.HashMap;

/**
 * 车型选择
 */
public abstract class CarTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener, LetterListView.OnTouchingLetterChangedListener {
    public static final String TAG = "SelectQuestFragment";

    /**
     * 在售车款
     */
    protected static final int STATE_SALE = 2321;
    /**
     * 所以车款
     */
    protected static final int STATE_ALL = 2322;
    /**
     * 没有网络
     */
    protected static final int EMPTY_NO_NET = 0;
    /**
     * 没有数据
     */
    protected static final int EMPTY_NO_DATA = 1;
    /**
     * 没有在售车型
     */
    protected static final int EMPTY_NO_SALE_DATA = 2;


    /**
     * Frame holding the brand list, with the slide-in panel added on top of it by onItemClick.
     */
    private FrameLayout mContentView;
    private LinearLayout mLoadingLayout;
    private PinnedHeaderListView mMastersListView;
    /**
     * Attached in initView and again in setBrandView; its getSections and getPositionForIndex
     * drive the letter index.
     */
    protected AbsSectionListAdapter<?> mMastersAdapter;

    /**
     * Null whenever the panel has been removed; onBack, onBackPress and the swipe handler test
     * this to tell whether a panel exists.
     */
    private View mSerialsLayout;
    private TextView mEmptyView;
    private ListView mSerialsListView;

    private RadioGroup radioState;
    /**
     * When true, a brand tap reuses the existing panel instead of building a new one;
     * handBackClick hides the panel without clearing this.
     */
    private boolean mShownSerialsLayout = false;

    private LetterListView mLetterListView;
    private TextView overlay;
    private WindowManager windowManager;
    private OverlayRunnable overlayRunnable;
    private TextView textEmpty;

    /**
     * The panel's resting left edge, which is screen width minus panel width; for example, a 1080
     * px screen gives 1080 - 810 = 270.
     */
    private int left_ll;//相对左侧的距离
    protected boolean mMastersIsLoading;
    /**
     * Id of the tapped brand, passed to initSubList.
     */
    private String mCurrentMasterId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_quest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMasters();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void initView() {
        textEmpty = (TextView) findViewById(R.id.text_empty);
        // Inflated without a parent so the same view can serve as the loading footer of the brand
        // list and, later, of each panel list.
        mLoadingLayout = (LinearLayout) ToolBox.getLayoutInflater().inflate(R.layout.merchant_add_data, null);
        mContentView = (FrameLayout) findViewById(R.id.ll_brand);
        mMastersListView = (PinnedHeaderListView) findViewById(R.id.brandlist);
        // The footer is added before setAdapter so that the list shows it.
        mMastersListView.addFooterView(mLoadingLayout, null, false);
        // The list header row that onItemClick's position - 1 and AbsSectionListAdapter's offsets count.
        mMastersListView.addHeaderView(new View(getActivity()), null, false);
        mMastersListView.setAdapter(mMastersAdapter);
        mLetterListView = (LetterListView) findViewById(R.id.letter_list);
        // Hidden until setBrandView fills it with the adapter's sections.
        mLetterListView.setVisibility(View.GONE);
        initOverlay();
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

    /**
     * Adds the letter TextView straight to the activity window, flagged not focusable and not
     * touchable so touches pass through it. Exceptions are only printed. If one happens before
     * windowManager is assigned, windowManager stays null and onTouchingLetterChanged calls this
     * again.
     */
    private void initOverlay() {
        try {
            overlay = (TextView) ToolBox.getLayoutInflater().inflate(R.layout.component_overlay, null);
            overlay.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去掉加载中底部视图
     */
    public void cleanLoadingLayout() {
        mMastersListView.removeFooterView(mLoadingLayout);
    }

    /**
     * Called once brand data is in mMastersAdapter: drops the loading footer, reattaches the
     * adapter with a pinned section header, and hands the sections to the letter index.
     */
    public void setBrandView() {
        cleanLoadingLayout();
        mMastersListView.setAdapter(mMastersAdapter);
        mMastersListView.setOnItemClickListener(this);
        mMastersListView.setPinnedHeaderView(ToolBox.getLayoutInflater().inflate(R.layout.list_section, mMastersListView, false));
        mMastersAdapter.notifyDataSetChanged();
        mLetterListView.fillPrefixes(mMastersAdapter.getSections());
        mLetterListView.setVisibility(View.VISIBLE);
        mLetterListView.setOnTouchingLetterChangedListener(this);

        mMastersAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                setEmptyView(mMastersAdapter.getCount() == 0);
            }
        });
        // The first notify runs before the observer is registered, so it is this second one that
        // makes setEmptyView reflect the current count.
        mMastersAdapter.notifyDataSetChanged();
    }

    /**
     * True shows textEmpty and false hides it; the observer passes true when the brand adapter has
     * no items.
     */
    protected void setEmptyView(boolean visibility) {
        textEmpty.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /** 返回true，外部不处理 */
    public boolean onBack() {
        boolean handled = false;
        if (mSerialsLayout != null) {
            mSerialsLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.outtoright));
            mContentView.removeView(mSerialsLayout);
            mSerialsLayout = null;
            mShownSerialsLayout = false;
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // 车型收藏选择
        Object item = parent.getAdapter().getItem(position);
        // The entry whose master id equals this fixed string opens the favourites screen instead
        // of a panel; any other tap opens or refreshes the panel.
        if (item instanceof MasterModel && TextUtils.equals(((MasterModel) item).getMasterId(),"-0x1111")) {//选择车型收藏
            MobclickAgent.onEvent(getActivity(), "car_favorites");
            Intent intent = new Intent(getActivity(),
                    ModelCollectionFragmentActivity.class);
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(getActivity(), "car-brand-click");// 品牌点击量
            if (!mShownSerialsLayout) {
                DisplayMetrics dm = new DisplayMetrics();// 获取屏幕信息
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                // The panel takes 75% of the screen width; for example, 1080 px gives 810 px,
                // truncated by the int cast.
                int layoutWidth = (int) (screenWidth * 0.75);
                left_ll = screenWidth - layoutWidth;
                mSerialsLayout = ToolBox.getLayoutInflater().inflate(
                        R.layout.view_only_list, null);
                mSerialsListView = (ListView) mSerialsLayout.findViewById(R.id.my_list);
                mEmptyView = (TextView) mSerialsLayout
                        .findViewById(R.id.brand_list_txt_view);
                mSerialsListView.setEmptyView(mEmptyView);
                radioState = (RadioGroup) mSerialsLayout.findViewById(R.id.radiogroup_state);
                // setRadioState ignores the call when showRadio is false, so passing showRadio
                // shows the radio group only when it is allowed.
                setRadioState(showRadio);

                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.intoleft);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                // Right gravity pins the panel to the right edge, leaving left_ll pixels of the
                // brand list visible.
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.topMargin = ToolBox.dip2px(getActivity(), 0.0F);
                mSerialsLayout.setAnimation(anim);
                mContentView.addView(mSerialsLayout, layoutParams);
                // Lets the user drag the panel right to close it; see movingEventListener.
                mSerialsLayout.setOnTouchListener(movingEventListener);
            }
            mSerialsLayout.setVisibility(View.VISIBLE);
            // Clears any message left from the previous brand so nothing stale shows while the new
            // list loads.
            mEmptyView.setText("");
            setRadioState(showRadio);
            // On the very first tap no listener is attached yet, so this default selection reports
            // nothing.
            radioState.check(R.id.radio_in_sale);
            // Subtracts the header row added in initView; the first brand, at list position 1,
            // becomes index 0.
            mCurrentMasterId = getMasterCarId(position - 1);
            mShownSerialsLayout = true;
            // Removing before adding keeps a reused panel list from getting a second copy of the
            // footer.
            mSerialsListView.removeFooterView(mLoadingLayout);
            mSerialsListView.addFooterView(mLoadingLayout);
            // Clearing the adapter drops the previous brand's rows, so only the loading footer
            // shows until refreshView.
            mSerialsListView.setAdapter(null);
            mSerialsListView.setDivider(null);
            cancel();
            initSubList(mCurrentMasterId);
            // Replaced on every tap, so only the latest listener reports checks.
            radioState
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Analytics parameters: "segment" gets the label of the chosen tab,
                            // and the event is sent with an empty map for any other id.
                            HashMap<String, String> purchase_Three = new HashMap<String, String>();
                            if (checkedId == R.id.radio_in_sale) {
                                purchase_Three.put("segment", "在售");
                                swicthState(STATE_SALE);
                            } else if (checkedId == R.id.radio_all) {
                                purchase_Three.put("segment", "全部");
                                swicthState(STATE_ALL);
                            }
                            MobclickAgent.onEvent(getActivity(), "car_status", purchase_Three);
                        }
                    });

        }
    }

    /**
     * Empty hook that receives STATE_SALE or STATE_ALL from the radio group; subclasses override
     * it to reload the panel list.
     */
    protected void swicthState(int stateType) {

    }

    /** 刷新界面 */
    public void refreshView(ArrayListAdapter<?> adapter, AdapterView.OnItemClickListener listener, int emptyState) {
        mSerialsListView.removeFooterView(mLoadingLayout);
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            if (emptyState == EMPTY_NO_SALE_DATA) {
                setRadioState(true);
            } else {
                setRadioState(false);
            }
        } else {
            mSerialsListView.setAdapter(adapter);
            setRadioState(true);
            mSerialsListView.setOnItemClickListener(listener);
        }
        mEmptyView.setText(getEmptyText(emptyState));
    }

    /**
     * Any code other than the three constants falls back to the same text as EMPTY_NO_NET.
     */
    private String getEmptyText(int emptyState) {
        String emptyText;
        switch (emptyState) {
            case EMPTY_NO_NET:
                emptyText = "网络异常";
                break;
            case EMPTY_NO_DATA:
                emptyText = "该品牌下暂无任何车款";
                break;
            case EMPTY_NO_SALE_DATA:
                emptyText = "该品牌暂时未找到在售车款，可点击全部车款查看历史车型~";
                break;
            default:
                emptyText = "网络异常";
                break;
        }
        return emptyText;
    }

    /**
     * Called with the tapped brand's id after the panel has been reset to its loading state.
     */
    public abstract void initSubList(String s);

    /**
     * Receives the adapter index with the header row already subtracted.
     */
    public abstract String getMasterCarId(int position);

    /**
     * Called from onActivityCreated.
     */
    public abstract void loadMasters();

    /**
     * Called on every onResume.
     */
    public abstract void resume();

    /**
     * Removes the panel like onBack. With no panel, it forwards the back press to the hosting
     * activity's parent, which is null unless the activity is embedded in another.
     */
    public void onBackPress() {
        if (mSerialsLayout != null) {
            mSerialsLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.outtoright));
            mContentView.removeView(mSerialsLayout);
            mSerialsLayout = null;
            mShownSerialsLayout = false;
        } else {
            getActivity().getParent().onBackPressed();
        }
    }

    /**
     * Jumps the list to the letter's section when the adapter knows it. It then shows the letter
     * and restarts the 1500 ms hide timer. Removing the pending callback first keeps the letter up
     * until 1.5 s after the last change.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (overlayRunnable == null) {
            overlayRunnable = new OverlayRunnable();
        }
        if (windowManager == null) {
            initOverlay();
        }
        int position = mMastersAdapter.getPositionForIndex(s);
        Logger.v(TAG, position + "");
        if (position != ListView.INVALID_POSITION) {
            mMastersListView.setSelection(position);
            // Updates the pinned header to match the section just jumped to.
            mMastersListView.configureHeaderView(position);
        }
        overlay.setText(s);
        overlay.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(overlayRunnable);
        mHandler.postDelayed(overlayRunnable, 1500);
    }

    /**
     * Drag handler for the panel. It moves the panel only to the right of where it rested when the
     * finger went down, then closes it or snaps it back on release.
     */
    private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
        int lastX, startX;
        int left, startLeft;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.v(TAG, "ACTION_DOWN");
                    startX = (int) event.getRawX();
                    startLeft = v.getLeft();
                    lastX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.v(TAG, "ACTION_MOVE");
                    // dx is measured from the previous event, so the small moves add up over the
                    // drag.
                    int dx = (int) (event.getRawX() - lastX);
                    left = v.getLeft() + dx;
                    int right = v.getRight() + dx;
                    lastX = (int) event.getRawX();
                    // Moves that would put the panel left of its starting edge are ignored, so it
                    // cannot be dragged wider than its resting width.
                    if (startLeft < left) {
                        v.layout(left, v.getTop(), right, v.getBottom());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 右滑超过80像素则关闭车系列表，否则回弹
                    if (lastX - startX > 80) {
                        mSerialsLayout.setAnimation(AnimationUtils.loadAnimation(
                                getActivity(), R.anim.outtoright));
                        mContentView.removeView(mSerialsLayout);
                        mSerialsLayout = null;
                        mShownSerialsLayout = false;
                    } else {
                        // Offsets are measured from left_ll; for example, with left_ll 270 and
                        // release at left 330, it animates from 60 to 0 while layout snaps to
                        // startLeft.
                        Animation layoutChange = new TranslateAnimation(v.getLeft()
                                - left_ll, startLeft - left_ll, 0, 0);
                        layoutChange.setDuration(100);
                        mSerialsLayout.setAnimation(layoutChange);
                        v.layout(startLeft, v.getTop(), v.getRight(), v.getBottom());
                    }
                    break;
            }
            // Consuming the down event is what keeps the move and up events of the gesture coming
            // to this listener.
            return true;
        }
    };

    private class OverlayRunnable implements Runnable {
        @Override
        public void run() {
            // The TextView is null if initOverlay failed at inflation.
            if (overlay != null)
                overlay.setVisibility(View.GONE);
        }
    }

    /** 返回键消失时跳用 */
    public void handBackClick() {
        if (mSerialsLayout != null && mSerialsLayout.getVisibility() == View.VISIBLE) {
            mSerialsLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.outtoright));
            mSerialsLayout.setVisibility(View.GONE);
        }
    }

    protected void subListFail() {
        // Only clears the retain-instance flag; the panel, its footer and its empty text are not
        // touched.
        setRetainInstance(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The TextView was added to the window, not to the fragment's view, so it must be removed
        // here or it outlives the fragment.
        windowManager.removeView(overlay);
    }

    /**
     * Set to false only by noNeedRadio; nothing in this class sets it back to true.
     */
    private boolean showRadio = true;

    protected void noNeedRadio() {
        // Later setRadioState calls then do nothing.
        showRadio = false;
        if (radioState != null) {
            radioState.setVisibility(View.GONE);
        }
    }

    /**
     * No effect when showRadio is false or before the first tap has created radioState.
     */
    public void setRadioState(boolean visible) {
        if (showRadio && radioState != null) {
            if (visible) {
                radioState.setVisibility(View.VISIBLE);
            } else {
                radioState.setVisibility(View.GONE);
            }
        }
    }
}
