/*
 * Shows a car series' questions in a pull-to-refresh list, with a header of series details and
 * four category tabs above the rows. Each category keeps its own cached list. initData fills these
 * lists from the local database through the BF's doBack and doMain steps, then requests page 1 of
 * all categories. Network results arrive as EventBus QuestionEvent posts: appendData merges them
 * into the matching cache, and reFreshView shows them only if that category is on screen. Series
 * details arrive through a separate SeriousDataReadyEvent and go to HeadView. mSeriesId must be
 * set through newInstance or prepareData before initView runs.
 */
package com.drarono.autoknow.question.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.db.CollectionModel;
import com.drarono.autoknow.db.QuestionModel;
import com.drarono.autoknow.db.SeriesModel;
import com.drarono.autoknow.model.BF;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.net.api.ParsedEvent;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.CarImageActivity;
import com.drarono.autoknow.question.ExpertsActivity;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;
import com.drarono.autoknow.question.adapter.QuestionAdaper;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.PG2;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestBySeriesFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, CC.PTRRefreshListener {

    /**
     * Only the series id is stored here; the name argument is dropped, so mCarName stays empty
     * unless prepareData is also called.
     */
    public static QuestBySeriesFragment newInstance(String seriousID, String name) {
        QuestBySeriesFragment f = new QuestBySeriesFragment();
        f.mSeriesId = seriousID;
        return f;
    }

    private String mSeriesId;
    private String mCarName = "";

    private ListView mListView;
    private QuestionAdaper mAdaper;

    private View mLinearClick;
    private View mLinearNoData;

    /**
     * Category ids are passed to APIS.getQuestions and matched against the local CategoryId
     * column; 0 means no category filter.
     */
    private static final int CATEGORY_ALL = 0;
    private static final int CATEGORY_BUY_CAR = 1;
    private static final int CATEGORY_USE_CAR = 2;
    private static final int CATEGORY_SECOND_CAR = 3;
    /**
     * MODE_REFRESH makes appendData clear the category cache before adding a result, while
     * MODE_APPEND adds to the end.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_APPEND = 2;
    private int currentCategory = CATEGORY_ALL;

    /**
     * Caches per category: mList for CATEGORY_ALL, then mL1 to mL3 for categories 1 to 3. They are
     * created in initData and stay null before it runs.
     */
    private List<QuestionModel> mList, mL1, mL2, mL3;

    private HeadView headView;

    /**
     * A null name keeps the previous mCarName rather than clearing it.
     */
    public void prepareData(String seriousID, String name) {
        this.mSeriesId = seriousID;
        if (name != null)
            this.mCarName = name;
    }

    private String tag_refresh_time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The check matters because onCreateView can run again when the view is recreated while
        // the fragment lives, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.view_com_list2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        // Every query and request below is keyed by the series id, so the fragment refuses to
        // start without one.
        if (mSeriesId == null) {
            throw new java.lang.RuntimeException("参数mSeriesId为空");
        }

        mLinearClick = findViewById(R.id.linear_click);
        mLinearNoData = findViewById(R.id.linear_no_data);

        ptr = (PullToRefreshListView)findViewById(R.id.lv_newslist);
        // The list is the view wrapped by the pull-to-refresh control, and this fragment receives
        // its head and foot refresh callbacks.
        cc = ptr.getCC();
        cc.setRefreshListener(this);
        mListView = cc.getWrappedView();
    }

    @Override
    public void initData() {
        mList = new ArrayList<QuestionModel>();
        mL1 = new ArrayList<QuestionModel>();
        mL2 = new ArrayList<QuestionModel>();
        mL3 = new ArrayList<QuestionModel>();
        mListView.setDivider(null);

        // The header is added before setAdapter and takes list position 0, which is why
        // onItemClick skips position 0 and subtracts the header count.
        headView = new HeadView(getActivity());
        mListView.addHeaderView(headView);
        mAdaper = new QuestionAdaper();
        mListView.setAdapter(mAdaper);


        mAdaper.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });

        doBack(new BF() {
            private List<QuestionModel> l0, l1, l2, l3;

            @Override
            public void doBack() {
                // Loads from the local database one query per category; getLocalData never returns
                // null, so the addAll calls in doMain need no null checks.
                l0 = getLocalData(CATEGORY_ALL);

                l1 = getLocalData(CATEGORY_BUY_CAR);
                l2 = getLocalData(CATEGORY_USE_CAR);
                l3 = getLocalData(CATEGORY_SECOND_CAR);
            }


            @Override
            public void doMain() {
                // Each cache is filled only if still empty, so a list that a network result
                // already filled is neither overwritten nor duplicated with local rows.
                if (mList.isEmpty()) mList.addAll(l0);
                if (mL1.isEmpty()) mL1.addAll(l1);
                if (mL2.isEmpty()) mL2.addAll(l2);
                if (mL3.isEmpty()) mL3.addAll(l3);
                // Only the all-category list is shown, because currentCategory starts at
                // CATEGORY_ALL.
                if(!mList.isEmpty()){
                    mAdaper.setList(mList);
                    mAdaper.notifyDataSetChanged();
                }

                //默认刷新
                getNetData(1, CATEGORY_ALL, MODE_REFRESH);
            }
        });

        // For series id 123 the key becomes "QuestBySeriesFragmentmSeriesId=123".
        tag_refresh_time = this.getClass().getSimpleName() + "mSeriesId=" + mSeriesId;
    }

    @Override
    public void initNetData() {
    }

    @Override
    public void setEventListener() {
        mListView.setOnItemClickListener(this);
        mLinearClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A user who is not logged in is sent through UserFragmentActivity.open with this
                // intent and request code 1; otherwise QuestFragmentActivity starts directly.
                Intent intent = new Intent(getActivity(), QuestFragmentActivity.class);
                intent.putExtra("isfrom", 0);
                if (!ToolBox.isLogin())
                    UserFragmentActivity.open(getActivity(), intent, 1);
                else
                    startActivity(intent);
            }
        });
    }

    private PullToRefreshListView ptr;
    private CC<ListView> cc;

    // 1 刷新,2 加载更多
    public void onEventMainThread(final ParsedEvent.QuestionEvent event) {
        // The progress dialog and the refresh indicator are closed for every result, success or
        // failure, so neither is left showing.
        PG2.dismiss();
        cc.onRefreshCompleted(-1);

        if (event.success) {
            appendData(event.mMode, event.category, event.mData, -1);
        } else {
            // On failure the caches stay as they were and the adapter is only told to redraw.
            mAdaper.notifyDataSetChanged();
            event.e.printStackTrace();
        }
    }

    /**
     * A null result leaves the cache unchanged but still redraws. With MODE_REFRESH, page 1
     * replaces the cached rows; with MODE_APPEND, a later page is added after them.
     */
    void appendData(int mode, int category, List<QuestionModel> result, int state) {

        List<QuestionModel> data = getDataByCategory(category);
        if (result == null) {
            reFreshView(category, data, state);
        } else {
            if (mode == MODE_REFRESH) {
                data.clear();
            }
            data.addAll(result);
            reFreshView(category, data, state);
        }
    }

    private void reFreshView(int category, List<QuestionModel> data, int httpState) {
        // A result for a category other than the one shown only updates its cache; it appears when
        // the user switches to that tab.
        boolean same = category == currentCategory;
        if (same) {
            mAdaper.setList(data);
            mAdaper.notifyDataSetChanged();
            final int size = data.size();
            // Pages hold 20 rows, so a size that is a positive multiple of 20 may have more pages
            // and turns on bottom load-more. For example, 40 rows give MODE_BOTH, while 35 or 0
            // rows give MODE_TOP only.
            if (size > 0 && size % 20 == 0) {
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            } else {
                cc.changeMode(CC.PTRMode.MODE_TOP);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the HeadView, which has no question behind it.
        if (position == 0) {
            return;
        }

        MobclickAgent.onEvent(getActivity(), "car_qusetion_click");

        // List positions count the header, adapter indexes do not. With one header, position 3
        // maps to adapter item 2.
        QuestionModel model = (QuestionModel)mAdaper
                .getItem(position - mListView.getHeaderViewsCount());

        Intent intent = new Intent(getActivity(), QuestDetiaFragmentlActivity.class);
        intent.putExtra("questid", "" + model.getId());
        intent.putExtra("userid", "" + model.getUserId());
        startActivity(intent);
    }


    /**
     * The first visit to each of categories 1 to 3 clears its flag and sends a page-1 request,
     * leaving the dialog open until onEventMainThread closes it. Later visits, and every visit to
     * CATEGORY_ALL, show the cached list at once and set the pull mode with the same 20-row rule
     * as reFreshView.
     */
    private void changeQuestCategory(int category) {
        PG2.show(getActivity(), null);
        boolean getNet = false;
        switch (category) {
            case CATEGORY_ALL:
                PG2.dismiss();
                break;
            case CATEGORY_BUY_CAR:
                if (buycar) {
                    buycar = false;
                    getNet = true;
                }
                break;
            case CATEGORY_USE_CAR:
                if (useCar) {
                    useCar = false;
                    getNet = true;
                }
                break;
            case CATEGORY_SECOND_CAR:
                if (secondCar) {
                    secondCar = false;
                    getNet = true;
                }
                break;
        }
        if (getNet) {
            getNetData(1, category, MODE_REFRESH);
        } else {
            PG2.dismiss();
            mAdaper.setList(getDataByCategory(category));
            mAdaper.notifyDataSetChanged();
            int size = mAdaper.getCount();
            if (size > 0 && size % 20 == 0) {
                cc.changeMode(CC.PTRMode.MODE_BOTH);
            } else {
                cc.changeMode(CC.PTRMode.MODE_TOP);
            }
        }
    }

    /**
     * These flags stay true until the first switch to their category, so each tab fetches from the
     * network only once through changeQuestCategory; pull-to-refresh is the way to fetch again.
     */
    private boolean buycar = true;
    private boolean useCar = true;
    private boolean secondCar = true;

    /**
     * The page size of 20 here is the one assumed by the % 20 checks and by getPage.
     */
    private void getNetData(int page, int category, int mode) {
        APIS.getQuestions(mSeriesId, page, 20, category, mode);
    }

    /**
     * Computes the next page from the cached row count of the current category.
     */
    private int getPage() {
        int size = 0;
        switch (currentCategory) {
            case CATEGORY_ALL:
                size = mList.size();
                break;
            case CATEGORY_BUY_CAR:
                size = mL1.size();
                break;
            case CATEGORY_USE_CAR:
                size = mL2.size();
                break;
            case CATEGORY_SECOND_CAR:
                size = mL3.size();
                break;
        }
        // For example, 40 cached rows give page 3, and 0 rows give page 1.
        int ps = size / 20 + 1;
        return ps;
    }

    /**
     * EventBus already calls this on the main thread; posting through mHandler defers setData2 to
     * a later pass.
     */
    public void onEventMainThread(QuestBySeriesFragmentActivityNew.SeriousDataReadyEvent event) {
        final SeriesModel sm = event.data;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                headView.setData2(sm);
            }
        });
    }

    /**
     * Returns the live field rather than a copy, so callers that modify it change the cache.
     * Returns null for an unknown category, and mL1 to mL3 are empty until the background load
     * finishes.
     */
    private List<QuestionModel> getDataByCategory(int category) {
        // This local variable shadows the field, so this. is needed to reach the cached lists.
        List<QuestionModel> mList = null;
        switch (category) {
            case CATEGORY_ALL:
                mList = this.mList;
                break;
            case CATEGORY_BUY_CAR:
                mList = this.mL1;
                break;
            case CATEGORY_USE_CAR:
                mList = this.mL2;
                break;
            case CATEGORY_SECOND_CAR:
                mList = this.mL3;
                break;
        }
        return mList;
    }

    /**
     * Builds "serialId = ?" with the series id as its argument. A non-zero category inlines its
     * number, so category 2 gives "serialId = ? and CategoryId = 2". A null query result becomes
     * an empty list.
     */
    private List<QuestionModel> getLocalData(int categoryID) {
        List<QuestionModel> data = null;

        StringBuilder sb = new StringBuilder();
        sb.append("serialId");
        sb.append(" = ?");

        if (categoryID == 0) {
            data = DD.get(QuestionModel.class, new SeLectInfo().selection(sb.toString())
                    .selectionArgs(new String[] {
                        mSeriesId
                    }));
        } else {
            sb.append(" and ");
            sb.append("CategoryId");
            sb.append(" = ");
            sb.append(categoryID);
            data = DD.get(QuestionModel.class, new SeLectInfo().selection(sb.toString())
                    .selectionArgs(new String[] {
                        mSeriesId
                    }));
        }
        if (data == null) {
            data = new ArrayList<QuestionModel>();
        }

        return data;
    }

    /**
     * A head refresh re-requests page 1 of the current category in MODE_REFRESH, replacing its
     * cache.
     */
    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        // 点击刷新和顶部下滑刷新
        getNetData(1, currentCategory, MODE_REFRESH);
    }

    /**
     * A foot refresh asks for the page after the cached rows and appends it.
     */
    @Override
    public void onFootRefresh(View refreshView) {
        // 底部上滑加载更多
        getNetData(getPage(), currentCategory, MODE_APPEND);
    }

    /**
     * An inner class, so its clicks read and change the fragment's currentCategory and mSeriesId
     * and call changeQuestCategory directly.
     */
    public class HeadView extends RelativeLayout implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {
        private String brandName;
        private LinearLayout llTitle;
        private RelativeLayout flPic;
        private ImageView imageBrandtype;
        private TextView textPiccount;
        private RelativeLayout rlCountry;
        private TextView brandTypeText03;
        private TextView textPrice;
        private RelativeLayout rlLevel;
        private RelativeLayout rlFuel;
        private TextView brandTypeText02;
        private TextView textPailiang;
        private TextView textFuel;
        private HorizontalScrollView hsYear;
        private RadioButton radioAll;
        private RadioButton radioBuy;
        private RadioButton radioSell;
        private RadioButton radioSecondhand;
        private CheckBox cb_collect;

        private TextView tv_expert;

        public HeadView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.component_cartype2, this, true);
            findViews();
        }

        private void findViews() {
            llTitle = (LinearLayout)findViewById(R.id.ll_title);
            flPic = (RelativeLayout)findViewById(R.id.fl_pic);
            imageBrandtype = (ImageView)findViewById(R.id.image_brandtype);
            textPiccount = (TextView)findViewById(R.id.text_piccount);
            rlCountry = (RelativeLayout)findViewById(R.id.rl_country);
            brandTypeText03 = (TextView)findViewById(R.id.brandType_text03);
            textPrice = (TextView)findViewById(R.id.text_price);
            rlLevel = (RelativeLayout)findViewById(R.id.rl_level);
            rlFuel = (RelativeLayout)findViewById(R.id.rl_fuel);
            brandTypeText02 = (TextView)findViewById(R.id.brandType_text02);
            textPailiang = (TextView)findViewById(R.id.text_pailiang);
            textFuel = (TextView)findViewById(R.id.text_fuel);
            hsYear = (HorizontalScrollView)findViewById(R.id.hs_year);
            radioAll = (RadioButton)findViewById(R.id.radio_all);
            radioBuy = (RadioButton)findViewById(R.id.radio_buy);
            radioSell = (RadioButton)findViewById(R.id.radio_sell);
            radioSecondhand = (RadioButton)findViewById(R.id.radio_secondhand);
            cb_collect = (CheckBox)findViewById(R.id.cb_collect);
            tv_expert = (TextView)findViewById(R.id.tv_expert);

            // The category radio buttons use click listeners, and onClick tells them apart by
            // comparing the view with each field.
            flPic.setOnClickListener(this);
            radioAll.setOnClickListener(this);
            radioBuy.setOnClickListener(this);
            radioSell.setOnClickListener(this);
            radioSecondhand.setOnClickListener(this);

            cb_collect.setOnClickListener(this);
            cb_collect.setOnCheckedChangeListener(this);
            tv_expert.setOnClickListener(this);
        }

        public void setData2(SeriesModel sm) {
            brandName = sm.BrandName;

            // Picture is preferred and CoverPhoto is the fallback. If both are null, the replace
            // below throws NullPointerException, which is caught, and a null URL goes to the image
            // loader.
            String imageUrl = (sm.Picture == null) ? sm.CoverPhoto : sm.Picture;

            // 照片数量
            int photoCount = sm.getGfImgNum() + sm.getKjImgNum() + sm.getNsImgNum()
                    + sm.getTjImgNum() + sm.getWgImgNum();
            // With no photos the picture area is disabled, so its click cannot open the image
            // screen.
            if (photoCount == 0) {
                flPic.setEnabled(false);
            }
            // 指导价
            String price = sm.DealerPrice;

            String pailiang = sm.Displacement;
            String fuel = sm.SummaryFuel;
            try {
                imageUrl = imageUrl.replace("{0}", "1");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            AutoImageLoader.getInstance().displayImage(imageUrl, imageBrandtype,
                    AutoImageLoader.COMMON_IMAGE_OPTION);

            textPiccount.setText(photoCount + "张图片");
            textPrice.setText(price);
            textPailiang.setText(pailiang);
            // The fuel row is hidden when the value is empty instead of showing a blank field.
            if (ToolBox.isEmpty(fuel)) {
                rlFuel.setVisibility(View.GONE);
            } else {
                rlFuel.setVisibility(View.VISIBLE);
                textFuel.setText(fuel);
            }
            // The favorite box is checked if any local CollectionModel row has this series id. The
            // tag holds a ready CollectionModel that onClick saves or uses for the delete.
            List<CollectionModel> list = DD.get(CollectionModel.class, new SeLectInfo()
                    .selection(" seriousID = ? ").selectionArgs(new String[] {
                        sm.getSerialID()
                    }));
            boolean z = list != null && list.size() > 0;
            cb_collect.setChecked(z);
            cb_collect.setTag(new CollectionModel(sm.getSerialID(), sm.getShowName(), sm
                    .getSaleState(), sm.getPicture()));

            tv_expert.setText(String.format(getString(R.string.expert_sum), sm.getBrandName(), "32"));
        }

        public TextView getTextPiccount() {
            return textPiccount;
        }

        public void setTextPiccount(TextView textPiccount) {
            this.textPiccount = textPiccount;
        }

        @Override
        public void onClick(View v) {
            // CompoundButton toggles itself before click listeners run, so isChecked is already
            // the new state: checked saves the tagged model, unchecked deletes the rows with its
            // series id.
            if (v == cb_collect) {
                MobclickAgent.onEvent(getActivity(), "sub_car_favorites");
                CollectionModel model = (CollectionModel)v.getTag();
                if (((CompoundButton)v).isChecked()) {
                    DD.saveSingle(model);
                    Toast.makeText(getActivity(), "已收藏", Toast.LENGTH_SHORT).show();
                } else {
                    DD.delete(CollectionModel.class, new SeLectInfo().selection(" seriousID = ? ")
                            .selectionArgs(new String[] {
                                model.getSeriousID()
                            }));
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }
            } else if (v == tv_expert) { // 专家
                Intent intent = new Intent(getActivity(), ExpertsActivity.class);
                intent.putExtra("arg_brand_name", brandName);
                intent.putExtra("arg_series_id", mSeriesId);
                startActivity(intent);
            } else if (v == flPic) {
                // The image screen opens only if a SeriesModel row with this series id exists
                // locally, looked up by primary key.
                List<SeriesModel> data = DD.get(SeriesModel.class,
                        SeLectInfo._PkValueIs(SeriesModel.class, mSeriesId));
                if (data == null || data.isEmpty()) {
                    return;
                }

                MobclickAgent.onEvent(getActivity(), "sub_car_image");
                Intent intent = new Intent(getActivity(), CarImageActivity.class);
                intent.putExtra("serialid", mSeriesId);
                getActivity().startActivity(intent);

            } else {
                // Each button maps to a category id and a segment label, and the label is sent
                // with the analytics event.
                final int toCategory;
                HashMap<String, String> purchase_Three = new HashMap<String, String>();
                if (v == radioAll) {
                    toCategory = CATEGORY_ALL;
                    purchase_Three.put("segment", "全部");
                } else if (v == radioBuy) {
                    toCategory = CATEGORY_BUY_CAR;
                    purchase_Three.put("segment", "买车");
                } else if (v == radioSell) {
                    toCategory = CATEGORY_USE_CAR;
                    purchase_Three.put("segment", "卖车");
                } else if (v == radioSecondhand) {
                    toCategory = CATEGORY_SECOND_CAR;
                    purchase_Three.put("segment", "二手车");
                } else {
                    return;
                }
                // Tapping the tab already shown does nothing. currentCategory is set before
                // changeQuestCategory, so results arriving for the new tab pass the check in
                // reFreshView.
                if (currentCategory != toCategory) {
                    MobclickAgent.onEvent(getActivity(), "car_qusetion_ktype", purchase_Three);
                    currentCategory = toCategory;
                    changeQuestCategory(toCategory);
                }
            }

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    }

}
