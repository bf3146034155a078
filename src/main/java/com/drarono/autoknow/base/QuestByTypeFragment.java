/*
 * Loads a paged list of questions for the tab a subclass names in getType. It picks one of four
 * QuestController requests by comparing getType with the TAB_ constants; any other value, TAB_USER
 * included, gets the unresolved-questions request. initView wires the pull-to-refresh list,
 * initData sets page 1 and attaches the adapter to that list, and initNetData sends the first
 * request. Head refresh reloads page 1 and replaces the list, foot refresh asks for the next page
 * and appends it, and every reply goes through ListDataCallBack to setDataToView. Tapping a row
 * opens the question detail screen with that question's id.
 */
package com.drarono.autoknow.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.question.adapter.QuestByTypeAdaper;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

import java.util.ArrayList;

/**
 * 首页快速回答fragment
 */
public abstract class QuestByTypeFragment extends BaseFragment
        implements AdapterView.OnItemClickListener,CC.PTRRefreshListener {
    public static String TAG = QuestByTypeFragment.class.getSimpleName();

    protected static final String TAB_ASK_ME = "1";
    protected static final String TAB_ZERO = "0";
    protected static final String TAB_USER = "2";
    protected static final String TAB_SYS = "3";
    private ListView mListView;
    private TextView mTxtView;
    private ArrayList<NormalQuestModel> mList;
    private QuestByTypeAdaper mAdaper;
    private View mLoading;
    /**
     * True until the first reply arrives; only that reply hides the loading view and can show the
     * empty message.
     */
    private boolean isFrist;
    /**
     * Page number starting at 1, reset by initData and onHeadRefresh and incremented before each
     * foot-refresh request.
     */
    private int mPageIndex;
    private PullToRefreshListView ptr;
    private CC<ListView> cc;
    /**
     * Set by onFootRefresh so the next non-empty reply is appended rather than replacing the list;
     * setDataToView clears it.
     */
    private boolean isLoadMore;
    /**
     * Read once in initData and sent only with the ask-me and system-recommend requests.
     */
    private int userId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_com_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        mTxtView = (TextView) findViewById(R.id.empty_txt_view);
        mLoading = findViewById(R.id.search_result_loading);
        mLoading.setVisibility(View.VISIBLE);
        ptr = (PullToRefreshListView) findViewById(R.id.lv_newslist);
        cc = ptr.getCC();
        cc.setRefreshListener(this);
        mListView = cc.getWrappedView();
    }

    @Override
    public void initData() {
        userId = AutoKnowUserInfoPreferenceUtil.getUserId();
        mList = new ArrayList<NormalQuestModel>();
        mAdaper = new QuestByTypeAdaper();
        mListView.setAdapter(mAdaper);
        isFrist = true;
        mPageIndex = 1;
    }

    @Override
    public void initNetData() {
        if (TextUtils.equals(getType(), TAB_ASK_ME)) {
            QuestController.getAskMeQuestion(this, new ListDataCallBack(), userId, mPageIndex);
        } else if (TextUtils.equals(getType(), TAB_ZERO)) {
            QuestController.getBrokeZeroQuest(this, new ListDataCallBack(), mPageIndex);
        } else if (TextUtils.equals(getType(), TAB_SYS)) {
            QuestController.getSystemRecommendQuestion(this, new ListDataCallBack(), userId, mPageIndex);
        } else {
            QuestController.getUnResolvedQuest(this, new ListDataCallBack(),mPageIndex);
        }
    }

    @Override
    public void setEventListener() {
        mListView.setOnItemClickListener(this);
    }

    class ListDataCallBack extends DefaultHttpCallback<ArrayList<NormalQuestModel>> {

        @Override
        public void onReceive(ArrayList<NormalQuestModel> result, int state) {
            cc.onRefreshCompleted(-1);
            // An empty first page shows the message and skips setDataToView, so changeMode is not
            // called for it; later empty replies do reach setDataToView.
            if (isFrist) {
                isFrist = false;
                mLoading.setVisibility(View.GONE);
                if (ToolBox.isEmpty(result)) {
                    mTxtView.setVisibility(View.VISIBLE);
                    mTxtView.setText("暂时没有问题");
                } else {
                    setDataToView(result, state);
                }
            } else {
                setDataToView(result, state);
            }
        }
    }

    /**
     * A non-empty reply is appended when isLoadMore is set and otherwise becomes mList itself, so
     * later appends add to that same list object.
     */
    private void setDataToView(ArrayList<NormalQuestModel> mListData,int mState) {
        if (!ToolBox.isEmpty(mListData)) {
            if(isLoadMore){
                isLoadMore=false;
                int size=mListData.size();
                for(int i=0;i<size;i++){
                    mList.add(mListData.get(i));
                }
            }else{
                mList=mListData;
            }
            mAdaper.setList(mList);
            int size=mListData.size();
            // 如果加载到最底部了
            if (size%20 != 0 && mState!=1 && mList.size()>=mList.get(0).getRowCount()) {
                cc.changeMode(CC.PTRMode.MODE_TOP);
            } else {
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            }
        } else {
            // A null or empty reply passes MODE_TOP.
            cc.changeMode(CC.PTRMode.MODE_TOP);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position before indexing the adapter, so the row at position
        // 1 maps to item 0.
        NormalQuestModel model = (NormalQuestModel) mAdaper.getItem(position - 1);
        // The analytics event is sent only when getType returns null or an empty string.
        if (TextUtils.isEmpty(getType())) {
            MobclickAgent.onEvent(getActivity(), "answerlist_question_click");// 问题列表点击数
        }
        Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
        intent.putExtra("questid", model.getId());
        startActivity(intent);
    }

    /**
     * Compared with TextUtils.equals, so null, like any unmatched value, selects the
     * unresolved-questions request.
     */
    protected abstract String getType();

    @Override
    public void onHeadRefresh(View refreshView, boolean ismanual) {
        // Resetting both fields makes the reply replace the list from page 1.
        mPageIndex=1;
        isLoadMore=false;
        if (TextUtils.equals(getType(), TAB_ASK_ME)) {
            QuestController.getAskMeQuestion(this, new ListDataCallBack(), userId, mPageIndex);
        } else if (TextUtils.equals(getType(), TAB_ZERO)) {
            QuestController.getBrokeZeroQuest(this, new ListDataCallBack(), mPageIndex);
        } else if (TextUtils.equals(getType(), TAB_SYS)) {
            QuestController.getSystemRecommendQuestion(this, new ListDataCallBack(), userId, mPageIndex);
        } else {
            QuestController.getUnResolvedQuest(this, new ListDataCallBack(),mPageIndex);
        }
    }

    @Override
    public void onFootRefresh(View refreshView) {
        // Incremented before the request is sent, so the request asks for the page after the last
        // one loaded.
        mPageIndex++;
        isLoadMore=true;
        if (TextUtils.equals(getType(), TAB_ASK_ME)) {
            QuestController.getAskMeQuestion(this, new ListDataCallBack(), userId, mPageIndex);
        } else if (TextUtils.equals(getType(), TAB_ZERO)) {
            QuestController.getBrokeZeroQuest(this, new ListDataCallBack(), mPageIndex);
        } else if (TextUtils.equals(getType(), TAB_SYS)) {
            QuestController.getSystemRecommendQuestion(this, new ListDataCallBack(), userId, mPageIndex);
        } else {
            QuestController.getUnResolvedQuest(this, new ListDataCallBack(),mPageIndex);
        }
    }
}
