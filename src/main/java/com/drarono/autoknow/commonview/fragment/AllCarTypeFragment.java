/*
 * Shows every car brand and, once a brand is chosen, that brand's series; tapping a series opens
 * the price screen. loadMasters requests the brand list and sets mMastersIsLoading, and
 * AllMastersCallback clears the flag, drops a leading index or hot entry, and builds the brand
 * adapter. initSubList requests one brand's series, and SerialsCallback builds both a list adapter
 * and an onSubClick over the same list, so row positions map to series.
 */
package com.drarono.autoknow.commonview.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.drarono.autoknow.base.CarTypeFragment;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.question.CarTypeListActivity;
import com.drarono.autoknow.question.adapter.BrandListAdapter;
import com.drarono.autoknow.question.adapter.SectionAllMasterAdapter;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class AllCarTypeFragment extends CarTypeFragment {
    private ArrayList<AllMasterModel> mMasters;
    /**
     * Never changed here; it is passed to each series adapter.
     */
    private boolean mHotFlag = false;

    @Override
    public void loadMasters() {
        AutoController.getAllMastersData(this, new AllMastersCallback());
        mMastersIsLoading = true;
    }

    @Override
    public void resume() {
        // Reloads only when no request is pending and nothing is loaded. The flag is cleared on
        // every reply or failure, so resume retries when nothing was loaded.
        if (!mMastersIsLoading && ToolBox.isEmpty(mMasters)) {    //如果品牌未加载
            loadMasters();
        }
    }

    @Override
    public String getMasterCarId(int position) {
        // Indexes mMasters directly, so it is valid only after brands have loaded, and positions
        // match because the brand adapter is built from this same list after the leading entry is
        // removed.
        return mMasters.get(position).getMasterId();
    }

    @Override
    public void initSubList(String mCurrentMasterId) {
        AutoController.getSubSerialsData(this, new SerialsCallback(), mCurrentMasterId);
    }


    /**
     * 获取车系列表数据回调
     */
    private class SerialsCallback implements HttpCallBack<ArrayList<AllSerialModel>> {
        @Override
        public void onReceive(ArrayList<AllSerialModel> result, int state) {
            // A new adapter is built for each reply, and the result is passed through without a
            // null check.
            BrandListAdapter adapter = new BrandListAdapter(ToolBox.getLayoutInflater(), mHotFlag);
            adapter.setList(result, BrandListAdapter.LIST_TYPE_2);

            onSubClick onClick = new onSubClick();
            onClick.initData(result);
            // The third argument, 0, is the empty-state value passed to the base class.
            refreshView(adapter, onClick, 0);

        }

        @Override
        public void onException(Exception exception) {
            // Failure handling is left to the base class.
            subListFail();
        }

    }

    class onSubClick implements AdapterView.OnItemClickListener {
        private ArrayList<AllSerialModel> mContentList;

        public onSubClick() {
        }

        public void initData(ArrayList<AllSerialModel> mLsList) {
            // Keeps the same list given to the adapter, so a tapped position indexes the series
            // shown in that row.
            mContentList = mLsList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((CarTypeListActivity) getActivity()).showPriceFragment(
                    mContentList.get(position).getSerialID(), mContentList
                            .get(position).getAliasName());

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
                // Checked again because the removal can empty the list, for example a reply
                // holding only the hot entry; in that case no adapter is built.
                if (!ToolBox.isEmpty(mMasters)) {
                    mMastersAdapter = new SectionAllMasterAdapter(ToolBox.getLayoutInflater(), mMasters);
                    setBrandView();
                }
            }
        }
    }


}
