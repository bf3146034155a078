/*
 * Lists the questions the user asked jointly with others, first from every cached row ordered by
 * save time, newest first, then from the server with pull refresh and paging. initView reads the
 * user id, loads the cache and shows it through setDataToView with isRefresh set. Every resume
 * triggers a manual head refresh after a short delay. ListCallback reports completion, shows the
 * total count in a fading header text and passes the page on. Head and foot refreshes set
 * isRefresh, isLoadMore and mPageIndex before each request, and setDataToView uses those flags to
 * replace or extend mList.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.db.UserSameQuestionModel;
import com.drarono.autoknow.model.SameQuestionList;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.adapter.UserSameQuestionAdapter;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSameQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener, CC.PTRRefreshListener {
    public String TAG = UserSameQuestionFragment.class.getSimpleName();
    private ListView mListView;
    /**
     * Read once in initView and sent with every request; the cache query does not use it.
     */
    private int userId;
    private PullToRefreshListView ptr;
    private UserSameQuestionAdapter mAdapter;
    /**
     * Created here and again in initView; replaced by the first non-empty list that reaches
     * setDataToView while isRefresh is set.
     */
    private List<UserSameQuestionModel> mList = new ArrayList<UserSameQuestionModel>();
    private int mPageIndex = 1;
    private boolean isLoadMore;
    private boolean isRefresh;
    private CC<ListView> cc;
    private List<UserSameQuestionModel> mLocalList;
    /**
     * Public key constant; nothing in this class reads it.
     */
    public static final String ARG_MY_SAME_ASK = "my_same_ask";
    private TextView mQuestCountView;
    private AlphaAnimation mAlphaAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_user_quest, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        ptr = (PullToRefreshListView) findViewById(R.id.user_quest_list);
        cc = ptr.getCC();
        cc.setRefreshListener(this);
        mListView = cc.getWrappedView();
        // Fades the count text from opaque to transparent over 3000 ms at a constant rate;
        // fill-after keeps it transparent afterwards.
        mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(3000);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        mAlphaAnimation.setFillAfter(true);
        mQuestCountView = (TextView) findViewById(R.id.quest_count);
        mListView.setOnItemClickListener(this);
        mAdapter = new UserSameQuestionAdapter();
        mList = new ArrayList<UserSameQuestionModel>();
        mListView.setAdapter(mAdapter);
        userId = AutoKnowUserInfoPreferenceUtil.getUserId();

        // The cache query has no selection, so every stored row is loaded, newest SaveDBTime
        // first.
        mLocalList = DD.get(UserSameQuestionModel.class, new SeLectInfo().orderBy(" SaveDBTime desc "));
        // With isRefresh set, a non-empty cache becomes mList. An empty cache leaves the flag set,
        // so the first server page still replaces the list. Example: 25 cached rows gives top-only
        // pulling until the server answers.
        isRefresh = true;
        setDataToView(mLocalList, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 through onHeadRefresh after 100 ms.
        runDelay(new Runnable() {
            @Override
            public void run() {
                cc.manualRefresh(true);
            }
        }, 100);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing the adapter; QuestionId, not
        // the row's own id, is sent as the question id.
        UserSameQuestionModel model = (UserSameQuestionModel) mAdapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
        intent.putExtra("questid", String.valueOf(model.QuestionId));
        startActivity(intent);
    }

    private class ListCallback extends DefaultHttpCallback<SameQuestionList<UserSameQuestionModel>> {
        @Override
        public void onReceive(SameQuestionList<UserSameQuestionModel> result, int state) {
            // On a null result completion is reported and only the pull mode changes. The count is
            // updated only when a result arrives.
            if (result == null) {
                cc.onRefreshCompleted(-1);
                cc.changeMode(CC.PTRMode.MODE_TOP);
            } else {
                cc.onRefreshCompleted(-1);
                mQuestCountView.setVisibility(View.VISIBLE);
                // The count shown is the server's TotalCount, independent of how many rows are
                // listed.
                mQuestCountView.setText("共同问了" + result.TotalCount + "个问题");
                // The same fade animation object is attached to the count view on every result.
                mQuestCountView.setAnimation(mAlphaAnimation);
                setDataToView(result.SameQuestionList, state);
            }
        }
    }

    /**
     * 判断上拉的时候，如果前后两次的数据一样就不更新，原因是数据整页没有，显示当前页数数据，就会出现这种情况 获取到当前数据之前是否存在，不存在就加入
     *
     * @param mPreData
     * @param mNextdata
     */
    private void isLoadMoreData(List<UserSameQuestionModel> mPreData, List<UserSameQuestionModel> mNextdata) {
        // Appends to mList each incoming row whose QuestionId equals none of mPreData's. mPreData
        // is mList itself and prelength is taken before appending, so new rows are checked only
        // against rows already present. Example: existing 4, 9 and incoming 9, 12 append only 12.
        int prelength = mPreData.size();
        int nextLength = mNextdata.size();

        for (int i = 0; i < nextLength; i++) {
            boolean isadd = true;
            for (int j = 0; j < prelength; j++) {
                if (mNextdata.get(i).QuestionId == (mPreData.get(j).QuestionId)) {
                    isadd = false;
                }
            }

            if (isadd) {
                mList.add(mNextdata.get(i));
            }
        }
    }

    /**
     * 网络数据返回，根据返回数据来进行UI显示操作
     *
     * @param mListData
     * @param mState
     */
    private void setDataToView(List<UserSameQuestionModel> mListData, int mState) {
        // 判断当前有无数据，返回是否不为空
        if (!ToolBox.isEmpty(mListData)) {
            // 判断是加载更多还是正常刷新
            if (isLoadMore) {
                isLoadMore = false;
                isLoadMoreData(mList, mListData);

            } else {
                // When neither flag is set, mList is kept and only the adapter and pull mode are
                // refreshed.
                if (isRefresh) {
                    isRefresh = false;
                    // mList now is the given list object itself, either the cached rows or the
                    // server page.
                    mList = mListData;
                }
            }

            mAdapter.setList(mList);
            int size = mListData.size();
            // 判断是否有更多数据
            if (!(size % 20 == 0) && mState != 1) {
                cc.changeMode(CC.PTRMode.MODE_TOP);
            } else {
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            }

        } else {
            // An empty page keeps the rows already shown and only limits pulling to the top.
            cc.changeMode(CC.PTRMode.MODE_TOP);
        }
    }

    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        // A head refresh always asks for page 1 and makes the response replace the list.
        isRefresh = true;
        isLoadMore = false;
        mPageIndex = 1;
        QuestController.getUserSameQuestion(this, new ListCallback(), userId, mPageIndex);
    }

    @Override
    public void onFootRefresh(View refreshView) {
        // The page number is advanced before the request, and isLoadMore makes the response be
        // appended.
        mPageIndex = mPageIndex + 1;
        isLoadMore = true;
        QuestController.getUserSameQuestion(this, new ListCallback(), userId, mPageIndex);
    }
}
