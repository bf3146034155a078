/*
 * Shows question categories fetched from the server as a list and reports taps to analytics by
 * position. The category map arrives through OtherController.getAskType; its keys become mList in
 * the map's iteration order and back a QuestTypeAdapter. initView must run before any response
 * arrives, because both callbacks hide mLoadingView and the initNetData callback also uses
 * mListView. onResume requests the data again only while mHashMap is still null, which means no
 * non-null response has arrived yet.
 */
package com.drarono.autoknow.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.net.controller.OtherController;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.question.adapter.QuestTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QuestTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private Map<String, Integer> mHashMap;
	private ArrayList<String> mList;
	private QuestTypeAdapter mAdapter;
	private ListView mListView;
	private View mLoadingView ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_questtype, container, false);
	}
	@Override
	public void onResume(){
		super.onResume();
		// mHashMap is set only by a non-null result, so each resume before then starts another
		// request, possibly while the one from initNetData is still pending.
		if(mHashMap == null){
			mLoadingView.setVisibility(View.VISIBLE);
			OtherController.getAskType(null, new HttpCallBack<Map<String, Integer>>() {
				@Override
				public void onReceive(Map<String, Integer> result, int state) {
					mLoadingView.setVisibility(View.GONE);
					if(result != null){
						mHashMap = result ;
						mList = new ArrayList<String>() ;
						// Only the keys are kept, in the map's iteration order; the Integer values
						// are not read here.
						Iterator<Map.Entry<String, Integer>> iter = mHashMap.entrySet().iterator();
						while(iter.hasNext()){
							Map.Entry<String, Integer> item = iter.next() ;
							mList.add(item.getKey()) ;
						}
						// Finds the list and attaches this fragment as its listener again, as
						// initView does, before giving it a fresh adapter.
						mListView = (ListView) findViewById(R.id.quest_type_list);
						mListView.setOnItemClickListener(QuestTypeFragment.this);
						mAdapter = new QuestTypeAdapter(mList);
						mListView.setAdapter(mAdapter);
					}
				}
				
				// A failure leaves the loading view showing and mHashMap null, so the next
				// onResume requests again.
				@Override
				public void onException(Exception exception) {
					
				}
			}) ;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public static final String IS_FROM = "isfrom";

	@Override
	public void initView() {
		mLoadingView = findViewById(R.id.search_result_loading) ;
		mLoadingView.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.quest_type_list);
		mListView.setOnItemClickListener(this);

	}

	@Override
	public void initData() {
	}

	@Override
	public void initNetData() {
		// Fills the list the same way the onResume callback does, but relies on the mListView and
		// listener set up in initView.
		OtherController.getAskType(null, new HttpCallBack<Map<String, Integer>>() {
			@Override
			public void onReceive(Map<String, Integer> result, int state) {
				mLoadingView.setVisibility(View.GONE);
				if(result != null){
					mHashMap = result ;
					mList = new ArrayList<String>() ;
					Iterator<Map.Entry<String, Integer>> iter = result.entrySet().iterator();
					while(iter.hasNext()){
						Map.Entry<String, Integer> item = iter.next() ;
						mList.add(item.getKey()) ;
					}
					mAdapter = new QuestTypeAdapter(mList);
					mListView.setAdapter(mAdapter);
				}
			}
			
			@Override
			public void onException(Exception exception) {
				
			}
		}) ;
	}

	@Override
	public void setEventListener() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping only sends an analytics event; nothing else happens in this class.
		setUmengClick(position);
	}

	/**
	 * Positions 0 to 4 map to fixed segment labels for buying, using, used cars, laws and other,
	 * sent under the event "qusetion_type". Any other position sends nothing.
	 */
	private void setUmengClick(int postion) {
		// This local shadows the field of the same name, so the field holding the category map is
		// left untouched.
		HashMap<String, String> mHashMap ;
		switch (postion) {
		case 0:
			mHashMap = new HashMap<String, String>();
			mHashMap.put("segment", "买车");
			MobclickAgent.onEvent(getActivity(), "qusetion_type", mHashMap);
			break;
		case 1:
			mHashMap = new HashMap<String, String>();
			mHashMap.put("segment", "用车");
			MobclickAgent.onEvent(getActivity(), "qusetion_type", mHashMap);
			break;
		case 2:
			mHashMap = new HashMap<String, String>();
			mHashMap.put("segment", "二手车");
			MobclickAgent.onEvent(getActivity(), "qusetion_type", mHashMap);
			break;
		case 3:
			mHashMap = new HashMap<String, String>();
			mHashMap.put("segment", "法律法规");
			MobclickAgent.onEvent(getActivity(), "qusetion_type", mHashMap);
			break;
		case 4:
			mHashMap = new HashMap<String, String>();
			mHashMap.put("segment", "其他");
			MobclickAgent.onEvent(getActivity(), "qusetion_type", mHashMap);
			break;

		}
	}
}
