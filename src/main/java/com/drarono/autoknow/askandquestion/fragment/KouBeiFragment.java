/*
 * Shows a car series' reputation screen: a summary list and, through a ViewAnimator, a paged
 * comment list filtered by good, middle or poor rating. initNetData fires one summary request and
 * three page-1 comment requests at once, and their replies may arrive in any order. Each
 * CommentCallBack carries its level, so its reply is stored in that level's list while
 * mSelectedLevel decides which list the shared XListView shows. Per-level page indexes and hasMore
 * flags let pull-to-refresh and load-more act only on the tab on screen. setSerialId has to run
 * before initNetData, since every request sends mSerialId.
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.CommentItemDetailActivity;
import com.drarono.autoknow.askandquestion.adapter.CommentAdapter;
import com.drarono.autoknow.askandquestion.adapter.KouBeiAdapter;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.model.CommentModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.EmptyViewUtil;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.PinnedHeaderListView;
import com.drarono.autoknow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 口碑列表
public class KouBeiFragment extends BaseFragment {
    private PinnedHeaderListView mPinnedHeaderListView;
    private XListView mXListView;
    private Button mButton1, mButton2, mButton3, mButton4;   //口碑、好评、中评、差评
    private KouBeiAdapter mKouBeiAdapter;
    /**
     * Rows for the summary list, rebuilt on each summary reply; the pros and cons entries are kept
     * out of it.
     */
    private List<KouBei> mList;
    /**
     * Each level list stays null until that level's first non-null reply, and is replaced rather
     * than appended to whenever its page index is 1.
     */
    private ArrayList<CommentModel> mGoodList;  //好评
    private ArrayList<CommentModel> mMiddleList;
    private ArrayList<CommentModel> mPoorList;   //差评
    private CommentAdapter mCommentAdapter;
    public static final String MODEL = "model";
    public static final int PAGESIZE = 20;
    private int mSelectedLevel = MLEVEL_GOOD;  //3:好评，2：中评，1:差评  默认是好评
    /**
     * A page index of 1 makes the next reply for that level replace its list; any higher index
     * makes the reply append to it.
     */
    private int mPageindex_good = 1;
    private int mPageindex_middle = 1;
    private int mPageindex_poor = 1;
    /**
     * Keyed by the level constants; a level with no entry yet is treated as having no further
     * pages.
     */
    private final Map<Integer, Boolean> mHasMore = new HashMap<Integer, Boolean>();
    private TextView mEmptyView1, mEmptyView2;
    private ViewAnimator mViewAnimator;
    /**
     * Pros and cons entries taken out of the summary map and shown in the list header instead of
     * as rows.
     */
    private KouBei mGoodKouBei;
    private KouBei mBadKouBei;
    private String mSerialId;
    private static final int MLEVEL_GOOD = 3; // 推荐级别：好评
    private static final int MLEVEL_MIDDLE = 2; // 推荐级别：中评
    private static final int MLEVEL_POOR = 1; // 推荐级别：差评

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kou_bei, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Must be called before initNetData and the refresh or load-more handlers, because each
     * request passes this id.
     */
    public void setSerialId(String associateCarId) {
        this.mSerialId = associateCarId;
    }

    @Override
    public void initView() {
        mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.car_kou_bei);
        // Both lists use the same empty view text and icon; tapping either empty view opens the
        // question screen (see setListener).
        mEmptyView1 = EmptyViewUtil.getEmptyView(getActivity(), mPinnedHeaderListView, R.string.no_koubei_go_to_speak_netizen, R.drawable.ic_ask_and_question_nodata);
        mPinnedHeaderListView.setEmptyView(mEmptyView1);

        mXListView = (XListView) findViewById(R.id.other_lv);
        mEmptyView2 = EmptyViewUtil.getEmptyView(getActivity(), mXListView, R.string.no_koubei_go_to_speak_netizen, R.drawable.ic_ask_and_question_nodata);
        mXListView.setEmptyView(mEmptyView2);

        mViewAnimator = (ViewAnimator) findViewById(R.id.koubei_view_anim);

        mButton1 = (Button) findViewById(R.id.report);
        mButton2 = (Button) findViewById(R.id.good);
        mButton3 = (Button) findViewById(R.id.middle);
        mButton4 = (Button) findViewById(R.id.poor);

        mCommentAdapter = new CommentAdapter(getActivity());
        mXListView.setAdapter(mCommentAdapter);

        // Button 1 (the summary tab) starts selected. mSelectedLevel still starts at the good level,
        // so tapping a comment tab finds the good list already loaded.
        setSelect(mButton1, mButton2, mButton3, mButton4);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {
        // The four requests are independent and not ordered; the summary goes to ListCallBack and
        // each comment level gets its own callback, so a slow good-level reply cannot overwrite
        // the middle or poor list.
        AutoController.getRepulationOfCar(this, new ListCallBack(), mSerialId);
        AutoController.getCommentModelList(this, new CommentCallBack(MLEVEL_GOOD), mSerialId,
                MLEVEL_GOOD, mPageindex_good);
        AutoController.getCommentModelList(this, new CommentCallBack(MLEVEL_MIDDLE), mSerialId,
                MLEVEL_MIDDLE, mPageindex_middle);
        AutoController.getCommentModelList(this, new CommentCallBack(MLEVEL_POOR), mSerialId,
                MLEVEL_POOR, mPageindex_poor);
    }

    @Override
    public void setEventListener() {
        setListener();
    }

    /**
     * One summary row: a section key from the server map and its text.
     */
    public class KouBei {
        public String key;
        public String value;
    }

    class ListCallBack extends DefaultHttpCallback<LinkedHashMap<String,String>> {
        @Override
        public void onReceive(LinkedHashMap<String, String> result, int mHttpStatus) {
            // The summary list is shown only after a reply has arrived, whatever that reply holds.
            mPinnedHeaderListView.setVisibility(View.VISIBLE);
            setKouBeiDatdToView(result);
        }
    }

    /**
     * Stores a reply in its level's list, then shows whichever list mSelectedLevel selects. A reply
     * for a level that is not on screen is only stored. A null result only re-shows the current level.
     */
    private void setCommentDateToView(ArrayList<CommentModel> result, int level) {
        if (result != null) {
            // 切换标签时传入的就是已保存的列表，不能再追加到自身
            if (level == MLEVEL_GOOD) {
                // Worked case: when the good tab is tapped on page 1, mGoodList is replaced by a
                // new empty list and the old one, passed in as result, is copied into it. After a
                // load-more, the index is 2, nothing is rebuilt, and the identity check below
                // stops the list being appended to itself.
                if (mPageindex_good == 1) {
                    mGoodList = new ArrayList<CommentModel>();
                }
                if (result != mGoodList) {
                    mGoodList.addAll(result);
                }
            } else if (level == MLEVEL_MIDDLE) {
                if (mPageindex_middle == 1) {
                    mMiddleList = new ArrayList<CommentModel>();
                }
                if (result != mMiddleList) {
                    mMiddleList.addAll(result);
                }
            } else {
                // Any level other than 3 or 2 lands here, so only the poor level is expected.
                if (mPageindex_poor == 1) {
                    mPoorList = new ArrayList<CommentModel>();
                }
                if (result != mPoorList) {
                    mPoorList.addAll(result);
                }
            }
        }
            // The list shown depends on mSelectedLevel, not on the level argument, so a background
            // reply for another tab leaves the screen showing the current tab.
            ArrayList<CommentModel> list = null;

            if (mSelectedLevel == MLEVEL_GOOD) {
                list = mGoodList;
            } else if (mSelectedLevel == MLEVEL_MIDDLE) {
                list = mMiddleList;
            } else {
                list = mPoorList;
            }

            // A list stays null until its level's first reply arrives. Until then the adapter
            // shows an empty list.
            Boolean hasMore = mHasMore.get(mSelectedLevel);
            // Load-more stays off until this level's first reply has set its flag.
            mXListView.setPullLoadEnable(hasMore != null && hasMore);
            mCommentAdapter.setList(list != null ? list : new ArrayList<CommentModel>());
            mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Handles one comment page for the level fixed at construction; a new instance is made per
     * request.
     */
    class CommentCallBack extends DefaultHttpCallback<ArrayList<CommentModel>> {
        int mCurrentLevel;
        public CommentCallBack(int currentLevel) {
            mCurrentLevel = currentLevel;
        }
        @Override
        public void onReceive(ArrayList<CommentModel> result, int mHttpStatus) {
            // Both indicators are stopped on every reply, including a null one, so the list never
            // stays stuck in a loading state.
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // A null reply leaves the stored list and its hasMore flag untouched.
            if (result != null) {
                // Fewer than PAGESIZE items means the last page: 13 items turns pull-to-load off,
                // while exactly 20 leaves it on. The flag is kept per level and applied for
                // the level on screen.
                if (result.size() < PAGESIZE) {
                    mHasMore.put(mCurrentLevel, false);
                } else {
                    mHasMore.put(mCurrentLevel, true);
                }
                setCommentDateToView(result, mCurrentLevel);
            }
        }
    }

    private void setKouBeiDatdToView(HashMap<String, String> map) {
        // Rebuilt from scratch on each call; a null map yields an empty summary list.
        mList = new ArrayList<KouBei>();
        if (map != null) {
            KouBei kouBei;
            // The map comes in as a LinkedHashMap, so rows keep the server's key order.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                kouBei = new KouBei();
                kouBei.key = entry.getKey();
                kouBei.value = entry.getValue();
                // The pros and cons entries skip the rows; the continue statements keep them out
                // of mList.
                if ("优点".equals(kouBei.key)) {
                    mGoodKouBei = kouBei;
                    continue;
                }
                if ("缺点".equals(kouBei.key)) {
                    mBadKouBei = kouBei;
                    continue;
                }
                // Two server keys are renamed for display; every other key is shown unchanged.
                if ("标题".equals(kouBei.key)) {
                    kouBei.key = "车主口碑";
                }
                if ("口碑印象".equals(kouBei.key)) {
                    kouBei.key = "网友印象";
                }

                mList.add(kouBei);
            }
        }
        mKouBeiAdapter = new KouBeiAdapter(getActivity(), mList);
        // The adapter also gets scroll events from the pinned-header list.
        mPinnedHeaderListView.setOnScrollListener(mKouBeiAdapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.kou_bei_headerview,
                null);
        if (null != mGoodKouBei) {
            TextView tv_good = (TextView) headerView.findViewById(R.id.kou_bei_good);
            tv_good.setText(mGoodKouBei.value);
            tv_good.setVisibility(View.VISIBLE);
        }
        if (null != mBadKouBei) {
            TextView tv_bad = (TextView) headerView.findViewById(R.id.kou_bei_bad);
            tv_bad.setText(mBadKouBei.value);
            tv_bad.setVisibility(View.VISIBLE);
        }
        // The header is filled in before being added; a pros or cons view stays in its layout
        // default when that entry is missing.
        mPinnedHeaderListView.addHeaderView(headerView);
        mPinnedHeaderListView.setAdapter(mKouBeiAdapter);

        mPinnedHeaderListView.setPinnedHeaderView(getActivity().getLayoutInflater().inflate(R.layout.brand_selected_adapter_section_title,
                mPinnedHeaderListView, false));
    }

    private void setListener() {
        // Clicks are mapped to adapter indexes by subtracting the list's header count; a null item
        // opens nothing.
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳详情
                CommentModel model = (CommentModel)mCommentAdapter.getItem(position - mXListView.getHeaderViewsCount()); //减去headView的个数
                if (model != null) {
                    Intent intent = new Intent(getActivity(), CommentItemDetailActivity.class);
                    intent.putExtra(MODEL, model);
                    startActivity(intent);
                }
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Only the visible level is reloaded; resetting its index to 1 makes the reply
                // replace that level's list rather than append to it.
                if (mSelectedLevel == MLEVEL_GOOD) {
                    mPageindex_good = 1;
                    AutoController.getCommentModelList(KouBeiFragment.this, new CommentCallBack(
                            MLEVEL_GOOD), mSerialId, MLEVEL_GOOD, mPageindex_good);
                } else if (mSelectedLevel == MLEVEL_MIDDLE) {
                    mPageindex_middle = 1;
                    AutoController.getCommentModelList(KouBeiFragment.this, new CommentCallBack(
                            MLEVEL_MIDDLE), mSerialId, MLEVEL_MIDDLE, mPageindex_middle);
                } else {
                    mPageindex_poor = 1;
                    AutoController.getCommentModelList(KouBeiFragment.this, new CommentCallBack(
                            MLEVEL_POOR), mSerialId, MLEVEL_POOR, mPageindex_poor);
                }
            }

            @Override
            public void onLoadMore() {
                // The index is raised before the request, so for example good page 1 becomes 2 and
                // its reply is appended to mGoodList.
                if (mSelectedLevel == MLEVEL_GOOD) {
                    ++mPageindex_good;
                    AutoController.getCommentModelList(KouBeiFragment.this, new CommentCallBack(
                            MLEVEL_GOOD), mSerialId, MLEVEL_GOOD, mPageindex_good);
                } else if (mSelectedLevel == MLEVEL_MIDDLE) {
                    ++mPageindex_middle;
                    AutoController.getCommentModelList(KouBeiFragment.this, new CommentCallBack(
                            MLEVEL_MIDDLE), mSerialId, MLEVEL_MIDDLE, mPageindex_middle);
                } else {
                    ++mPageindex_poor;
                    AutoController.getCommentModelList(KouBeiFragment.this, new CommentCallBack(
                            MLEVEL_POOR), mSerialId, MLEVEL_POOR, mPageindex_poor);
                }
            }
        });

        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 holds the summary list and child 1 the comment list shared by all three
                // rating tabs.
                mViewAnimator.setDisplayedChild(0);
                setSelect(mButton1, mButton2, mButton3, mButton4);
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewAnimator.setDisplayedChild(1);
                // mSelectedLevel must be set before setCommentDateToView, because that method picks
                // the list to show from it. While mGoodList is still null, that call shows an empty list.
                mSelectedLevel = MLEVEL_GOOD;
                setSelect(mButton2, mButton1, mButton3, mButton4);
                // Tab switches send no request; they show whatever this level already holds, or an
                // empty list if nothing has arrived yet.
                setCommentDateToView(mGoodList, MLEVEL_GOOD);
                mXListView.setSelection(0);
            }
        });

        mButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewAnimator.setDisplayedChild(1);
                mSelectedLevel = MLEVEL_MIDDLE;
                setSelect(mButton3, mButton2, mButton1, mButton4);
                setCommentDateToView(mMiddleList, MLEVEL_MIDDLE);
                mXListView.setSelection(0);
            }
        });

        mButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewAnimator.setDisplayedChild(1);
                mSelectedLevel = MLEVEL_POOR;
                setSelect(mButton4, mButton2, mButton3, mButton1);
                setCommentDateToView(mPoorList, MLEVEL_POOR);
                mXListView.setSelection(0);
            }
        });
        // Both empty views lead to the same question screen.
        mEmptyView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuestFramgmentActivity();
            }
        });

        mEmptyView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuestFramgmentActivity();
            }
        });
    }

    /**
     *  No data show QuestFramgmentActivity
     */
    private void startQuestFramgmentActivity(){
        // A logged-out user is sent through UserFragmentActivity.open with the question intent,
        // and a logged-in user goes straight to the question screen.
        Intent questIntent = new Intent(getActivity(),QuestFragmentActivity.class);
        questIntent.putExtra("isfrom", 0);
        if(!ToolBox.isLogin()){
            UserFragmentActivity.open(getActivity(), questIntent, 1);
        }else{
            startActivity(questIntent);
        }
    }

    /**
     * Selects the first button and clears the other three; the order of the last three arguments
     * does not matter.
     */
    private void setSelect(Button btn1, Button btn2, Button btn3, Button btn4) {
        btn1.setSelected(true);
        btn2.setSelected(false);
        btn3.setSelected(false);
        btn4.setSelected(false);
    }

}
