/*
 * Lets the user pick a car series from a brand list and stores it as a collection entry.
 * loadMasters fetches all brands into mMasters. Picking a brand calls initSubList, whose callback
 * fills originResult, derives filterResult and calls swicthState. swicthState binds one of the two
 * lists to the adapter together with a matching click listener. A click saves the series through
 * DD unless a row with the same series ID already exists, then finishes the activity.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.base.CarTypeFragment;
import com.drarono.autoknow.db.CollectionModel;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.question.adapter.BrandListAdapter;
import com.drarono.autoknow.question.adapter.SectionMasterAdapter;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型页的主fragment
 */
public class CollectionCarTypeFragment extends CarTypeFragment {

    /**
     * 热门adapter是否显示
     */
    private boolean mHotFlag = false;
    /**
     * Built once in onActivityCreated, so swicthState must not run before it. swicthState swaps
     * the adapter's list instead of building a new adapter.
     */
    private BrandListAdapter adapter;

    /**
     * 品牌列表的数据
     */
    private ArrayList<MasterModel> mMasters;
    /**
     * 当前选中的Master
     */
    private String mCurrentMasterId;
    /**
     * 原始车系数据列表
     */
    private ArrayList<SerialModel> originResult = new ArrayList<SerialModel>();
    /**
     * 过滤在售后的serial列表
     */
    private ArrayList<SerialModel> filterResult = new ArrayList<SerialModel>();
    /**
     * 当前的按钮状态
     */
    private int current_state;
    private int mEmptyState = 0;//无数据

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = mHotFlag ? new BrandListAdapter(ToolBox.getLayoutInflater(), true)
                : new BrandListAdapter(ToolBox.getLayoutInflater(), false);
    }

    @Override
    public void loadMasters() {
        AutoController.getAllMasters(this, new AllMastersCallback());/*全部品牌列表*/
        // The flag is raised after the request is queued and cleared in AllMastersCallback, so
        // resume does not start a second request while one is pending.
        mMastersIsLoading = true;
    }

    @Override
    public void resume() {
        // Reloads only when no request is pending and no brands are held, for example after an
        // empty brand result.
        if (!mMastersIsLoading && ToolBox.isEmpty(mMasters)) {
            loadMasters();
        }
    }

    @Override
    public String getMasterCarId(int position) {
        // The position indexes mMasters directly, so it must come from the list built from that
        // same mMasters.
        return mMasters.get(position).getMasterId();
    }

    @Override
    public void initSubList(String carId) {
        mCurrentMasterId = carId;
        // Each request gets its own callback carrying the brand ID it asked for.
        SerialsCallback serialsCallback = new SerialsCallback();
        serialsCallback.setCurrentMasterId(carId);
        MobclickAgent.onEvent(getActivity(), "car_brand");
        AutoController.getSubSerials(this, serialsCallback, carId);/*全部品牌下的车系列表*/
    }

    /***************
     * 车系回调
     ****************/
    private class SerialsCallback implements HttpCallBack<ArrayList<SerialModel>> {

        private String mCurrentMasterId;

        public void setCurrentMasterId(String currentMasterId) {
            this.mCurrentMasterId = currentMasterId;
        }

        @Override
        public void onReceive(ArrayList<SerialModel> model, int count) {
            // A null response empties the existing list in place. Otherwise the received list
            // replaces originResult, so swicthState binds the new object.
            if (model == null) {
                originResult.clear();
            } else {
                originResult = model;
            }

            filterSaleResult();

            // EMPTY_NO_DATA means the brand has no series at all. EMPTY_NO_SALE_DATA means series
            // exist but none survive the on-sale filter.
            if (originResult.isEmpty()) {/*为空*/
                mEmptyState = EMPTY_NO_DATA;
            } else {
                if (filterResult.isEmpty()) {/*标准：全部为停售和未上市*/
                    mEmptyState = EMPTY_NO_SALE_DATA;
                }
            }

            // The on-sale list is the one shown after each load.
            swicthState(STATE_SALE);
        }

        @Override
        public void onException(Exception exception) {
            // A failed request shows an empty list with state EMPTY_NO_NET.
            mEmptyState = EMPTY_NO_NET;
            originResult.clear();

            filterSaleResult();
            swicthState(STATE_SALE);
        }

    }

    @Override
    protected void swicthState(int state) {
        // A fresh listener is bound to the same list the adapter shows, so a clicked position maps
        // to the right SerialModel.
        onSubClick click = new onSubClick();

        // STATE_SALE 表示只显示在售车系
        if (state == STATE_SALE) {
            adapter.setList(filterResult, BrandListAdapter.LIST_TYPE_1);
            click.initData(filterResult, mCurrentMasterId);
        } else {
            adapter.setList(originResult, BrandListAdapter.LIST_TYPE_1);
            click.initData(originResult, mCurrentMasterId);
        }

        refreshView(adapter, click, mEmptyState);
        adapter.notifyDataSetChanged();
    }

    private void filterSaleResult() {
        // Rebuilt from originResult on every call. It keeps series whose state is 3 (on sale in
        // getState) or empty.
        filterResult.clear();

        for (SerialModel sm : originResult) {
            if ("3".equals(sm.getState()) || ToolBox.isEmpty(sm.getState())) {
                filterResult.add(sm);
            }
        }

        // A single matching series is dropped. With two series of states 3 and 1, filterResult
        // first holds one entry and ends empty, so onReceive reports EMPTY_NO_SALE_DATA.
        if (filterResult.size() == 1) {
            filterResult.clear();
        }
    }

    private String getState(String rawState) {
        // Maps the numeric state code to a label. Null, non-numeric text and 0 give an empty
        // string, and codes outside 0 to 3, for example 7, give 未知.
        String state = "";
        if (rawState != null) {
            try {
                int ret = Integer.parseInt(rawState);
                switch (ret) {
                    case 0://未知
                        state = "";
                        break;
                    case 1://停销
                        state = "停销";
                        break;
                    case 2://未上市
                        state = "未上市";
                        break;
                    case 3://在售
                        state = "在售";
                        break;

                    default:
                        state = "未知";
                        break;
                }
            } catch (NumberFormatException e) {
            }
        }

        return state;
    }

    /***************
     * 车系列表点击
     ****************/
    class onSubClick implements AdapterView.OnItemClickListener {

        private ArrayList<SerialModel> mContentList;
        private String mCurrentMasterId;

        public onSubClick() {
        }

        public void initData(ArrayList<SerialModel> models, String id) {
            mContentList = models;
            mCurrentMasterId = id;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SerialModel serialModel = mContentList.get(position);
            // Looks up existing collection rows by series ID, so this path stores a series at most
            // once. The activity finishes whether or not a row was saved.
            List<CollectionModel> models = DD.get(CollectionModel.class, new SeLectInfo().selection(" seriousID = ? ").selectionArgs(new String[]{serialModel.getSerialID()}));
            if (models == null || models.size() <= 0) {
                DD.saveSingle(new CollectionModel(serialModel.getSerialID(), serialModel.getAliasName(),
                        getState(serialModel.getState()), serialModel.getPicture()));
            }
            getActivity().finish();
        }
    }

    /***************
     * 全部品牌回调
     ****************/
    private class AllMastersCallback extends DefaultHttpCallback<ArrayList<MasterModel>> {
        @Override
        public void onReceive(ArrayList<MasterModel> models, int count) {
            // mMasters is replaced before the check, so an empty result leaves it empty and lets
            // resume request again. The loading flag is cleared last.
            mMasters = models;
            cleanLoadingLayout();/*清除Loading状态的view*/
            if (!ToolBox.isEmpty(mMasters)) {
                mMastersAdapter = new SectionMasterAdapter(ToolBox.getLayoutInflater(), mMasters);
                setBrandView();
            } else {
                setEmptyView(true);
            }
            mMastersIsLoading = false;
        }
    }
}
