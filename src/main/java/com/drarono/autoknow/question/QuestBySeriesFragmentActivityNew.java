/*
 * Shows one car series on a four-tab screen: question, price, parameter and praise fragments, all
 * taken from the layout and switched by hiding all four and showing one. open() passes the series
 * id and name as extras. initView registers this instance on EventBus and sets up the fragments,
 * initData puts the name in the title, and initNetData either reposts cached SeriesModel and
 * CarTypesModel rows as events or requests them through APIS. onRequestSuccess parses those
 * responses, saves them and posts the same events. Each resume refreshes the comparison-count
 * badge and may show a one-time full-screen guide.
 */
package com.drarono.autoknow.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.safetrip.edog.net.NetResponse;

import com.google.gson.Gson;
import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.SectionCarTypeAdapter;
import com.drarono.autoknow.askandquestion.fragment.KouBeiFragment;
import com.drarono.autoknow.askandquestion.fragment.PriceOrParameterFragment;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.db.CarTypesModel;
import com.drarono.autoknow.db.SeriesModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.fragment.CarParameterFragment;
import com.drarono.autoknow.question.fragment.QuestBySeriesFragment;
import com.drarono.autoknow.tools.CarToolsFragmentActivity;
import com.drarono.autoknow.utils.L;
import com.drarono.autoknow.utils.PG2;
import com.drarono.autoknow.utils.SP;
import com.drarono.autoknow.utils.T;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.CursorImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestBySeriesFragmentActivityNew extends BaseFragmentActivity
        implements View.OnClickListener, NetResponse {
    /**
     * Set to the newest instance in onCreate, so other code can reach this screen through the
     * class.
     */
    public static QuestBySeriesFragmentActivityNew activity;
    private TitleView mTitleView;

    private RadioButton mQuestBtn;
    private QuestBySeriesFragment mQuestFragment;
    public static final int QUEST_TAB = 0;

    private RadioButton mPriceBtn;
    private PriceOrParameterFragment mPriceFragment;
    public static final int PRICE_TAB = 1;

    private RadioButton mParamterBtn;
    private CarParameterFragment mParameterFragment;
    public static final int PARAMETER_TAB = 2;

    private RadioButton mPraiseBtn;
    private KouBeiFragment mPraiseFragment;
    public static final int PRAISE_TAB = 3;

    /**
     * Indexed by the *_TAB constants, so the order built in initFragment must stay question,
     * price, parameter, praise (0 to 3).
     */
    private Fragment[] mFragments;
    /**
     * Starts at -1 so that the first setCurrentTabByIndex(QUEST_TAB) is not skipped by the equality check.
     */
    private int mCurrentTab = -1;

    private CursorImageView mCursorImage;

    private String seriousID = "";

    private String carName; // 车名

    /**
     * Filled by refreshCompareCars from BrandTypeDao and may be null, which is counted as zero
     * cars.
     */
    private ArrayList<CarSummaryModel> mCompareCarList;
    private TextView mToCompare;
    private TextView mTextPkNum;
    /**
     * Guard for refreshCompareCars, which is reached from onResume and from the compare-change
     * event; a caller that finds it already set skips the refresh instead of waiting.
     */
    private AtomicBoolean refreshCompareCar = new AtomicBoolean(false);

    /**
     * Static entry point. A null id stops here before any Intent is built, because initData throws
     * when the "serialid" extra is missing; the extra keys must match those read in initData and
     * initFragment.
     */
    public static void open(Context context, String seriousID, String carName) {
        if (seriousID == null) {
            T.showToast("seriousID为空", Toast.LENGTH_SHORT);
            return;
        }

        Intent i = new Intent(context, QuestBySeriesFragmentActivityNew.class);
        i.putExtra("serialid", seriousID);
        i.putExtra("carname", carName);
        context.startActivity(i);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
    }

    /**
     * Built inside the delayed runnable in onResume; the guide image's click listener reads this
     * field to dismiss the popup.
     */
    private PopupWindow guide;

    protected void onResume() {
        super.onResume();
        // Recounted on every resume, since the comparison list can change while another screen is
        // in front.
        refreshCompareCars();
        // The 100 ms delay gives the content view time to attach before showAtLocation anchors the
        // popup to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 首次进入时显示全屏引导图，点击后关闭
                if (!SP.getBoolean("FIRST_IN_QUESTION")) {
                    // The flag is saved before the popup is built, so the guide appears only on
                    // the first resume that finds the flag false.
                    SP.save("FIRST_IN_QUESTION", true);

                    ImageButton guideImg = new ImageButton(mContext);
                    // The guide picture is drawn only as the background, stretched by FIT_XY over
                    // the full-screen button.
                    guideImg.setImageDrawable(null);
                    guideImg.setBackgroundResource(R.drawable.bg_question_guide);
                    guideImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guide.dismiss();
                        }
                    });
                    guide = new PopupWindow(guideImg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // On older platform versions a PopupWindow reacts to outside touches and the
                    // back key only when it has a background; an empty BitmapDrawable supplies one
                    // that draws nothing.
                    guide.setBackgroundDrawable(new BitmapDrawable());
                    guide.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Registered before initNetData runs, so onEvent receives the SeriousDataReadyEvent that
        // initNetData posts straight from the cache.
        EventBus.getDefault().register(this);
        setContentView(R.layout.view_series_quest_new);

        mTitleView = (TitleView) findViewById(R.id.title_layout);
        // Java applies ^ before |, so the flags evaluate as (SEARCH_NOMAL ^ SEARC_VIEW) | TITLE.
        mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW | TitleView.TITLE);

        mQuestBtn = (RadioButton) findViewById(R.id.button_quest);
        mPriceBtn = (RadioButton) findViewById(R.id.button_price);
        mParamterBtn = (RadioButton) findViewById(R.id.button_parameter);
        mPraiseBtn = (RadioButton) findViewById(R.id.button_praise);
        mCursorImage = (CursorImageView) findViewById(R.id.cursor_image);
        // Four cursor positions, one for each tab button.
        mCursorImage.init(4);

        mToCompare = (TextView) findViewById(R.id.image_pk);
        mTextPkNum = (TextView) findViewById(R.id.text_pknum);

        // The fragments get the series id here, read directly from the Intent, before initData
        // copies the extras into fields.
        initFragment();
    }

    @Override
    public void initData() {
        // mTitleView is used below, so initView must already have run.
        seriousID = getIntent().getStringExtra("serialid");
        carName = getIntent().getStringExtra("carname");

        if (seriousID == null) {
            throw new RuntimeException("未传递seriousID");
        }

        // The name from the extra is a provisional title; onEvent replaces it with ShowName once
        // series data is posted.
        mTitleView.setTitleText(carName);
    }

    @Override
    public void initNetData() {
        // 拉车型
        List<SeriesModel> datas = DD.get(SeriesModel.class,
                SeLectInfo._PkValueIs(SeriesModel.class, seriousID));
        // On a cache miss, PG2.show with tag "serious" is paired with PG2.dismiss("serious") in
        // both response callbacks. The response comes back to this activity through NetResponse.
        if (datas.isEmpty()) {
            PG2.show(this, "serious", null);
            APIS.getSeriesDetail(getIntent().getStringExtra("serialid"), this);
        } else {
            // On a cache hit, the first row is posted at once as the same event type that a
            // network load would post.
            EventBus.getDefault().post(new SeriousDataReadyEvent(datas.get(0)));
        }

        // 拉图片
        List<CarTypesModel> pics = DD.get(CarTypesModel.class,
                SeLectInfo._PkValueIs(CarTypesModel.class, seriousID));
        // The picture lookup uses the same pattern as the series lookup, with the "pics" tag and
        // PicsDataReadyEvent.
        if (pics.isEmpty()) {
            PG2.show(this, "pics", null);
            APIS.getSeriesPics(seriousID, this);
        } else {
            EventBus.getDefault().post(new PicsDataReadyEvent(pics.get(0)));
        }
    }

    @Override
    public void setEventListener() {
        mQuestBtn.setOnClickListener(this);
        mPriceBtn.setOnClickListener(this);
        mParamterBtn.setOnClickListener(this);
        mPraiseBtn.setOnClickListener(this);
        mToCompare.setOnClickListener(this);

        mTitleView.setRightBtn("提问", new OnClickCallBack() {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(getBaseContext(), "sub_car_ask");
                Intent intent = new Intent(mContext, QuestFragmentActivity.class);
                intent.putExtra("arg_serial_id", seriousID);
                intent.putExtra("isfrom", 0);
                // Asking requires login. When ToolBox.isLogin() is false, the prepared intent is
                // handed to UserFragmentActivity.open with request code 1 instead of being started
                // here.
                if (!ToolBox.isLogin()) {
                    UserFragmentActivity.open(mContext, intent, 1);
                } else {
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initFragment() {
        // The fragments come from the layout by id, so they exist only after setContentView; each
        // cast must match the fragment class declared for that id.
        mQuestFragment = (QuestBySeriesFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_quest);
        mPriceFragment = (PriceOrParameterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_price);
        mParameterFragment = (CarParameterFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_parameter);
        mPraiseFragment = (KouBeiFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_praise);

        mFragments = new Fragment[]{mQuestFragment, mPriceFragment, mParameterFragment, mPraiseFragment};

        mQuestFragment.prepareData(getIntent().getStringExtra("serialid"),
                getIntent().getStringExtra("carname"));
        mPriceFragment.setDataToParmar(getIntent().getStringExtra("serialid").toString(), 3);
        mPriceFragment.setUmengSign("questprice");
        mParameterFragment.setmSerialId(getIntent().getStringExtra("serialid"));
        mPraiseFragment.setSerialId(getIntent().getStringExtra("serialid").toString());

        // Leaves only the question fragment visible at start; the other three stay hidden until
        // their button is clicked.
        setCurrentTabByIndex(QUEST_TAB);
    }

    @Override
    public void onClick(View arg0) {
        // Each tab button logs a "sub_segment" analytics event with its label and then switches
        // tab. image_pk opens CarToolsFragmentActivity with cartools set to 1.
        switch (arg0.getId()) {

            case R.id.button_quest:
                HashMap<String, String> map = new HashMap<>();
                map.put("segment", "问答");
                MobclickAgent.onEvent(QuestBySeriesFragmentActivityNew.this, "sub_segment", map);
                setCurrentTabByIndex(QUEST_TAB);
                break;
            case R.id.button_price:
                HashMap<String, String> price = new HashMap<>();
                price.put("segment", "报价");
                MobclickAgent.onEvent(QuestBySeriesFragmentActivityNew.this, "sub_segment", price);
                setCurrentTabByIndex(PRICE_TAB);
                break;
            case R.id.button_parameter:
                HashMap<String, String> configration = new HashMap<>();
                configration.put("segment", "配置");
                MobclickAgent.onEvent(QuestBySeriesFragmentActivityNew.this, "sub_segment", configration);
                setCurrentTabByIndex(PARAMETER_TAB);
                break;
            case R.id.button_praise:
                HashMap<String, String> praise = new HashMap<>();
                praise.put("segment", "口碑");
                MobclickAgent.onEvent(QuestBySeriesFragmentActivityNew.this, "sub_segment", praise);
                setCurrentTabByIndex(PRAISE_TAB);
                break;
            case R.id.image_pk:
                MobclickAgent.onEvent(getBaseContext(), "sub_car_compare");
                Intent intent = new Intent(this, CarToolsFragmentActivity.class);
                intent.putExtra("cartools", 1);
                startActivity(intent);
                break;
        }

    }

    private void setCurrentTabByIndex(int index) {
        // Clicking the current tab again returns without a transaction. An index outside 0 to 3
        // would throw ArrayIndexOutOfBoundsException at the show call.
        if (mCurrentTab != index) {
            changeTabBtn(index);
            mCursorImage.onPageSelected(index);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // All four fragments are hidden before the chosen one is shown, so exactly one is
            // visible after the commit whatever was visible before.
            ft.hide(mFragments[QUEST_TAB]);
            ft.hide(mFragments[PRAISE_TAB]);
            ft.hide(mFragments[PRICE_TAB]);
            ft.hide(mFragments[PARAMETER_TAB]);
            ft.show(mFragments[index]);
            ft.commit();

            // commit() is asynchronous, but the index is recorded at once, so an immediate second
            // call with the same index is skipped.
            mCurrentTab = index;
        }
    }

    /**
     * Only moves the checked state of the radio group; a value outside the four constants leaves
     * every button unchanged.
     */
    private void changeTabBtn(int tab) {
        switch (tab) {
            case QuestBySeriesFragmentActivityNew.QUEST_TAB:
                mQuestBtn.setChecked(true);
                break;
            case QuestBySeriesFragmentActivityNew.PRICE_TAB:
                mPriceBtn.setChecked(true);
                break;
            case QuestBySeriesFragmentActivityNew.PARAMETER_TAB:
                mParamterBtn.setChecked(true);
                break;
            case QuestBySeriesFragmentActivityNew.PRAISE_TAB:
                mPraiseBtn.setChecked(true);
                break;
        }
    }


    @Override
    public void onRequestSuccess(String requestURL, String content) {

        // Responses are told apart by comparing requestURL with the fixed series-detail address; a
        // URL matching neither branch is ignored.
        if ("http://api.carapp.example/webapi/query.ashx?queryid=7&serialid=".equals(requestURL)) {
            // The tag is dismissed before content is checked, so the error paths clear it too.
            PG2.dismiss("serious");
            if (content == null) {
                T.showToast("返回内容为空", Toast.LENGTH_SHORT);
            } else {
                String details = null;
                try {
                    // Only the first element of the JSON array is kept. An empty array throws
                    // JSONException, which leaves details null and leads to the error toast.
                    JSONArray array = new JSONArray(content);
                    JSONObject data = array.getJSONObject(0);
                    details = data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (details == null) {
                    T.showToast("返回内容有误，无法解析：" + content, Toast.LENGTH_SHORT);
                } else {
                    Gson gson = new Gson();
                    // The parsed SeriesModel is saved through DD.saveSingle so the next
                    // initNetData finds it, then posted.
                    SeriesModel sm = gson.fromJson(details, SeriesModel.class);
                    DD.saveSingle(sm);
                    EventBus.getDefault().post(new SeriousDataReadyEvent(sm));
                }
            }
        }

        else if ("http://api.carapp.example/webapi/query.ashx?queryid=32&serialid=".equals(requestURL)) {
            PG2.dismiss("pics");
            if (content == null) {
                T.showToast("获取图片返回内容为空", Toast.LENGTH_SHORT);
            } else {
                // This local seriousID hides the field and takes "SerialID" from the response.
                // optString returns "" rather than null for a missing key, so seriousID is null
                // only when parsing threw.
                String details = null, seriousID = null;
                try {
                    JSONArray array = new JSONArray(content);
                    JSONObject data = array.getJSONObject(0);
                    details = data.toString();
                    seriousID = data.optString("SerialID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (details == null || seriousID == null) {
                    T.showToast("返回内容有误，无法解析：" + content, Toast.LENGTH_SHORT);
                } else {
                    // The CarTypesModel is built from the id and the whole first JSON object as
                    // text.
                    CarTypesModel cm = new CarTypesModel(seriousID, details);
                    DD.saveSingle(cm);
                    EventBus.getDefault().post(new PicsDataReadyEvent(cm));
                }
            }
        }

    }

    @Override
    public void onRequestFailed(String requestURL, Throwable arg1) {
        // A failed request only dismisses its tag and shows no message.
        if ("http://api.carapp.example/webapi/query.ashx?queryid=7&serialid=".equals(requestURL)) {
            PG2.dismiss("serious");
        }

        else if ("http://api.carapp.example/webapi/query.ashx?queryid=32&serialid=".equals(requestURL)) {
            PG2.dismiss("pics");
        }
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread, so the badge views can
     * be updated here.
     */
    public void onEventMainThread(SectionCarTypeAdapter.CompareChangeEvent event) {
        refreshCompareCars();
    }

    /**
     * A plain onEvent runs on the posting thread. Here the posts come from initNetData and
     * onRequestSuccess, and the title is changed on that thread.
     */
    public void onEvent(SeriousDataReadyEvent event) {
        mTitleView.setTitleText(event.data.ShowName);
        L.h("event data --->:" + event.data.toString());
    }

    /**
     * Carries series data from either the cache or the network to every subscriber.
     */
    public static class SeriousDataReadyEvent {
        public SeriesModel data;

        public SeriousDataReadyEvent(SeriesModel data) {
            this.data = data;
        }
    }

    /**
     * This activity posts the event but has no handler for it.
     */
    public static class PicsDataReadyEvent {
        public CarTypesModel data;

        public PicsDataReadyEvent(CarTypesModel data) {
            this.data = data;
        }
    }

    /**
     * 获取当前要做对比的车
     */
    private void refreshCompareCars() {
        // Only the caller that flips false to true runs the body; the flag is set back to false at
        // the end.
        if (refreshCompareCar.compareAndSet(false, true)) {
            mCompareCarList = BrandTypeDao.getInstance().queryCompareCar();
            int size = mCompareCarList == null ? 0 : mCompareCarList.size();
            mTextPkNum.setText(size + "");

            // For example, two stored cars give text "2" with the badge visible, while zero or a
            // null list hides it.
            if (size <= 0) {
                mTextPkNum.setVisibility(View.GONE);
            } else {
                mTextPkNum.setVisibility(View.VISIBLE);
            }
            refreshCompareCar.set(false);
        }
    }

    /**
     * Looks up the comparison animation image on each call, for other code to use.
     */
    public ImageView getImageAnim() {
        return (ImageView) findViewById(R.id.image_pk_anim);
    }
}
