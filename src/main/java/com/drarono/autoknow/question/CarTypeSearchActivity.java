/*
 * Searches car series by keyword and opens the one the user taps. Each change in the title's
 * search box calls search(), which sends the whole current text to AutoController.searchByKeyWord.
 * The callback replaces the adapter's list with the results, or with an empty list on error, so
 * the list always shows the last response to arrive. Tapping a row opens
 * QuestBySeriesFragmentActivityNew with that series' id and alias name and then closes this
 * screen. The cancel button hides the keyboard and closes the screen as well.
 */
package com.drarono.autoknow.question;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.SearchCarTypeAdapter;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.HttpCallBack;

import java.util.ArrayList;

/**
 * 类描述：搜索车型界面
 */
public class CarTypeSearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private static String TAG = "CarTypeSearchActivity";

    /** 用于跳转的参数名 */
    public static final String TYPE = "type";

    /**用于TYPE的TYPE1*/
    public static final int TYPE1 = 0;

    /**用于TYPE的TYPE2*/
    public static final int TYPE2 = 1;

    /** 搜索结果 */
    private ListView mSearchResoutListView;

    /** 搜索适配器 */
    private SearchCarTypeAdapter mSearchCarTypeAdapter;

    private TitleView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.view_search_car_type);

        mSearchResoutListView = (ListView) findViewById(R.id.search_list_View);

        mSearchView = (TitleView) findViewById(R.id.title_layout);
        // XOR flips the BACK bit of SEARCH_NOMAL, turning it off where SEARCH_NOMAL has it set.
        mSearchView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.BACK);

        mSearchView.setAddTextChangedListener(mTextWatcher);
        mSearchView.setRightBtn("取消", new OnClickCallBack() {
            @Override
            public void onClick() {
                //关闭键盘
                InputMethodManager latoutmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finish so it does not stay open over the screen
                // underneath.
                latoutmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                finish();
            }

            @Override
            public void onCancel() {
            }
        });

        mSearchView.setSearchHint("搜索车型");

        // A caller may prefill the box with "questcar"; a null or empty value leaves it blank.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("questcar"))) {
            mSearchView.setSearchtText(getIntent().getStringExtra("questcar"));
        }
    }

    @Override
    public void initData() {
        // Created here, after initView has found the list view, and both callbacks below write
        // into it.
        mSearchCarTypeAdapter = new SearchCarTypeAdapter(this);
        mSearchResoutListView.setAdapter(mSearchCarTypeAdapter);
    }

    @Override
    public void initNetData() {
    }

    @Override
    public void setEventListener() {
        mSearchResoutListView.setOnItemClickListener(this);
    }

    /**搜索文字监听事件*/
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Runs on every edit, so each keystroke sends its own request with the full text,
            // including an empty string when the box is cleared.
            search(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position indexes straight into the adapter's current result list.
        SerialModel serial = (SerialModel) mSearchCarTypeAdapter.getItem(position);

        QuestBySeriesFragmentActivityNew.open(this, serial.getSerialID(), serial.getAliasName());
        // Finishing after the launch means back from the series screen skips this search screen.
        finish();
    }

    /**搜索车型*/
    private void search(String key) {
        // A fresh callback per request; responses may arrive out of order, and each one overwrites
        // the list.
        AutoController.searchByKeyWord(this, new SearchCarTypeCallBack(), key);
    }

    /**搜索车型回调*/
    private class SearchCarTypeCallBack implements HttpCallBack<ArrayList<SerialModel>> {
        @Override
        public void onReceive(ArrayList<SerialModel> result, int action) {
            mSearchCarTypeAdapter.setList(result);
        }

        @Override
        public void onException(Exception error) {
            // Clears earlier results so a failed search leaves an empty list rather than stale
            // rows.
            mSearchCarTypeAdapter.setList(new ArrayList<SerialModel>());
        }
    }
}
