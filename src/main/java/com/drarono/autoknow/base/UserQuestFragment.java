/*
 * Shows the current user's questions, either asked or followed depending on the subclass's
 * getType, in a pull-to-refresh list. At start the list is filled from rows stored for the user
 * id; after that it comes from the server page by page. A head refresh resets to page 1 and
 * replaces the list, while a foot refresh requests the next page and appends only items with
 * unseen Ids. ListCallback shows a fading total-count label and hands each page to setDataToView.
 * setDataToView uses the isRefresh and isLoadMore flags to choose replace or append, and uses the
 * page size to choose the cc mode.
 */
package com.drarono.autoknow.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.db.UserAskModel;
import com.drarono.autoknow.model.QuestionList;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.adapter.UserQuestAdapter;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:个人中心-我的提问,个人中心-我的跟问
 */
public abstract class UserQuestFragment extends BaseFragment implements AdapterView.OnItemClickListener, CC.PTRRefreshListener {
    public String TAG = UserQuestFragment.class.getSimpleName();
    private PullToRefreshListView ptr;
    private ListView mListView;
    private CC<ListView> cc;
    private UserQuestAdapter mAdapter;
    private List<UserAskModel> mList = new ArrayList<UserAskModel>();
    /**
     * Set just before each load so that setDataToView knows whether the next non-empty page
     * appends or replaces; each flag is cleared once it has been acted on.
     */
    private boolean isLoadMore, isRefresh;
    /**
     * Server pages are numbered from 1, and a head refresh always goes back to 1.
     */
    private int mPageIndex = 1;
    private int userId;
    public static final String ARG_MY_ASK = "myquestion";
    private List<UserAskModel> mLocalList;
    private AlphaAnimation mAlphaAnimation;
    private TextView mQuestCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_user_quest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        ptr = (PullToRefreshListView)findViewById(R.id.user_quest_list);
        cc = ptr.getCC();
        cc.setRefreshListener(this);
        mListView = cc.getWrappedView();
        mListView.setOnItemClickListener(this);
        // Fades the count label from fully opaque to invisible over 3000 ms at a constant rate;
        // setFillAfter keeps it invisible after the fade.
        mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(3000);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        mAlphaAnimation.setFillAfter(true);
        mQuestCountView = (TextView)findViewById(R.id.quest_count);
        mAdapter = new UserQuestAdapter();
        mList = new ArrayList<UserAskModel>();
        mListView.setAdapter(mAdapter);
        userId = AutoKnowUserInfoPreferenceUtil.getUserId();
        // Reads the rows whose UserId column equals the stored user id, so the list has content
        // before any network reply arrives.
        mLocalList = DD.get(UserAskModel.class, new SeLectInfo().selection(" UserId = ? ").selectionArgs(new String[] { String.valueOf(userId) }));
        isRefresh = true;
        // isRefresh makes the stored rows replace mList, and state 0 means only a full multiple of
        // 20 rows enables MODE_BOTH.
        setDataToView(mLocalList, 0);
    }

    protected abstract String getRequestType();
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs 500 ms after every resume, not only the first one.
        this.runDelay(new Runnable() {
            @Override
            public void run() {
                cc.manualRefresh(true);// 刷新动画
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the clicked list position, so list position 1 maps to adapter item 0.
        UserAskModel model = (UserAskModel)mAdapter.getItem(position-1);
        Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
        intent.putExtra("questid", String.valueOf(model.Id));
        startActivity(intent);
    }

    private class ListCallback extends DefaultHttpCallback<QuestionList<UserAskModel>>  {

        @Override
        public void onReceive(QuestionList<UserAskModel> result, int state) {
            // A null result only ends the refresh and falls back to MODE_TOP, leaving the current
            // list and label untouched.
            if (result != null ) {
                cc.onRefreshCompleted(-1);
                // The label text depends on whether getType equals ARG_MY_ASK.
                if(TextUtils.equals(getType(), ARG_MY_ASK)){
                    mQuestCountView.setText("共提问了"+result.TotalCount+"个问题");
                }else{
                    mQuestCountView.setText("共同问了"+result.TotalCount+"个问题");
                }
                mQuestCountView.setVisibility(View.VISIBLE);
                mQuestCountView.setAnimation(mAlphaAnimation);
                setDataToView(result.QuestionList, state);
            } else {
                cc.onRefreshCompleted(-1);
                cc.changeMode(CC.PTRMode.MODE_TOP);
            }
        }
    } 
    /**
     * Appends to mList each item of mNextdata whose Id matches no Id in mPreData. For example,
     * shown Ids 1,2,3 and a page with Ids 3,4 append only 4. prelength is read before any append,
     * so items added during this call are not compared with each other.
     */
    private void isLoadMoreData(List<UserAskModel> mPreData, List<UserAskModel> mNextdata){
        boolean isNewItem;
        int prelength = mPreData.size();
        int nextLength = mNextdata.size();
        for(int i=0;i<nextLength;i++){
            isNewItem = true;
            for(int j=0;j<prelength;j++){
                if(mNextdata.get(i).Id == mPreData.get(j).Id){
                    isNewItem = false;
                }
            }
            if(isNewItem){
                mList.add(mNextdata.get(i));
            }
        }
    }
    private void setDataToView(List<UserAskModel> mListData, int mState) {
        // An empty page changes nothing in the list and only sets MODE_TOP.
        if(!ToolBox.isEmpty(mListData)){
            //本次数据条数不是20的整数倍且state不为1时，底部不可再加载。
            if(isLoadMore){
                isLoadMore = false;
                isLoadMoreData(mList, mListData);
            }else if(isRefresh){
                isRefresh = false;
                mList = mListData;
            }
            mAdapter.setList(mList);
            int size = mListData.size();
            // For example, a page of 20 or 40 rows leaves MODE_BOTH on, while 13 rows switches to
            // MODE_TOP unless the state is 1.
            if(size%20 ==0 || mState == 1){
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            }else{
                cc.changeMode(CC.PTRMode.MODE_TOP);
            }
        }else{
            cc.changeMode(CC.PTRMode.MODE_TOP);
        }
    }

    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        isRefresh = true;
        isLoadMore = false;
        mPageIndex = 1;
        // getType is the value sent to the server, and it is also compared with ARG_MY_ASK to pick
        // the label text.
        QuestController.getUserAskQuestion(this, new ListCallback(), userId, getType(), mPageIndex);
    }

    @Override
    public void onFootRefresh(View refreshView) {
        // The page number is raised before the request is sent.
        mPageIndex ++;
        isLoadMore = true;
        QuestController.getUserAskQuestion(this, new ListCallback(), userId, getType(), mPageIndex);
    }

    protected abstract String getType();
}
