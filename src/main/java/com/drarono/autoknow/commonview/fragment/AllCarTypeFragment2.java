/*
 * Variant of the brand-then-series picker that filters series by sale state and reports the chosen
 * series as a ChooseCarTypeEvent on EventBus instead of opening a screen. A series reply replaces
 * originResult, filterSaleResult derives filterResult from it, mEmptyState is set, and
 * swicthState(STATE_SALE) rebinds the single shared adapter. The adapter is created in
 * onActivityCreated, so series callbacks must arrive after that point.
 */
package com.drarono.autoknow.commonview.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.base.CarTypeFragment;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.question.adapter.BrandListAdapter;
import com.drarono.autoknow.question.adapter.SectionAllMasterAdapter;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AllCarTypeFragment2 extends CarTypeFragment {
    private ArrayList<AllMasterModel> mMasters;
    private boolean mHotFlag = false;
    /**
     * Full series list from the last reply; replaced by reference on success and cleared on null
     * or failure.
     */
    private ArrayList<AllSerialModel> originResult = new ArrayList<AllSerialModel>();
    /**
     * On-sale subset of originResult, rebuilt in place by filterSaleResult.
     */
    private ArrayList<AllSerialModel> filterResult = new ArrayList<AllSerialModel>();
    /**
     * Empty-state code passed to refreshView; it starts at 0 and is changed only by the series
     * callbacks.
     */
    private int mEmptyState = 0;

    private BrandListAdapter adapter;
    private int current_state;
    private String mCurrentMasterId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A single adapter reused for every brand and state; swicthState relies on it being
        // non-null.
        adapter = new BrandListAdapter(ToolBox.getLayoutInflater(), mHotFlag);
        noNeedRadio();
    }

    @Override
    public void loadMasters() {
        AutoController.getAllMastersData(this, new AllMastersCallback());
        mMastersIsLoading = true;
    }

    @Override
    public void resume() {
        if (!mMastersIsLoading && ToolBox.isEmpty(mMasters)) {    //如果品牌未加载
            loadMasters();
        }
    }

    @Override
    public String getMasterCarId(int position) {
        return mMasters.get(position).getMasterId();
    }

    @Override
    public void initSubList(String mCurrentMasterId) {
        // Stored so that swicthState can give the current brand id to each new click handler.
        this.mCurrentMasterId = mCurrentMasterId;
        SerialsCallback c = new SerialsCallback();
        c.setCurrentMasterId(mCurrentMasterId);
        MobclickAgent.onEvent(getActivity(), "car_brand"); //选车弹窗-统计点击品牌的次数
        AutoController.getSubSerialsData(this, c, mCurrentMasterId);
    }

    /**
     * 销售状态控制
     *
     * @param state
     */
    @Override
    protected void swicthState(int state) {
        // A fresh listener is built for whichever list is shown, so tapped positions index the
        // same list the adapter holds.
        onSubClick onClick = new onSubClick();
        // STATE_SALE selects the filtered list; any other value shows the full list.
        if (state == STATE_SALE) {
            adapter.setList(filterResult, BrandListAdapter.LIST_TYPE_2);
            onClick.initData(filterResult, mCurrentMasterId);
        } else {
            adapter.setList(originResult, BrandListAdapter.LIST_TYPE_2);
            onClick.initData(originResult, mCurrentMasterId);
        }
        refreshView(adapter, onClick, mEmptyState);
        adapter.notifyDataSetChanged();
    }

    private void filterSaleResult() {
        // Keeps series whose sale state equals the on-sale literal or is empty, and clears the
        // result if exactly one remains. For example, states on-sale, stopped and empty keep two;
        // on-sale, stopped and stopped keep one, so the list becomes empty and the callback then
        // reports EMPTY_NO_SALE_DATA.
        filterResult.clear();
        for (AllSerialModel sm : originResult) {
            if ("在销".equals(sm.getSaleState()) || TextUtils.isEmpty(sm.getSaleState())) {
                filterResult.add(sm);
            }
        }
        if (filterResult.size() == 1) {
            filterResult.clear();
        }
    }

    /**
     * 获取车系列表数据回调
     */
    private class SerialsCallback implements HttpCallBack<ArrayList<AllSerialModel>> {

        private String mCurrentMasterId;

        public void setCurrentMasterId(String mCurrentMasterId) {
            this.mCurrentMasterId = mCurrentMasterId;
        }

        @Override
        public void onReceive(ArrayList<AllSerialModel> result, int state) {
            if (result == null) {
                originResult.clear();
            } else {
                // The reply list itself becomes originResult, so later clear calls empty the list
                // that was received.
                originResult = result;
            }
            filterSaleResult();
            // EMPTY_NO_DATA means no series at all, and EMPTY_NO_SALE_DATA means series exist but
            // none pass the filter. When both lists are non-empty the previous value is carried over.
            if (originResult.isEmpty()) {
                mEmptyState = EMPTY_NO_DATA;
            } else if (filterResult.isEmpty()) {
                mEmptyState = EMPTY_NO_SALE_DATA;
            }
            // After each reply the filtered list is shown first.
            swicthState(STATE_SALE);
        }

        @Override
        public void onException(Exception exception) {
            // On failure the lists are emptied and the no-network state is shown through the same
            // filtered path.
            mEmptyState = EMPTY_NO_NET;
            originResult.clear();
            filterSaleResult();
            swicthState(STATE_SALE);
        }

    }

    class onSubClick implements AdapterView.OnItemClickListener {
        private ArrayList<AllSerialModel> mContentList;
        private String mCurrentMasterId;

        public onSubClick() {
        }

        public void initData(ArrayList<AllSerialModel> mLsList, String mCurrentMasterId) {
            mContentList = mLsList;
            this.mCurrentMasterId = mCurrentMasterId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AllSerialModel sm = mContentList.get(position);
            ChooseCarTypeEvent c = new ChooseCarTypeEvent(sm.getSerialID(), sm.getAliasName());

            // Sends the series id and alias name to whatever subscribers are registered on the
            // default bus.
            EventBus.getDefault().post(c);
        }
    }

    /**
     * 获取所有品牌列表数据回调
     */
    private class AllMastersCallback extends DefaultHttpCallback<ArrayList<AllMasterModel>> {
        @Override
        public void onReceive(ArrayList<AllMasterModel> result, int state) {
            mMastersIsLoading = false;
            if (!ToolBox.isEmpty(result)) {
                // Only the first entry is checked, and it is removed if its initial is "#" or its
                // name is the hot-model literal.
                if ("#".equals(result.get(0).getInitial()) || "热门车型".equals(result.get(0).getName())) {
                    result.remove(0);
                }

                mMasters = result;
                // Called for any non-empty reply, even when removing the first entry leaves
                // nothing to show.
                cleanLoadingLayout();
                if (!ToolBox.isEmpty(mMasters)) {
                    mMastersAdapter = new SectionAllMasterAdapter(ToolBox.getLayoutInflater(), mMasters);
                    setBrandView();
                }
            }
        }
    }


    /**
     * Payload posted when a series is tapped, holding its series id and alias name.
     */
    public static class ChooseCarTypeEvent {
        public String seriousID;
        public String name;

        public ChooseCarTypeEvent(String seriousID, String name) {
            this.seriousID = seriousID;
            this.name = name;
        }
    }
}
