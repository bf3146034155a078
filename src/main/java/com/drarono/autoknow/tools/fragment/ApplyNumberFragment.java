/*
 * Shows saved lottery application numbers grouped under city header rows, and checks them against
 * the server on each refresh. A refresh gets the city list (local store first, then APIS), groups
 * the stored ApplyNum records by city code into numbersByCity, calls APIS.checkNums once per city
 * and moves the reported hits to the front, then flattens the map into ShowData rows that reach
 * the adapter through mHandler. findViews must run before initData, because initData uses title
 * and applyNumberItems. New numbers come back from AddApplyNumberActivity under request code 90,
 * and a long-press removes a number from both stores and from memory.
 */
package com.drarono.autoknow.tools.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.safetrip.edog.net.NetException;

import com.google.gson.JsonSyntaxException;
import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.ApplyNumberdao;
import com.drarono.autoknow.db.ApplyCity;
import com.drarono.autoknow.db.ApplyNum;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.model.IEmptyView;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.tools.AddApplyNumberActivity;
import com.drarono.autoknow.utils.CA;
import com.drarono.autoknow.utils.T;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.BI;
import com.drarono.autoknow.widget.PullToRefreshLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApplyNumberFragment extends BaseFragment implements CC.PTRRefreshListener,
        PullToRefreshLinearLayout.OnHeaderRefreshListener {
    private PullToRefreshListView layoutMainContent;
    private RelativeLayout btnBackgroudLayout;
    private IEmptyView empryView;
    private ListView applyNumberItems;
    /**
     * Holds the flat row list, where each city ShowData is followed by that city's number rows.
     * Both click listeners map list positions back into it.
     */
    private CA<ShowData> adapter;
    private TitleView title;
    /**
     * Cached city list, filled only by doManualRefresh. doPullHeadRefresh and getCity both depend
     * on it having been loaded.
     */
    private List<ApplyCity> citys;
    private CC<ListView> pullController;
    /**
     * Replaced by the ordered map from doCheckApplyNum on each refresh. Until the first refresh it
     * stays empty, so a number added earlier is saved but not shown until the next refresh.
     */
    private Map<String, List<ApplyNum>> numbersByCity = new HashMap<String, List<ApplyNum>>();


    @Override
    public void initView() {
        findViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_apply, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        title.setTitleText("摇号查询");
        empryView = new IEmptyView(R.layout.general_empty, null);
        adapter = new CA<ShowData>(this, null, ApplyItem.class);
        applyNumberItems.setAdapter(adapter);
        // The empty view is attached on the first data change rather than at setup, so it does not
        // show before any data has loaded.
        adapter.registerDataSetObserver(new DataSetObserver() {

            public void onChanged() {
                super.onChanged();
                if (applyNumberItems.getEmptyView() == null) {
                    applyNumberItems.setEmptyView(empryView.getEmptyView());
                }
            }
        });

        applyNumberItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The pull-to-refresh list can have header views, so list positions are shifted by
                // their count before indexing the adapter.
                final int realPos = position - applyNumberItems.getHeaderViewsCount();
                final ShowData sd = (ShowData) adapter.getItem(realPos);
                // Only number rows can be deleted. City rows are handled by the click listener
                // below.
                if (!sd.isCity()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("确认删除条目?")
                            .setItems(new String[] {
                                "删除"
                            },
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // Deletes the record by its applyCode primary key in
                                            // both stores, then removes it from the cached city
                                            // list so the next setDataToView does not bring it
                                            // back.
                                            DD.delete(ApplyNum.class, SeLectInfo
                                                    ._PkValueIs(ApplyNum.class, sd.applyNum.applyCode));
                                            ApplyNumberdao.getInstance().delete2Del(sd.applyNum.applyCode);
                                            List<ApplyNum> cityNums = numbersByCity.get(sd.applyNum.applyCityCode);
                                            if (cityNums != null) {
                                                cityNums.remove(sd.applyNum);
                                            }
                                            adapter.delete(sd);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                    builder.create().show();
                }
                return false;
            }
        });
        applyNumberItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int realPos = position - applyNumberItems.getHeaderViewsCount();
                ShowData sd = (ShowData) adapter.getItem(realPos);
                // Tapping a city row opens the add screen with that city preselected. The result
                // arrives in onActivityResult under the same request code 90 that the add button
                // uses.
                if (sd.isCity()) {
                    Intent i = new Intent(getActivity(), AddApplyNumberActivity.class);
                    i.putExtra("cityid", sd.applyCity.CityID);
                    startActivityForResult(i, 90);
                }
            }
        });

        // Runs on every initData, so each old record is written again through replaceOrPopup.
        transOldData();
    }

    /**
     * 将旧数据库中的摇号数据全部查询出来，然后转存为新的数据
     */
    private void transOldData() {
        List<ApplyNumberModel> oldData = new ArrayList<ApplyNumberModel>();

        ArrayList<ApplyNumberModel> gzData = ApplyNumberdao.getInstance().query2();

        oldData.addAll(gzData);
        if (!oldData.isEmpty()) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMM");
            for (ApplyNumberModel applyNumberModel : oldData) {
                String numberID = null;
                try {
                    // The old number id is parsed as epoch milliseconds and formatted as yyyyMM.
                    // If parsing fails, numberID stays null and the record is still saved, with
                    // flag 0.
                    numberID = sd.format(Long.parseLong(applyNumberModel.getNumberId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DD.replaceOrPopup(new ApplyNum(applyNumberModel.getApplyName(),
                        applyNumberModel.getApplyCode(), 0, applyNumberModel.getApplyCity(),
                        numberID), true);
            }
        }

    }

    /**
     * @return 摇号日期，如“MM月dd日”
     */
    public static String getLotteryDate(String upTime) {
        // "2015-03-26" splits into three parts and gives "03月26日". A non-empty value without
        // exactly three dash-separated parts gives the fixed "26日", and null or empty gives "".
        if (!TextUtils.isEmpty(upTime)) {
            String[] times = upTime.split("-");
            if (times != null && times.length == 3) {
                return times[1] + "月" + times[2] + "日";
            }
            return "26日";
        }
        return "";
    }

    @Override
    public void initNetData() {
        // The refresh is triggered 500 ms later through a new Handler, not at once.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                pullController.manualRefresh(true);
            }
        }, 500);
    }

    @Override
    public void setEventListener() {

        title.setBackBtn(new OnClickCallBack() {

            @Override
            public void onClick() {

                getActivity().finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static class ApplyItem extends BI<ShowData> {

        private RelativeLayout viewCity;
        private TextView textCity;
        private TextView textTime;
        private TextView textRate;
        private TextView textAll;
        private TextView textShooted;
        private RelativeLayout viewNumber;
        private ImageView imageShooted;
        private TextView textApplyCode;
        private TextView textName;
        private TextView textDesc;

        public ApplyItem(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutID() {
            return R.layout.item_apply_nmber;
        }

        @Override
        protected void findViews() {
            viewCity = (RelativeLayout) findViewById(R.id.view_city);
            textCity = (TextView) findViewById(R.id.text_city);
            textTime = (TextView) findViewById(R.id.text_time);
            textRate = (TextView) findViewById(R.id.text_rate);
            textAll = (TextView) findViewById(R.id.text_all);
            textShooted = (TextView) findViewById(R.id.text_shooted);
            viewNumber = (RelativeLayout) findViewById(R.id.view_number);
            imageShooted = (ImageView) findViewById(R.id.image_shooted);
            textApplyCode = (TextView) findViewById(R.id.text_apply_code);
            textName = (TextView) findViewById(R.id.text_name);
            textDesc = (TextView) findViewById(R.id.text_desc);
        }

        @Override
        protected void init() {

        }

        @Override
        protected void setData(ShowData d, int position) {
            // A row holding neither a city nor a number draws nothing, which keeps the views from
            // the previous row in place. This happens when getCity finds no match for a city id.
            if (!d.isEmpty()) {
                if (d.isCity()) {
                    changeToCity();
                    ApplyCity ac = d.applyCity;
                    textCity.setText(ac.CityName);
                    textTime.setText(getLotteryDate(ac.Uptime));
                    textRate.setText(ac.HitRate + "%");
                    // Numbers are turned into strings through string concatenation so
                    // formateNumber can group their digits.
                    textAll.setText(formateNumber(ac.Total + ""));
                    textShooted.setText(formateNumber(ac.HitCount + ""));
                } else {
                    changeToNumber();
                    ApplyNum an = d.applyNum;
                    textApplyCode.setText(an.applyCode);
                    textName.setText(an.applyName);
                    // Flag 1 marks a hit, set by onActivityResult or doCheckApplyNum. Any other
                    // flag shows the wait text built from the number's period and city.
                    if (an.flag == 1) {
                        imageShooted.setVisibility(View.VISIBLE);
                        textDesc.setText("恭喜你中中签了");
                    } else {
                        imageShooted.setVisibility(View.GONE);
                        textDesc.setText(getWelcomeWarpper(an.numberID, an.applyCityCode));
                    }
                }
            }
        }

        private void changeToCity() {
            viewCity.setVisibility(View.VISIBLE);
            viewNumber.setVisibility(View.GONE);
        }

        private void changeToNumber() {
            viewCity.setVisibility(View.GONE);
            viewNumber.setVisibility(View.VISIBLE);
        }

        /**
         * Adds thousands separators by walking the digits from the right and inserting a comma
         * after every third one, then reversing the list. For "1234567" the list becomes
         * 7,6,5,",",4,3,2,",",1 and the result is "1,234,567".
         */
        private String formateNumber(String number) {
            if (TextUtils.isEmpty(number)) {
                return "";
            }
            List<String> list = new ArrayList<String>();
            int length = number.length();
            for (int i = 1; i <= length; i++) {
                list.add(String.valueOf(number.charAt(length - i)));
                if (i % 3 == 0) {
                    list.add(",");
                }
            }
            Collections.reverse(list);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // When the length is a multiple of three, the reversed list starts with a comma,
                // which is skipped here. So "123456" gives "123,456".
                if (!(i == 0 && list.get(i).equals(","))) {
                    sb.append(list.get(i));
                }
            }
            return sb.toString();
        }

        /**
         * Returns null if the text does not match the format, and the parse error is only printed.
         */
        private Date getDateByFormat(String strDate, String format) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = null;
            try {
                date = sdf.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }

        /**
         * numberId is the period id, yyyyMM followed by "a"; its first six characters are read as
         * yyyyMM and pinned to the 26th of that month. Once that day has passed, the shown month
         * moves ahead by two for city "201" and by one for other cities, wrapping past December.
         * For example, "201503a" read after March 26 gives "请等待4月26日，摇号开始" for other cities. Null,
         * empty or shorter ids get the fixed 26日 text.
         */
        public String getWelcomeWarpper(String numberId, String cityId) {
            String toFormat = null;
            if (TextUtils.isEmpty(numberId) || numberId.length() < 6) {
                toFormat = "请等待26日，摇号开始";
            } else {
                // The id's yyyyMM with "26" appended gives a yyyyMMdd date.
                Date d = getDateByFormat(numberId.substring(0, 6) + "26", "yyyyMMdd");
                // Date.getMonth is zero-based, so one is added to get the calendar month shown in
                // the text.
                int stringMonth = d.getMonth() + 1;
                if (d.before(new Date())) {
                    if (cityId.equals("201")) {
                        stringMonth += 2;
                    } else {
                        stringMonth += 1;
                    }
                    // Maps 13 and 14 back to 1 and 2. For city "201" in December, 12+2=14 becomes
                    // (13 % 12)+1 = 2.
                    stringMonth = (stringMonth - 1) % 12 + 1;
                }
                toFormat = "请等待" + stringMonth + "月26日，摇号开始";
            }
            return toFormat;
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshLinearLayout view) {

    }

    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        // A manual refresh, or one made before any cities are cached, reloads the city list. A
        // plain pull reuses the cached cities.
        if (isManual || citys == null || citys.isEmpty()) {
            doManualRefresh();
        } else {
            doPullHeadRefresh();
        }
    }

    @Override
    public void onFootRefresh(View refreshView) {

    }

    private void findViews() {
        layoutMainContent = (PullToRefreshListView) findViewById(R.id.layout_main_content);
        pullController = layoutMainContent.getCC();
        // Only the top (pull-down) refresh mode is enabled, which is why onFootRefresh does
        // nothing.
        pullController.changeMode(CC.PTRMode.MODE_TOP);
        pullController.setRefreshListener(this);
        applyNumberItems = pullController.getWrappedView();
        applyNumberItems.setSelector(R.drawable.applynumber_city_selector);

        btnBackgroudLayout = (RelativeLayout) findViewById(R.id.btn_backgroud_layout);
        title = (TitleView) findViewById(R.id.title_view);
        title.setLayoutFlag(TitleView.TITLE_SANDWICH ^ TitleView.RIGHT);
        btnBackgroudLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBackgroudLayout) {
            Intent i = new Intent(getActivity(), AddApplyNumberActivity.class);
            startActivityForResult(i, 90);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 90 is shared by the add button and the city row tap, so both come back
        // through this method.
        if (resultCode == Activity.RESULT_OK && requestCode == 90) {
            final ApplyNum an = (ApplyNum) data.getSerializableExtra("applynum");
            if (an != null) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        ApplyNum last = an;
                        // 请求校验
                        List<ApplyNum> ids = new ArrayList<ApplyNum>();
                        ids.add(an);
                        try {
                            // Only the new number is checked. A returned NumberID updates its
                            // period, and a non-empty QueryList marks it as a hit and takes the
                            // period from the first entry.
                            ApplyNumCheckParse pd = APIS.checkNums(
                                    an.applyCityCode, ids);
                            if (pd != null) {
                                last.numberID = pd.NumberID;
                            }
                            if (pd != null && !ToolBox.isEmpty(pd.QueryList)) {
                                // 中签
                                last.flag = 1;
                                last.numberID = pd.QueryList.get(0).NumberID;
                            }
                        } catch (NetException e) {
                            // If the network fails, the number is still saved below with the flag
                            // and period it came back with.
                            onHandException(e);
                        }
                        DD.replaceOrPopup(last, true);
                        List<ApplyNum> data = numbersByCity.get(last.applyCityCode);
                        // The number is shown only if its city is already in numbersByCity, that
                        // is, after a refresh has loaded that city. It goes first in its city's
                        // list.
                        if (data != null) {
                            data.add(0, last);
                            setDataToView(numbersByCity);
                        }
                    }
                });
            }
        }
    }

    private List<ApplyCity> getCitys() {
        // Local cities are used first. Only when none are stored is the list fetched from APIS and
        // saved. If the fetch fails, the empty or null local result is returned.
        List<ApplyCity> data = DD.get(ApplyCity.class, null);
        if (ToolBox.isEmpty(data)) {
            try {
                data = APIS.getApplyCitys2();
                DD.saveaLot(data);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (NetException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    private Map<String, List<ApplyNum>> doCheckApplyNum(List<ApplyCity> citys) {
        // 按城市分组，保持城市顺序
        Map<String, List<ApplyNum>> numbersByCity = new LinkedHashMap<String, List<ApplyNum>>();
        for (ApplyCity ac : citys) {
            numbersByCity.put(ac.CityID, new ArrayList<ApplyNum>());
        }

        List<ApplyNum> applyNums = DD.get(ApplyNum.class, null);
        if (applyNums != null && !applyNums.isEmpty()) {
            for (ApplyNum applyNum : applyNums) {
                List<ApplyNum> dd = numbersByCity.get(applyNum.applyCityCode);
                if (dd != null) {
                    dd.add(applyNum);
                }
            }

            // 放完了之后就可以进行校验了
            for (Map.Entry<String, List<ApplyNum>> entry : numbersByCity.entrySet()) {
                String cityID = entry.getKey();
                List<ApplyNum> nums = entry.getValue();
                if (nums == null || nums.isEmpty()) {
                    continue;
                }
                // The server is called only for cities that have numbers. A null result, or one
                // with no hits, leaves that city's list as stored.
                ApplyNumCheckParse pd = checkApplyNum(cityID, nums);
                if (pd == null || pd.QueryList == null || pd.QueryList.isEmpty()) {
                    continue;
                }
                for (QueryList ql : pd.QueryList) {
                    // Each hit is rebuilt from the server fields with flag 1 and saved. Any equal
                    // entry is removed, and the hit is put first, so hits list before numbers that
                    // are still waiting.
                    ApplyNum apm = new ApplyNum(ql.Name, ql.LotteryID, 1, cityID, ql.NumberID);
                    DD.replaceOrPopup(apm, true);
                    // 替换成服务器的
                    nums.remove(apm);
                    nums.add(0, apm);
                }
            }
        }

        return numbersByCity;
    }

    private ApplyNumCheckParse checkApplyNum(String cityID, List<ApplyNum> nums) {
        try {
            // Network and JSON errors are printed and turned into null, so one failing city does
            // not stop the checks for the others.
            return APIS.checkNums(cityID, nums);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The rows are built on the calling thread, and only the adapter update is handed to mHandler.
     */
    void setDataToView(Map<String, List<ApplyNum>> numbersByCity) {
        // 重新组装
        final List<ShowData> data = toList(numbersByCity);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<ShowData> toList(Map<String, List<ApplyNum>> numbersByCity) {
        // A null map gives a null row list, which is passed on to adapter.setData unchanged.
        if (numbersByCity == null) {
            return null;
        }
        List<ShowData> data = new ArrayList<ShowData>();
        for (Map.Entry<String, List<ApplyNum>> entry : numbersByCity.entrySet()) {
            String cityID = entry.getKey();
            List<ApplyNum> nums = entry.getValue();
            // City order follows the map's iteration order. With the LinkedHashMap from
            // doCheckApplyNum, this is the order of the city list.
            data.add(new ShowData(getCity(cityID)));
            for (ApplyNum applyNum : nums) {
                data.add(new ShowData(applyNum));
            }
        }
        return data;
    }

    public static class ApplyNumCheckParse {
        /**
         * Starts as an empty list, so a response without this field counts as having no hits.
         */
        public List<QueryList> QueryList = new ArrayList<QueryList>();
        public String NumberID;
        public Long CityID;
        public String Uptime;
        public Long Total;
        public Long HitCount;
        public Double HitRate;
    }

    public class QueryList {
        public String LotteryID;
        public String Name;
        public String NumberID;
    }

    /**
     * Each constructor sets only one of the two fields, so isCity tells the row type. isEmpty is
     * true only when a null was passed in.
     */
    public static class ShowData {
        public ApplyCity applyCity;
        public ApplyNum applyNum;

        public ShowData(ApplyCity applyCity) {
            this.applyCity = applyCity;
        }

        public ShowData(ApplyNum applyNum) {
            this.applyNum = applyNum;
        }

        public boolean isEmpty() {
            return applyCity == null && applyNum == null;
        }

        public boolean isCity() {
            return applyCity != null;
        }

    }

    /**
     * Linear search over the cached cities that returns null when nothing matches. It requires
     * citys to be loaded, which both refresh paths do before building rows.
     */
    public ApplyCity getCity(String cityID) {
        for (int i = 0, length = citys.size(); i < length; i++) {
            if (cityID.equals(citys.get(i).CityID)) {
                return citys.get(i);
            }
        }
        return null;
    }

    /**
     * 执行下拉刷新操作 - 直接使用原来保存的城市列表
     */
    private void doPullHeadRefresh() {
        // Without cached cities there is nothing to check, so the refresh indicator is closed and
        // an error toast is shown.
        if (ToolBox.isEmpty(citys)) {
            pullController.onRefreshCompleted(1);
            T.showToast("城市信息有误", Toast.LENGTH_LONG);
            return;
        }
        post(new Runnable() {

            @Override
            public void run() {
                // Recomputes the whole grouping and the server checks from stored records,
                // replacing the in-memory map.
                numbersByCity = doCheckApplyNum(citys);
                setDataToView(numbersByCity);
                pullController.onRefreshCompleted(1);
            }
        });
    }

    /**
     * 执行手动重新加载操作 - 重新加载城市列表
     */
    private void doManualRefresh() {
        // 手动刷新！ 需要城市
        post(new Runnable() {

            @Override
            public void run() {
                citys = getCitys();
                // If no cities can be loaded, the add button is disabled so no number can be added
                // without a city. A later successful load enables it again.
                if (citys == null || citys.isEmpty()) {
                    if (applyNumberItems.getEmptyView() == null) {
                    }
                    pullController.onRefreshCompleted(1);
                    T.showToast("网络不给力，待会重来一次吧", Toast.LENGTH_SHORT);
                    btnBackgroudLayout.setClickable(false);
                    return;
                }
                btnBackgroudLayout.setClickable(true);
                numbersByCity = doCheckApplyNum(citys);
                setDataToView(numbersByCity);
                pullController.onRefreshCompleted(1);
            }
        });

    }

}
