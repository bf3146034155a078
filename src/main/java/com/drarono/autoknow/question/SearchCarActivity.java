/*
 * Car search screen that holds one of two fragments in search_container: hot cars when opened
 * without a key, and results when a key is given or once the user types non-blank text. Queries
 * reach SearchResultFragment as sticky SearchEvent posts, so a fragment that registers after a
 * post still gets the latest key. toSearch records that the result fragment is in place, so the
 * swap from hot to result happens at most once.
 */
package com.drarono.autoknow.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import cn.safetrip.edog.net.NetResponse;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.question.fragment.SearchHotCarFragment;
import com.drarono.autoknow.question.fragment.SearchResultFragment;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

public class SearchCarActivity extends BaseFragmentActivity implements View.OnClickListener, NetResponse {

    private SearchHotCarFragment mSearchHotCarFragment;

    private SearchResultFragment mSearchResultFragment;
    private TitleView mTitleView;
    public static final int MAX_NUM = 30;
    /**
     * Set when the result fragment is added or swapped in, and never reset, so later edits, even
     * clearing the box, keep results on screen.
     */
    private boolean toSearch = false;

    /**
     * key may be null; initData then shows the hot list.
     */
    public static void open(Context context, String key) {
        Intent i = new Intent(context, SearchCarActivity.class);
        i.putExtra("key_text", key);
        context.startActivity(i);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search);

        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL
                ^ TitleView.RIGHT);

    }

    @Override
    public void initData() {
        mSearchHotCarFragment = new SearchHotCarFragment();
        mSearchResultFragment = new SearchResultFragment();
        String key = getIntent().getStringExtra("key_text");

        // The choice between hot and result fragments is made only once, from the extra passed to
        // open().
        if (ToolBox.isEmpty(key)) {
            addFragment(R.id.search_container, mSearchHotCarFragment, "hot");
        } else {
            addFragment(R.id.search_container, mSearchResultFragment, "result");
            toSearch = true;
            mTitleView.setSearchtText(key);
            // Posted sticky, so the result fragment gets this key even when it registers after
            // this call.
            EventBus.getDefault().postSticky(new SearchEvent(key));
        }
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {
        mTitleView.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the first non-blank change swaps in the result fragment; toSearch blocks
                // any later swaps.
                if (!toSearch && !TextUtils.isEmpty(s.toString().trim())) {
                    replaceFragment(R.id.search_container, mSearchResultFragment, "result");
                    toSearch = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts a sticky SearchEvent with the trimmed text, including "", which
                // replaces the previous sticky event.
                EventBus.getDefault().postSticky(new SearchEvent(s.toString().trim()));
            }
        });

        // onClick runs search() and onCancel runs cancel().
        mTitleView.setRightBtn(new OnClickCallBack() {
            @Override
            public void onClick() {
                search();
            }

            @Override
            public void onCancel() {
                cancel();
            }
        });

        mTitleView.setBackBtn(new OnClickCallBack() {
            @Override
            public void onClick() {
                finish();
            }

            @Override
            public void onCancel() {
            }

        });

    }

    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onRequestSuccess(String requestURL, String content) {
    }

    @Override
    public void onRequestFailed(String requestURL, Throwable arg1) {
    }

    /**
     * Blank text returns after the keyboard is hidden and cancel() runs; text longer than MAX_NUM
     * shows the limit toast.
     */
    private void search() {
        ToolBox.hideSoftKeyBoard(this);
        cancel();
        String mStr;
        if (mTitleView.getSearchText().trim().length() >= 1) {
            mStr = mTitleView.getSearchText().toString();
        } else {
            return;
        }
        if (mStr.length() > MAX_NUM) {
            Toast.makeText(this, "您最多可输入" + MAX_NUM + "个字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The key arrives trimmed from the text watcher, but untrimmed when it comes from the Intent
     * in initData.
     */
    public static class SearchEvent {
        public String key;

        public SearchEvent(String key) {
            this.key = key;
        }

    }

}
