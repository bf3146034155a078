/*
 * Runs a question search screen: it lists saved past queries, sends a keyword search through
 * QuestController, and swaps a result fragment into the content area based on the type string the
 * server returns. A search starts from the title bar's right button, the keyboard's search or
 * enter action, or a tap on a history row; each path ends in initSkipView, which records the
 * query, checks the network and either shows the no-network page or waits for DataCallBackLsit.
 * That callback stores the result model and type, and getType maps the type to one of the state
 * constants used by changeFragmentByState. Typing in or tapping the search text calls
 * changeViewToSearch, which switches back to the history list. The activity is registered with
 * EventBus for its whole life so fragments can hide the bottom bar.
 */
package com.drarono.autoknow.askandquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.SearchAdapter;
import com.drarono.autoknow.askandquestion.fragment.KouBeiFragment;
import com.drarono.autoknow.askandquestion.fragment.NoSolutionFragment;
import com.drarono.autoknow.askandquestion.fragment.NormalQuestFragment;
import com.drarono.autoknow.askandquestion.fragment.PriceOrParameterFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.commonview.fragment.NoNetFragment;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.CommonQuestDao;
import com.drarono.autoknow.model.QuesTypeModel;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.NetUtil;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class SearchAndResultFragmentActivity extends BaseFragmentActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Longest keyword initSkipView will send; a 31-character query only shows a toast.
     */
    public static final int MAX_NUM = 30;
    /**
     * Page states passed to changeFragmentByState; getType yields the first five, and NO_NET is
     * used only when no network is found.
     */
    public static final int NO_SOLUTION_QUEST = 0;
    public static final int REPLATION_QUEST = 1;
    public static final int PARMATER_QUEST = 2;
    public static final int PRICE_QUEST = 3;
    public static final int NORMAL_QUEST = 4;
    public static final int NO_NET = 5;

    private TitleView mTitleView;
    private Button mDelteRecord;
    private TextView mAskNetFriend;
    private ListView mListView;
    private Context mContext;
    private View mFooter;
    private SearchAdapter mAdapter;
    private ImageView mIsUseFull;
    private String mType; // 服务端返回的问题类型：ask、review、price、car
    private String mQuestStr;
    /**
     * Mirrors the adapter's data so onItemClick can index the tapped history entry.
     */
    private ArrayList<String> mList;
    /**
     * Latest search result; changeFragmentByState reads it for the review, price, parameter and
     * normal pages, so it must be set before those are shown.
     */
    private QuesTypeModel mQuesTypeModel;
    private View mBottomView;
    private View mContentView;
    private View mLoadingView;
    private boolean isEntry;
    
    public static final String QUEST_STR = "queststr";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives posts only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void initView() {
        setContentView(R.layout.view_search_result);
        mContext = this;
        mBottomView = findViewById(R.id.search_result_bottom);
        mIsUseFull = (ImageView) findViewById(R.id.quest_is_usefull);
        mIsUseFull.setOnClickListener(this);
        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.BACK);
        // The query passed by lanchFrom prefills the search box; with none, a hint is shown
        // instead.
        mQuestStr = getIntent().getStringExtra(QUEST_STR);
        if (!TextUtils.isEmpty(mQuestStr)) {
            mTitleView.setSearchtText(mQuestStr);
        } else {
            mTitleView.setSearchHint("请描述您的问题");
        }
        mTitleView.setRightBtn(new OnClickCallBack() {

            @Override
            public void onClick() {
                MobclickAgent.onEvent(mContext, "search_button");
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
        mTitleView.setSearctTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeViewToSearch();
            }
        });
        // The footer holds the clear-history button and is inflated without a parent because the
        // list attaches it later.
        mFooter = ToolBox.getLayoutInflater().inflate(R.layout.view_footer, null);
        mDelteRecord = (Button) mFooter.findViewById(R.id.delete_btn_record);
        mAskNetFriend = (TextView) findViewById(R.id.search_resuly_net_friend);
        mListView = (ListView) findViewById(R.id.search_list_View);
        // Set to true in changeFragmentByState once a result page is shown.
        isEntry = false;
        mContentView = findViewById(R.id.serch_result_content);
        mLoadingView = findViewById(R.id.search_result_loading);
    }
    
    @Override
    public void initData() {
        mAdapter = new SearchAdapter(this);
        mList = CommonQuestDao.getInstance().query(0);
        // The footer is attached only when history exists, and before setAdapter, which older
        // ListView versions require for footers.
        if (!ToolBox.isEmpty(mList)) {
            mListView.addFooterView(mFooter);
        }
        mListView.setAdapter(mAdapter);
        mListView.setFooterDividersEnabled(true);
        mAdapter.setList(mList);
    }
    
    @Override
    public void initNetData() {
        
    }

    @Override
    public void setEventListener() {
        mDelteRecord.setOnClickListener(this);
        mAskNetFriend.setOnClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mTitleView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                // A blank box leaves handled true, so the action is consumed without searching;
                // with text, only the search action or the enter key searches, and other actions
                // return false to keep default handling.
                if (mTitleView.getSearchText().trim().length() >= 1) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        search();
                    } else {
                        handled = false;
                    }

                }
                return handled;

            }
        });
        mTitleView.setOnClickListener(this);
        mTitleView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even one character, drops the shown result and returns to the history
                // list.
                changeViewToSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Maps the server type to a page state, for example "price" gives PRICE_QUEST (3); a null or
     * unknown type falls through to NO_SOLUTION_QUEST.
     */
    private int getType() {
        return TextUtils.equals(mType, "ask") ? NORMAL_QUEST
                : TextUtils.equals(mType, "review") ? REPLATION_QUEST
                        : TextUtils.equals(mType, "price") ? PRICE_QUEST
                                : TextUtils.equals(mType, "car") ? PARMATER_QUEST
                                        : NO_SOLUTION_QUEST;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据问题类型切换结果fragment
     * 
     * @param typeData
     */
    private void changeFragmentByState(int typeData) {
        // Replaces whatever page is in the content container, so only one result fragment is shown
        // at a time.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Loading is hidden and content and bottom bar shown first; the no-solution branches then
        // hide the bottom bar again.
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
        }
        isEntry = true;
        switch (typeData) {
            case NO_SOLUTION_QUEST:
                NoSolutionFragment mFragment = new NoSolutionFragment();
                ft.replace(R.id.serch_result_content, mFragment);
                mBottomView.setVisibility(View.GONE);
                break;
            case REPLATION_QUEST:
                KouBeiFragment mFragment2 = new KouBeiFragment();
                mFragment2.setSerialId(mQuesTypeModel.getmSerialId());
                ft.replace(R.id.serch_result_content, mFragment2);
                break;
            case PARMATER_QUEST:
            // Price and parameter share one fragment, which receives typeData to tell the two
            // cases apart.
            case PRICE_QUEST:
                PriceOrParameterFragment mFragment1 = new PriceOrParameterFragment();
                mFragment1.setDataToParmar(mQuesTypeModel.getmSeriesName(),
                        mQuesTypeModel.getmSerialId(), typeData,
                        mQuesTypeModel.getmMaxPrice(), mQuesTypeModel.getmMInPrice());
                mFragment1.setShowBottomBar(false);
                ft.replace(R.id.serch_result_content, mFragment1);
                break;
            case NORMAL_QUEST:
                NormalQuestFragment mFragment4 = new NormalQuestFragment();
                mFragment4.setDataToParmar(mQuesTypeModel);
                mFragment4.setKey(mQuestStr);
                ft.replace(R.id.serch_result_content, mFragment4);
                break;
            case NO_NET:
                NoNetFragment mFragment5 = new NoNetFragment();
                ft.replace(R.id.serch_result_content, mFragment5);
                break;
            default:
                NoSolutionFragment fragment = new NoSolutionFragment();
                ft.replace(R.id.serch_result_content, fragment);
                mBottomView.setVisibility(View.GONE);
                break;
        }
        // Allowing state loss lets this run from a network callback that may arrive after the
        // activity saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    private void search() {
        ToolBox.hideSoftKeyBoard(this);
        cancel();
        // Blank or whitespace-only input does nothing; the untrimmed text is searched and saved to
        // history.
        if (mTitleView.getSearchText().trim().length() >= 1) {
            initSkipView(mTitleView.getSearchText(), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quest_is_usefull:
                MobclickAgent.onEvent(this, "result_agree");
                // Sends the current page type, from getType, along with the request.
                QuestController.getUsefullQuest(this, new DataCallBack(), getType());
                break;
            case R.id.search_resuly_net_friend:
                MobclickAgent.onEvent(this, "result_ask");
                Intent intent = new Intent(this, QuestFragmentActivity.class);
                // Hands the current query and an origin flag to the ask screen; when not logged
                // in, the intent is passed to the login screen.
                intent.putExtra("queststr", mQuestStr);
                intent.putExtra("isfrom", 0);
                if (!ToolBox.isLogin()) {
                    UserFragmentActivity.open(this, intent, 1);
                } else {
                    startActivity(intent);
                }

                break;
            case R.id.delete_btn_record:
                // After clearing, history is queried again so the adapter shows the now-empty
                // store, and the footer is removed because there is nothing left to delete.
                CommonQuestDao.getInstance().delete();
                mList = CommonQuestDao.getInstance().query(0);
                mAdapter.setList(mList);
                mListView.removeFooterView(mFooter);
                break;

            default:
                break;
        }
    }

    private void changeViewToSearch() {
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        // Guards against a call arriving before initData has created the adapter.
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(this);
        }
        // History is re-read each time so queries saved since the last display appear.
        mList = CommonQuestDao.getInstance().query(0);
        mAdapter.setList(mList);
        mBottomView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.BACK);
    }

    // 根据查询的结果跳的界面
    private void initSkipView(String keyword, boolean isInsert) {
        // Longer keywords are rejected with a toast and leave the current view unchanged.
        if (keyword.length() > MAX_NUM) {
            Toast.makeText(this, "您最多可输入30个字", 0).show();
        } else {
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL);
            // History taps pass false so re-running a saved query does not store it again; new
            // searches store a filtered form of the keyword.
            if (isInsert) {
                CommonQuestDao.getInstance().insert(ToolBox.getStringFilter(keyword));
            }
            // The raw keyword is also saved as the latest query in preferences and committed at
            // once.
            PreferenceTool.put("key_lastest", keyword);
            PreferenceTool.commit();
            ToolBox.hideSoftKeyBoard(this);
            // Without a network the no-network page is shown directly and no request is sent, so
            // mQuestStr keeps its old value.
            if (!NetUtil.checkNet(this)) {
                changeFragmentByState(NO_NET);
            } else {
                mQuestStr = keyword;
                mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL
                        ^ TitleView.RIGHT);
                QuestController.searchQuestByKey(this, new DataCallBackLsit(), keyword);
            }

        }
    }

    class DataCallBack extends DefaultHttpCallback<Map> {

        @Override
        public void onReceive(Map result, int state) {
            if (result != null) {
                if (TextUtils.equals((String) result.get("Status"), "2")) {
                }
            }

        }

    }

    class DataCallBackLsit extends DefaultHttpCallback<QuesTypeModel> {

        @Override
        public void onReceive(QuesTypeModel result, int state) {
            // The loading view is hidden before any page is chosen, whatever the result.
            mLoadingView.setVisibility(View.GONE);
            if (result != null) {
                // Model and type are stored before changeFragmentByState, which reads both.
                mQuesTypeModel = result;
                mType = result.getmType();
                // A result with an empty type shows the no-solution page.
                if (!TextUtils.isEmpty(mType)) {
                    changeFragmentByState(getType());
                } else {
                    changeFragmentByState(NO_SOLUTION_QUEST);
                }
            } else {
                changeFragmentByState(NO_SOLUTION_QUEST);
            }
        }

    }

    class DataCallBackList extends DefaultHttpCallback<ArrayList<String>> {

        @Override
        public void onReceive(ArrayList<String> result, int state) {
            if (ToolBox.isEmpty(result)) {
                mAdapter.setList(result);
                mList = result;
            }
        }

    }

    /**
     * Starts this screen with queryStr under QUEST_STR, which initView uses to prefill the search
     * box.
     */
    public static void lanchFrom(Activity activity, String queryStr) {
        Intent intent = new Intent(activity, SearchAndResultFragmentActivity.class);
        intent.putExtra(QUEST_STR, queryStr);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at index getCount(), so a tap on the clear-history row is ignored
        // here.
        if (position != mAdapter.getCount()) {
            mQuestStr = mList.get(position);
            // The chosen entry fills the search box and is searched without being saved to history
            // again.
            mTitleView.setSearchtText(mQuestStr);
            initSkipView(mQuestStr, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change closes the soft keyboard so it does not cover the list.
        ToolBox.hideSoftKeyBoard(this);
    }
    
    /**
     * Exposes the current search box text to code outside the activity.
     */
    public String getSearchText() {
        return mTitleView.getSearchText();
    }
    
    
    /**
     * Called by EventBus when a HideBottomEvent is posted from NormalQuestFragment; the method
     * name is how this EventBus finds subscribers, so it must not be renamed.
     */
    public void onEvent(NormalQuestFragment.HideBottomEvent event) {
        mBottomView.setVisibility(View.GONE);
    }

}
