/*
 * Runs a keyword question search and lists results with pull-down and pull-up paging. setKey has
 * to be called before initView, which sends the page-1 request with whatever mKey then holds. Only
 * the first reply decides between the result list and the no-result view; an empty first reply
 * also posts HideBottomEvent on the default EventBus. Later replies either replace the list or,
 * after a footer pull, are appended, and each reply's size decides whether pull-up stays enabled.
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.SearchAndResultFragmentActivity;
import com.drarono.autoknow.askandquestion.adapter.NormalQuestAdapter;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.model.QuesTypeModel;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NormalQuestFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener, CC.PTRRefreshListener {

    private PullToRefreshListView ptr;
    private ListView mListView;
    private NormalQuestAdapter mAdapter;
    private ArrayList<NormalQuestModel> mList;
    private View mLoadingView;
    private View mNoresultView;
    private Button mAskNetBtn;

    private String mKey;//传入的搜索关键字

    private QuesTypeModel mQuesTypeModel;
    private int mCountPage;

    private int mPageIndex;
    /**
     * Set by a footer pull and cleared by the next non-empty reply, telling setDataToView to
     * append instead of replace.
     */
    private boolean mIsLoadMore;

    /**
     * True until the first reply; only that reply can switch to the no-result view.
     */
    private boolean isFrist;
    private CC<ListView> cc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_normal, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setKey(String key){
        mKey = key;
    }

    @Override
    public void initView() {
        mLoadingView = (View)findViewById(R.id.search_result_loading);
        mLoadingView.setVisibility(View.VISIBLE);
        mNoresultView = (View)findViewById(R.id.no_result_view);
        mAskNetBtn = (Button)findViewById(R.id.no_result_ask_btn);
        isFrist = true;


        ptr = (PullToRefreshListView) findViewById(R.id.lv_newslist);
        cc = ptr.getCC();
        cc.setRefreshListener(this);
        mListView = cc.getWrappedView();
        //只允许下拉
        cc.changeMode(CC.PTRMode.MODE_TOP);

        mAdapter = new NormalQuestAdapter();
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mList = new ArrayList<NormalQuestModel>();
        // The first request goes out here in initView, not in initNetData.
        mPageIndex = 1;
        QuestController.getNormalQuest(this, new DataCallBack(), mKey, mPageIndex);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {
        mAskNetBtn.setOnClickListener(this);
    }

    class DataCallBack extends DefaultHttpCallback<ArrayList<NormalQuestModel>>{
        @Override
        public void onReceive(ArrayList<NormalQuestModel> result, int state) {
            // The pull indicator is completed on every reply, before the empty check below can
            // return early.
            cc.onRefreshCompleted(2);
            mLoadingView.setVisibility(View.GONE);
            if (isFrist) {
                isFrist = false;
                if (ToolBox.isEmpty(result)) {
                    mListView.setVisibility(View.GONE);
                    mNoresultView.setVisibility(View.VISIBLE);
                    // Subscribers to HideBottomEvent are told there are no results.
                    EventBus.getDefault().post(new HideBottomEvent());
                    return;
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoresultView.setVisibility(View.GONE);
                }
            }
            setDataToView(result,state);

        }
    }

    public static final class HideBottomEvent {

    }

    /**
     * An empty or null page only turns pull-up off and leaves the shown list as it is.
     */
    private void setDataToView(ArrayList<NormalQuestModel> mNormalList,int mState){
        if(!ToolBox.isEmpty(mNormalList)){

            int size = mNormalList.size();
            if(mIsLoadMore){
                mIsLoadMore = false;
                for(int x = 0;x<size;x++){
                    mList.add(mNormalList.get(x));
                }
            }else{
                // Outside load-more, the reply list itself becomes the backing list.
                mList = mNormalList;
            }
            mAdapter.setList(mList);

            // A full page allows pull-up: 20 items turn on both directions, while 13 leave only
            // pull-down.
            if(size % 20 == 0){
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            } else {
                cc.changeMode(CC.PTRMode.MODE_TOP);
            }
        } else {
            cc.changeMode(CC.PTRMode.MODE_TOP);
        }
    }

    public void setDataToParmar(QuesTypeModel model){
        this.mQuesTypeModel = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        MobclickAgent.onEvent(getActivity(), "question_click");

        // The adapter index is the click position minus one for the header view, so position 1 is
        // item 0.
        NormalQuestModel model = (NormalQuestModel)mAdapter.getItem(postion-1);//headerview
        Intent intent = new Intent(getActivity(),QuestDetiaFragmentlActivity.class);
        intent.putExtra("queststr",model.getTitle());
        intent.putExtra("questid", model.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.no_result_ask_btn){
            Intent intent = new Intent(getActivity(),QuestFragmentActivity.class);
            // Logged out or not, the intent carries the trimmed search text;
            // UserFragmentActivity.open receives it with request code 1.
            intent.putExtra("queststr", ((SearchAndResultFragmentActivity)getActivity()).getSearchText().trim());
            intent.putExtra("isfrom", 0);
            if(!ToolBox.isLogin()){
                //未登录
                UserFragmentActivity.open(getActivity(),intent, 1);
            }else{
                startActivity(intent);
            }
        }
    }

    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        // Pull-down sends no request; it only completes the header after 300 ms.
        runDelay(new Runnable() {

            @Override
            public void run() {
                cc.onRefreshCompleted(-1);
            }
        }, 300);
    }

    @Override
    public void onFootRefresh(View refreshView) {
        // The next page number is raised before its request, and mIsLoadMore makes the reply
        // append.
        mPageIndex++;
        mIsLoadMore = true;
        QuestController.getNormalQuest(this, new DataCallBack(), mKey, mPageIndex);
    }

}
