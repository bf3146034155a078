/*
 * Shows the user's message list in a pull-to-refresh list and drives a red-dot indicator through
 * EventBus. Every resume starts a manual refresh after a delay. A head refresh resets to page 1
 * and a foot refresh moves to the next page, and both send a request answered by ListCallback. The
 * callback compares the newest item's update time with the stored one and posts a RedEvent showing
 * or hiding the dot, then passes the list to setDataToView. The isRefresh and isLoadMore flags,
 * set by the refresh handlers before each request, decide whether a response replaces mList or is
 * appended to it.
 */
package com.drarono.autoknow.personalcenter.fragment;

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
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.controller.QuestController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.adapter.UserMessageAdapter;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.MessagePushPreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, CC.PTRRefreshListener {
	private String TAG = "UserMessageFragment";
	private ListView mListView;
	private TextView mEmptyView;
	private UserMessageAdapter mAdapter;
	private ArrayList<NormalQuestModel> mList;
	private TextView mCountView;
	/**
	 * Page number sent with each request; a head refresh sets it back to 1 and each foot refresh
	 * adds one before sending.
	 */
	private int mPageIndex = 1;
	private boolean isLoadMore;
	private boolean isRefresh;
	/**
	 * Set in initView and cleared the first time an empty response shows the empty hint, so the
	 * hint is shown at most once per view creation.
	 */
	private boolean isFrist;
	private CC<ListView> cc;
	private PullToRefreshListView ptr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_user_quest, null);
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
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);

		mCountView = (TextView) findViewById(R.id.quest_count);
		mCountView.setVisibility(View.GONE);
		mEmptyView = (TextView) findViewById(R.id.list_empty);
		mAdapter = new UserMessageAdapter();
		mList = new ArrayList<NormalQuestModel>();
		mListView.setAdapter(mAdapter);
		isRefresh = true;
		isFrist = true;
	}


	@Override
	public void initData() {

	}

	@Override
	public void initNetData() {
	}

	@Override
	public void setEventListener() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume, not only the first, reloads page 1 through the head-refresh callback, 600
		// ms later.
		runDelay(new Runnable() {
			@Override
			public void run() {
				cc.manualRefresh(true);
			}
		}, 600);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//清楚消息红点
		EventBus.getDefault().post(new RedEvent(View.GONE));
		// The click position is shifted down by one before indexing the adapter, so position 1
		// reads item 0.
		NormalQuestModel model = (NormalQuestModel) mAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
		intent.putExtra("questid", model.getId());
		intent.putExtra("isfrom", 3);
		startActivity(intent);
	}

	/**
	 * 比较最新消息的更新时间，判断是否有新消息
	 * 
	 * @return 是否有新消息
	 */
	private boolean comPareTime(NormalQuestModel model) {
		// A stored value of -1 means no time was saved yet: the item's time is saved and true is
		// returned. Otherwise true is returned, and the time saved, only when the item is strictly
		// newer. Example: stored 1000 ms and item 1000 ms gives false with nothing saved; item
		// 1500 ms gives true and saves it.
		boolean isSave = true;
		if (MessagePushPreferenceUtils.getMessageTimeMain() == -1) {
			// 第一次保存，需要保存
			MessagePushPreferenceUtils.saveMessageTimeMain(model.getUpdatetime());
		} else {
			// 对比
			long getTime = MessagePushPreferenceUtils.getMessageTimeMain();
			long newTime = DateTools.getDateMills(model.getUpdatetime());
			if (newTime > getTime) {
				isSave = true;
			} else {
				isSave = false;
			}

			if (isSave) {
				// 说明有新数据，需要覆盖当前时间
				MessagePushPreferenceUtils.saveMessageTimeMain(model.getUpdatetime());
			}
		}
		return isSave;
	}

	/**
	 * Carries a View visibility constant for the red dot; GONE unless the constructor is given
	 * another value.
	 */
	public static class RedEvent {
		public int visiable = View.GONE;

		public RedEvent(int visiable) {
			this.visiable = visiable;
		}
	}

	private class ListCallback extends DefaultHttpCallback<ArrayList<NormalQuestModel>> {
		@Override
		public void onReceive(ArrayList<NormalQuestModel> result, int state) {
			// A null or empty result posts no RedEvent, so the dot keeps its current state.
			if (!ToolBox.isEmpty(result)) {
				// 如果有新消息，就通知显示小红点；
				if (comPareTime(result.get(0))) {
					EventBus.getDefault().post(new RedEvent(View.VISIBLE));
				} else {
					EventBus.getDefault().post(new RedEvent(View.GONE));
				}
			}

			// Completion is reported before the data is applied, also when the result is empty.
			cc.onRefreshCompleted(-1);
			setDataToView(result, state);
		}
	}

	/**
	 * 判断上拉的时候，如果前后两次的数据一样就不更新，原因是数据整页没有，显示当前页数数据，就会出现这种情况 获取到当前数据之前是否存在，不存在就加入
	 * 
	 * @param mPreData
	 * @param mNextdata
	 */
	private void isLoadMoreData(ArrayList<NormalQuestModel> mPreData, ArrayList<NormalQuestModel> mNextdata) {
		// Appends to mList each incoming item whose id matches no id in mPreData. Callers pass
		// mList itself, and prelength is captured before any append, so incoming items are
		// compared only with the rows that were already present. Example: existing ids a, b and
		// incoming b, c append only c.
		int prelength = mPreData.size();
		int nextLength = mNextdata.size();

		for (int i = 0; i < nextLength; i++) {
			boolean isadd = true;
			for (int j = 0; j < prelength; j++) {
				if (TextUtils.equals(mNextdata.get(i).getId(), mPreData.get(j).getId())) {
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
	private void setDataToView(ArrayList<NormalQuestModel> mListData, int mState) {
		// 判断当前有无数据，返回是否不为空
		if (!ToolBox.isEmpty(mListData)) {
			// 判断是加载更多还是正常刷新
			if (isLoadMore) {
				isLoadMore = false;
				isLoadMoreData(mList, mListData);

			} else {
				// A response that is neither load-more nor the first after a head refresh leaves
				// mList as it is, though the adapter and pull mode are still updated below.
				if (isRefresh) {
					//保存数据消息列表的更新时间
					MessagePushPreferenceUtils.saveMessageTime(mListData);
					MessagePushPreferenceUtils.saveMessageTimeMain(mListData);
					isRefresh = false;
					// mList now is the response list object itself, so later load-more appends go
					// into that same list.
					mList = mListData;
				}
			}

			mAdapter.setList(mList);
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			int size = mListData.size();
			Logger.v(TAG, size + "00");
			// 判断是否有更多数据
			if (!(size % 20 == 0) && mState != 1) {
				cc.changeMode(CC.PTRMode.MODE_TOP);
			} else {
				cc.changeMode(CC.PTRMode.MODE_BOTH);
			}

		} else {
			// 判断当前是否第一次进来并且没有数据，显示没有数据提示
			if (isFrist && isRefresh && ToolBox.isEmpty(mList)) {
				isFrist = false;
				mListView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}
			cc.changeMode(CC.PTRMode.MODE_TOP);
		}
	}

	@Override
	public void onHeadRefresh(View refreshView, boolean isManual) {
		// Clearing isLoadMore makes the response replace the list instead of being appended to it.
		isRefresh = true;
		isLoadMore = false;
		mPageIndex = 1;
		QuestController.getMessageQuest(this, new ListCallback(), mPageIndex);
	}

	@Override
	public void onFootRefresh(View refreshView) {
		// The page number is advanced before the request, and isLoadMore tells setDataToView to
		// append the result.
		mPageIndex = mPageIndex + 1;
		isLoadMore = true;
		QuestController.getMessageQuest(this, new ListCallback(), mPageIndex);
	}
}
