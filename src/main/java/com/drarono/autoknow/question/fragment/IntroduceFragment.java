/*
 * Shows one expert's answered questions in a pull-to-refresh list under a header that subclasses
 * supply, first filling it from cached rows for that expert and then from pages fetched over the
 * network. initView wires the list, adapter and header and reads the expert id and name from the
 * arguments. onResume starts a manual refresh, which reaches onHeadRefresh to request the expert
 * profile and page 1, while a footer pull reaches onFootRefresh for the next page. The isRefresh
 * and isLoadMore flags are set before each request and cleared in setDataToView, and they decide
 * whether a page replaces mList or is merged into it.
 */
package com.drarono.autoknow.question.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.db.ExpertModel;
import com.drarono.autoknow.db.UserAnswerModel;
import com.drarono.autoknow.model.AnsweredQuestionList;
import com.drarono.autoknow.net.controller.ExpertController;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.personalcenter.adapter.UserAnswerAdapter;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IntroduceFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CC.PTRRefreshListener {
    private ListView lv_introduce;
    private UserAnswerAdapter mAdapter;
    private List<UserAnswerModel> mList = new ArrayList<UserAnswerModel>();
    private List<UserAnswerModel> mLocalList;
    private PullToRefreshListView ptr;
    /**
     * Set before a page-1 request so the next non-empty result replaces mList, and cleared once
     * that happens.
     */
    private boolean isRefresh;
    /**
     * Set before a next-page request so the next non-empty result is merged into mList, and
     * cleared on any result.
     */
    private boolean isLoadMore;
    /**
     * One-based page number of the last page requested, moved back when a requested page comes
     * back empty.
     */
    private int mPageIndex;
    private CC<ListView> cc;
    private String mExpertId;
    private String mUserName;
    protected String mExpertName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introduce, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for page 1 again, so the list and header are reloaded when the fragment
        // returns to the foreground.
        runDelay(new Runnable() {
            public void run() {
                cc.manualRefresh(true);
            }
        }, 200);
    }

    @Override
    public void initView() {
        ptr = (PullToRefreshListView) findViewById(R.id.lv_introduce);
        cc = ptr.getCC();
        cc.setRefreshListener(this);
        lv_introduce = cc.getWrappedView();
        lv_introduce.setOnItemClickListener(this);

        // The header is added before setAdapter, which older ListView versions require, and is
        // passed as not selectable.
        lv_introduce.addHeaderView(getHeaderView(), null, false);

        mAdapter = new UserAnswerAdapter();
        mAdapter.registerDataSetObserver(new MyDataSetObserver());
        mList = new ArrayList<UserAnswerModel>();
        lv_introduce.setAdapter(mAdapter);
        mPageIndex = 1;
        // mExpertId must hold an integer string, because both list requests pass it to
        // Integer.parseInt.
        mExpertId = getArguments().getString("arg_expert_id");
        mExpertName = getArguments().getString("arg_expert_name");
        // 判断本地是否有缓存如果有就进行显示
        mLocalList = DD.get(UserAnswerModel.class, (new SeLectInfo().selection(" UserId = ? ").selectionArgs(
                        new String[] { mExpertId })));
        // With isRefresh set, cached rows replace mList; if the cache is empty the flag stays set
        // for the first network page.
        isRefresh = true;
        setDataToView(mLocalList, 0);
    }

    private void setDataToView(List<UserAnswerModel> mListData, int mState) {
        // Empty input leaves mList as it is and allows only the top pull.
        if (!ToolBox.isEmpty(mListData)) {
            if (isLoadMore) {
                isLoadMore = false;
                isLoadMoreData(mList, mListData);// 加载过滤掉重复数据
            } else if (isRefresh) {
                isRefresh = false;
                mList = mListData;
            }
            mAdapter.setList(mList);
            int size = mListData.size();
            // A full page means more may follow: 20 rows gives MODE_BOTH so the footer can load
            // more, 13 rows gives MODE_TOP, and state 1 always allows both.
            if ((size % 20 == 0) || (mState == 1)) {
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            } else {
                cc.changeMode(CC.PTRMode.MODE_TOP);
            }
        } else {
            cc.changeMode(CC.PTRMode.MODE_TOP);
        }
    }

    /**
     * 获取头部view
     * 
     * @return
     */
    protected abstract View getHeaderView();

    /** 设置头部数据 */
    protected abstract void setHeaderData(ExpertModel object);

    /** 过滤重复数据 */
    private void isLoadMoreData(List<UserAnswerModel> mPreData, List<UserAnswerModel> mNextdata) {
        // Only the old size is scanned, so rows are matched by Id against earlier pages but not
        // against each other. With ids 1 to 20 shown and 19 to 38 arriving, 19 and 20 are skipped
        // and 21 to 38 are appended to mList.
        int prelength = mPreData.size();
        int nextLength = mNextdata.size();
        for (int i = 0; i < nextLength; i++) {
            boolean isNewItem = true;
            for (int j = 0; j < prelength; j++) {
                if (mNextdata.get(i).Id == mPreData.get(j).Id) {
                    isNewItem = false;
                }
            }
            if (isNewItem) {
                mList.add(mNextdata.get(i));
            }
        }
    }

    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        // 获取用户信息
        ExpertController.getExpertInfo(this, new ExpertInfoHttpCallback(), mExpertId);
        // The profile and list requests are sent independently, so the header and the list may
        // update in either order.
        isRefresh = true;
        mPageIndex = 1;
        QuestController.getUserAnswerQuestion(this, new ExpertQAListHttpCallback(),
                        Integer.parseInt(mExpertId), mPageIndex);
    }

    @Override
    public void onFootRefresh(View refreshView) {
        // The page number moves forward before the request; an empty reply moves it back so the
        // next footer pull asks for the same page again.
        mPageIndex++;
        isLoadMore = true;
        QuestController.getUserAnswerQuestion(this, new ExpertQAListHttpCallback(),
                        Integer.parseInt(mExpertId), mPageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter counts the header row, so position is resolved there rather than in
        // mAdapter, which would be off by one.
        Object item = parent.getAdapter().getItem(position);
        if (item != null && item instanceof UserAnswerModel) {
            MobclickAgent.onEvent(getActivity(), "Persion_question_click");
            Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
            intent.putExtra("questid",
                        String.valueOf(((UserAnswerModel) item).Id));
            startActivity(intent);
        }
    }

    private class ExpertInfoHttpCallback extends DefaultHttpCallback<ExpertModel> {

        @Override
        public void onReceive(ExpertModel result, int state) {
            // mUserName stays null until this reply arrives, and AskUserListener sends whatever it
            // holds at click time.
            mUserName = result.UserName;
            setHeaderData(result);
        }
    }

    private class ExpertQAListHttpCallback extends
                    DefaultHttpCallback<AnsweredQuestionList<UserAnswerModel>> {

        @Override
        public void onReceive(AnsweredQuestionList<UserAnswerModel> result, int state) {
            // The pull indicator is closed on every reply, including empty pages.
            cc.onRefreshCompleted(-1);
            if (ToolBox.isEmpty(result.AnsweredQuestionList)) {
                // On an empty page the list and the pull mode stay as they were, and isRefresh is
                // not cleared.
                if (isLoadMore && mPageIndex != 1) {
                    mPageIndex--;
                }
                isLoadMore = false;
            } else {
                setDataToView(result.AnsweredQuestionList, state);
            }
        }
    }

    private class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // mAdapter does not include the header, so the empty view depends only on the answer
            // rows.
            if (mAdapter.isEmpty()) {
                setEmptyView(View.VISIBLE);
            } else {
                setEmptyView(View.GONE);
            }
        }
    }

    protected abstract void setEmptyView(int visibility);

    /**
     * Joins the Name of each entry with a full-width comma: names A, B and C give "A，B，C", and an
     * empty list gives an empty string.
     */
    protected String arrayList2Str(ArrayList<ExpertModel.Model> list) {
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            builder.append(list.get(i).Name);
            if (i != size - 1) {
                builder.append("，");
            }
        }

        return builder.toString();
    }

    protected class AskUserListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), QuestFragmentActivity.class);
            // 如果当前的专家和用户相同的话就不传专家信息
            if (!TextUtils.equals(String.valueOf(AutoKnowUserInfoPreferenceUtil.getUserId()),
                            mExpertId)) {
                intent.putExtra("arg_expert_id", mExpertId);
                intent.putExtra("arg_expert_name", mUserName);
            }
            intent.putExtra("isfrom", 0);
            // Without a login, the prepared intent is passed to UserFragmentActivity.open instead
            // of being started here.
            if (!ToolBox.isLogin()) {
                UserFragmentActivity.open(getActivity(), intent, 1);
            } else {
                MobclickAgent.onEvent(getActivity(), "Persion_toask");
                startActivity(intent);
            }
        }
    }

}
