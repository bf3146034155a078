/*
 * Loads the list of car makes into this fragment and adds a favorites entry at the front. When a
 * make is chosen, it fetches that make's series and shows them either filtered by sale state or
 * unfiltered. loadMasters sets the inherited loading flag that resume checks, so resume starts a
 * fetch only when none is in flight and no makes are held. initSubList records the chosen make and
 * starts the series request. SerialsCallback fills originResult, derives filterResult and an empty
 * state, and swicthState gives one of the two lists to the shared adapter and to a fresh click
 * listener. The adapter is built in onActivityCreated, so swicthState needs that to have run
 * first.
 */
package com.drarono.autoknow.question.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.base.CarTypeFragment;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;
import com.drarono.autoknow.question.adapter.BrandListAdapter;
import com.drarono.autoknow.question.adapter.SectionMasterAdapter;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

/**
 * 车型 fragment
 */
public class QuestCarTypeFragment extends CarTypeFragment {

	private BrandListAdapter adapter;
	private ArrayList<MasterModel> mMasters;
	private String mCurrentMasterId ;
	private int current_state;
	private boolean mHotFlag = false ;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new BrandListAdapter(ToolBox.getLayoutInflater(),
				mHotFlag); 
	};

	@Override
	public void loadMasters() {
		AutoController.getAllMasters(this, new AllMastersCallback() );
		// Marks a request as in flight so resume does not start a second one; both onReceive paths
		// of AllMastersCallback clear it.
		mMastersIsLoading = true;
	}

	@Override
	public void resume() {
		if(!mMastersIsLoading){
			if (ToolBox.isEmpty(mMasters)){
				loadMasters();
			}
		}
	}

	@Override
	public String getMasterCarId(int position) {
		// Position indexes mMasters directly, so position 0 returns the id of the favorites entry
		// that AllMastersCallback inserted.
		return mMasters.get(position).getMasterId();
	}

	@Override
	public void initSubList(String CurrentMasterId) {
		// Kept on the fragment so swicthState can pass the current make to each new click
		// listener.
		mCurrentMasterId = CurrentMasterId;
		SerialsCallback callback = new SerialsCallback();
		callback.setCurrentMasterId(CurrentMasterId);
		MobclickAgent.onEvent(getActivity(), "car_brand");
		AutoController.getSubSerials(this, callback, CurrentMasterId);
	}

	
/******************** 状态切换-----------售相关*********************************************/
	private ArrayList<SerialModel> originResult = new ArrayList<SerialModel>();
	private ArrayList<SerialModel> filterResult = new ArrayList<SerialModel>();
	/**
	 * 0 means there is content to show; otherwise it holds one of the inherited EMPTY_ constants,
	 * which is passed to refreshView.
	 */
	private int mEmptyState =0;
	private class SerialsCallback implements
			HttpCallBack<ArrayList<SerialModel>> {

		private String mCurrentMasterId;

		public void setCurrentMasterId(String CurrentMasterId) {
			mCurrentMasterId = CurrentMasterId;
		}

		@Override
		public void onReceive(ArrayList<SerialModel> result, int state) {
			// A null result empties the previous list instead of replacing it, so series from an
			// earlier make are not shown again.
			if (result == null) {
				originResult.clear();
			} else {
				originResult = result;
			}
			filterSaleResult(); // 初始化过滤结果
			// EMPTY_NO_DATA means no series at all; EMPTY_NO_SALE_DATA means series exist but none
			// pass filterSaleResult.
			if (originResult.isEmpty())
				mEmptyState = EMPTY_NO_DATA;
			else if(filterResult.isEmpty())
				mEmptyState = EMPTY_NO_SALE_DATA;
			else
				mEmptyState = 0;
		    // A fresh load always lands on the filtered view, even when that view is empty and
		    // originResult is not.
		    swicthState(STATE_SALE);
		}

		@Override
		public void onException(Exception exception) {
			// A network failure also clears earlier series, so the empty view shows EMPTY_NO_NET
			// rather than old data.
			mEmptyState = EMPTY_NO_NET;
			originResult.clear();
			filterSaleResult(); // 初始化过滤结果
			swicthState(STATE_SALE);
		}
	}
	
	@Override
	protected void swicthState(int saleState) {
		// A new listener is built on each switch so it holds the list now shown; clicks index that
		// list by position.
		onSubClick onSubClick = new onSubClick();
		// STATE_SALE selects the filtered list; any other value shows every series.
		if (saleState == STATE_SALE) { // 过滤后的车型
			adapter.setList(filterResult , BrandListAdapter.LIST_TYPE_1);
			onSubClick.initData(filterResult, mCurrentMasterId) ;
		} else { // 原始数据源
			adapter.setList(originResult , BrandListAdapter.LIST_TYPE_1);
			onSubClick.initData(originResult, mCurrentMasterId) ;
		}

		refreshView(adapter,onSubClick, mEmptyState) ;
		adapter.notifyDataSetChanged();
	}


	/**
	 * Example: states "3", "1", "" keep two entries. States "3", "1" keep one entry, which is then
	 * cleared, so the make reports EMPTY_NO_SALE_DATA.
	 */
	private void filterSaleResult() {
		filterResult.clear();
		for (SerialModel sm : originResult) {
			if ("3".equals(sm.getState()) || ToolBox.isEmpty(sm.getState()))
				filterResult.add(sm);
		}
		// 只剩一个车型时清空过滤结果
		if (filterResult.size() == 1)
			filterResult.clear();
	}
	
	/**
	 * 车型内部列表点击响应
	 */
	class onSubClick implements AdapterView.OnItemClickListener{
		
		private ArrayList<SerialModel>	mContentList;
		private String mCurrentMasterId ;

		public onSubClick() {
		}

		public void initData(ArrayList<SerialModel> contentList,String currentMasterId) {
			mContentList = contentList;
			mCurrentMasterId = currentMasterId ;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MobclickAgent.onEvent(getActivity(), "sub_car_brand");
			// Position indexes mContentList, the same list swicthState gave the adapter, so a
			// tapped row and its series stay aligned.
			QuestBySeriesFragmentActivityNew.open(getActivity(), mContentList.get(position)
					.getSerialID(), mContentList.get(position).getAliasName());

		}
	}
	
	private class AllMastersCallback extends
			DefaultHttpCallback<ArrayList<MasterModel>> {

		@Override public void onReceive(ArrayList<MasterModel> result, int state) {
			// A null result ends loading and shows the empty view without touching mMasters.
			if (result == null) {
				cleanLoadingLayout();
				setEmptyView(true);
				mMastersIsLoading = false;
				return;
			}
			mMasters = result;
			MasterModel mm = new MasterModel();
			mm.setInitial("#");
			mm.setMasterId("-0x1111");
			mm.setName("车型收藏");
			mm.setSpelling("shoucang");
			// The entry goes into the received list itself at index 0, so the list is non-empty at
			// the check below and getMasterCarId(0) yields this entry's id.
			mMasters.add(0, mm);
			
			cleanLoadingLayout();
			if(!ToolBox.isEmpty(mMasters)){
				mMastersAdapter = new SectionMasterAdapter(ToolBox.getLayoutInflater(),
						mMasters);
				setBrandView() ;
			}else{
				setEmptyView(true);
			}
			mMastersIsLoading = false;
		}

	}
}
