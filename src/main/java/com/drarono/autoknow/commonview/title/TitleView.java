/*
 * Custom title bar that inflates one layout and shows or hides its parts from a bit mask: title
 * text, back button, right button, voice button and search frame. Setting or adding flags re-runs
 * changeView, which applies the mask and then calls changeSearchView to swap the voice and clear
 * buttons depending on whether the search box holds text. Button presses are forwarded to
 * registered OnClickCallBack objects, and voice recognition results are appended to the search
 * box. showTitle and hideTitle slide the bar by animating its top margin through a ScrollerEngine.
 */
package com.drarono.autoknow.commonview.title;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.utils.Msc;
import com.drarono.autoknow.utils.ScrollerEngine;

/**
 * 自定义标题栏，包含标题、返回、语音、右侧和取消按钮以及搜索框
 *
 */
public class TitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Single-bit flags combined with | into mLayoutFlag; changeView maps each one to a single
     * view.
     */
    public static int RIGHT = 0x1;
    public static int BACK = 0x2;
    public static int VOICE = 0x4;
    public static int SEARC_VIEW = 0x8;
    public static int TITLE = 0x10;
    /**
     * 0x1|0x2|0x4|0x8 gives 0xF: back, voice, right and search frame, but no title text.
     */
    public static int SEARCH_NOMAL = BACK | VOICE | RIGHT | SEARC_VIEW;
    public static int TITLE_NOMAL = TITLE;
    public static int TITLE_SANDWICH = TITLE | BACK | RIGHT;
    /**
     * Field initializers run before the constructor body, so the changeView call inside initView
     * sees this title-only value.
     */
    private int mLayoutFlag = TITLE_NOMAL;
    private TextView mTitleText;
    private Button mRightButton;
    private ImageButton mBackButton;
    private EditText mSearchEditText;
    private ImageButton mVioceButton;
    private ImageButton mCancleButton;
    private OnClickCallBack mBackBtnListener;
    private OnClickCallBack mRightBtnListener;
    private Context mContext;
    private View mSearchFrameView;
    /**
     * 填充的布局 View
     */
    private View myView;
	private OnVoiceClick voiceClickListener;

    /**
     * Each recognized fragment is appended instead of replacing the text, and the cursor moves to
     * the end.
     */
    private Msc.Recognizer mRecognizer = new Msc.Recognizer() {

        @Override
        public void onResult(String s) {
            mSearchEditText.append(s);
            mSearchEditText.setSelection(mSearchEditText.length());
        }

        @Override
        public void onError(String s, Object o) {
        }
    };
    /**
     * Created in initData, which the constructor runs right after initView.
     */
    private ScrollerEngine mScroller;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView must run first: it inflates the layout and looks up the child views that every
        // other method uses.
        initView();
        initData();
    }

    private void initView() {
        // Inflated with no parent and then added, so this LinearLayout wraps the layout's root and
        // the findViewById calls below search that subtree.
        myView = LayoutInflater.from(mContext).inflate(R.layout.common_search, null);
        addView(myView);
        mSearchFrameView = findViewById(R.id.search_frame);
        mBackButton = (ImageButton) findViewById(R.id.back_btn);
        mBackButton.setOnClickListener(this);
        mRightButton = (Button) findViewById(R.id.right_btn);
        mRightButton.setOnClickListener(this);

        mVioceButton = (ImageButton) findViewById(R.id.voice_btn);
        mVioceButton.setOnClickListener(this);

        mCancleButton = (ImageButton) findViewById(R.id.cancle_btn);
        mCancleButton.setOnClickListener(this);

        mTitleText = (TextView) findViewById(R.id.title);

        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        // onClick has no case for this id, so the default branch runs;
        // setSearctTextOnClickListener replaces this listener.
        mSearchEditText.setOnClickListener(this);

        // Registers the recognizer first, then applies the starting flags to the child views.
        setReco();
        changeView();
    }

    private void initData() {
        mScroller = new ScrollerEngine(getContext(), listener);
    }

    /**
     * Registers mRecognizer with Msc.getDefault() so recognition results are appended to this
     * bar's search box.
     */
    public void setReco() {
        Msc.getDefault().setReco(mRecognizer);
    }

    /**
     * Each scroll step copies the scroller's current y into the top margin, so a negative y pushes
     * the bar up; the cast needs the parent to supply MarginLayoutParams.
     */
    private ScrollerEngine.ScrollListener listener = new ScrollerEngine.ScrollListener() {

        @Override
        public void onScrolled(Scroller scroller) {
            int y = scroller.getCurrY();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.topMargin = y;
            TitleView.this.setLayoutParams(lp);
            TitleView.this.postInvalidate();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (null != mBackBtnListener) {
                    mBackBtnListener.onClick();
                } else {
                    ((Activity) mContext).finish();
                }
                break;
            case R.id.right_btn:
                if (null != mRightBtnListener) {
                    mRightBtnListener.onClick();
                }
                break;
            case R.id.voice_btn:
                // Logs an analytics event, notifies the optional voice listener, then starts
                // recording; results come back through mRecognizer.
                MobclickAgent.onEvent(mContext, "search_voice");
                if (null != voiceClickListener) {
                    voiceClickListener.onVoiceClick();
                }
                Msc.getDefault().startRecord(getContext());
                break;
            case R.id.cancle_btn:
                // Clearing the text refreshes the voice and clear buttons only when a wrapper from
                // addTextChangedListener is installed, because this path does not call
                // changeSearchView itself. onCancel goes to the right-button callback.
                mSearchEditText.setText("");
                if (null != mRightBtnListener) {
                    mRightBtnListener.onCancel();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置是否显示光标
     *
     * @param isShow
     */
    public void setCursorVisible(boolean isShow) {
        mSearchEditText.setCursorVisible(isShow);
    }

    /**
     * 添加监听
     *
     * @param textWatcher
     */
    public void setAddTextChangedListener(TextWatcher textWatcher) {
        // Unlike addTextChangedListener, this adds the watcher directly, so changes seen through
        // it do not refresh the voice and clear buttons.
        mSearchEditText.addTextChangedListener(textWatcher);
    }

    /**
     * 控制是否显示 show
     *
     * @param isShow
     */
    @Deprecated
    public void setOnRightVisable(boolean isShow) {
        mRightButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public int getLayoutFlag() {
        return mLayoutFlag;
    }

    /**
     * Replaces the whole mask; for example, TITLE_SANDWICH (0x10|0x2|0x1 = 0x13) shows title, back
     * and right, and hides voice and the search frame.
     */
    public void setLayoutFlag(int layoutFlag) {
        mLayoutFlag = layoutFlag;
        changeView();
    }

    public void addLayoutFlag(int layoutFlag) {
        // ORs into the current mask and never clears bits; starting from TITLE_NOMAL (0x10),
        // adding BACK gives 0x12.
        mLayoutFlag |= layoutFlag;
        changeView();
    }

    public void setSearchHint(String string) {
        mSearchEditText.setHint(string);
    }

    public void setSearchHint(int stringId) {
        mSearchEditText.setHint(stringId);
    }

    public void setSearchtText(String text) {
        mSearchEditText.setText(text);
        // Refreshes the buttons directly; if a wrapper is installed, setText has already run the
        // refresh once through onTextChanged.
        changeSearchView(text);
    }

    public String getSearchText() {
        return mSearchEditText.getText().toString();
    }

    /**
     * 设置搜索监听
     *
     * @param actionListener
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        mSearchEditText.setOnEditorActionListener(actionListener);
    }

    /**
     * 搜索框内字体变化监听
     *
     * @param textWatcher
     */
    public void addTextChangedListener(final TextWatcher textWatcher) {
        // Wraps the caller's watcher so each change also refreshes the voice and clear buttons.
        // The caller's callback runs first, and the watcher must not be null or the first change
        // throws.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textWatcher.onTextChanged(s, start, before, count);
                if (s != null) {
                    changeSearchView(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                textWatcher.afterTextChanged(s);
            }
        });
    }

    public void setSearctTextOnClickListener(View.OnClickListener onClickListener) {
        mSearchEditText.setOnClickListener(onClickListener);
    }

    /**
     * 让输入框失去焦点
     */
    public void cleanSearchTextFocus() {
        // Turns off focusability instead of only clearing focus, and nothing in this class turns
        // it back on.
        mSearchEditText.setFocusable(false);
    }

    public void setSearchCursorVisible(boolean visable) {
        mSearchEditText.setCursorVisible(visable);
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public void setRightBtn(String str) {
        mRightButton.setText(str);
    }

    public void setRightBtn(OnClickCallBack onClickListener) {
        this.mRightBtnListener = onClickListener;
    }

    /**
     * A null str keeps the current text but still replaces the callback, which may itself be null.
     */
    public void setRightBtn(String str, OnClickCallBack onClickListener) {
        if (str != null) {
            mRightButton.setText(str);
        }
        this.mRightBtnListener = onClickListener;
    }

    public void setRightBtn(int resId, OnClickCallBack onClickListener) {
        // Uses the id as a background drawable and leaves the text unchanged.
        mRightButton.setBackgroundResource(resId);
        this.mRightBtnListener = onClickListener;
    }

    public void setRightBtnVisable(boolean isShow) {
        mRightButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBackBtn(OnClickCallBack onClickListener) {
        this.mBackBtnListener = onClickListener;
    }

    /**
     * Internal method to change view's visable according to edittext
     * 
     * @param s
     */
    private void changeSearchView(CharSequence s) {
        // Non-empty text hides voice and shows cancel; empty text does the reverse, showing
        // voice only when VOICE is set.
        mVioceButton.setVisibility((s.length() > 0 || (mLayoutFlag & VOICE) == 0) ? View.GONE : View.VISIBLE);
        // Cancel visibility ignores the flags: with SEARCH_NOMAL and text "ab", voice is gone and
        // cancel is visible; once the text is emptied, voice returns and cancel hides.
        mCancleButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Internal method to change view's visable according to mLayoutFlag
     */
    private void changeView() {
        // Each view is visible exactly when its bit is set; with SEARCH_NOMAL (0xF) the title is
        // gone because bit 0x10 is clear.
        mTitleText.setVisibility((mLayoutFlag & TITLE) == 0 ? View.GONE : View.VISIBLE);
        mBackButton.setVisibility((mLayoutFlag & BACK) == 0 ? View.GONE : View.VISIBLE);
        mRightButton.setVisibility((mLayoutFlag & RIGHT) == 0 ? View.GONE : View.VISIBLE);
        mVioceButton.setVisibility((mLayoutFlag & VOICE) == 0 ? View.GONE : View.VISIBLE);
        mSearchFrameView.setVisibility((mLayoutFlag & SEARC_VIEW) == 0 ? View.GONE : View.VISIBLE);
        // This runs after the flags are applied; the voice button stays hidden when VOICE is
        // not set.
        changeSearchView(mSearchEditText.getText().toString());
    }

    /**
     * 向下滚动
     */
    public void showTitle() {
        // Passes a start y of minus the height and a change of plus the height over 300, so for a
        // 120-pixel bar the margin moves from -120 toward 0; before layout getHeight() is 0 and
        // nothing moves.
        mScroller.startScroll(0, -getHeight(), 0, getHeight(), 300);
    }

    /**
     * 向上滚动
     */
    public void hideTitle() {
        // Reverse of showTitle: starts at margin 0 and moves by minus the height, ending with the
        // bar above its slot.
        mScroller.startScroll(0, 0, 0, -getHeight(), 300);
    }

	/**
	 * Called on each voice press before recording starts; passing null turns it off.
	 */
	public void setVoiceClickListener(OnVoiceClick voiceClickListener) {
		this.voiceClickListener = voiceClickListener;
	}

	public interface OnVoiceClick {
		public void onVoiceClick();
	}
}
