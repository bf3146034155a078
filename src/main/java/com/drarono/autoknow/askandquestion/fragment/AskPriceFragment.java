/*
 * Collects a customer's name, phone and city, lets them tick dealers, and submits a price inquiry
 * for one car. initData reads the arguments and saved preferences and builds the request model. It
 * then shows cached dealers for the car and city, preselecting up to the first three, and fetches
 * fresh dealers when the cache is stale. Name and phone edits are saved to preferences on every
 * change, and a city picked in the settings screen is read back in onActivityResult, which reloads
 * the dealers. The commit button validates the input and starts the Sub task, which sends the
 * inquiry off the main thread and finishes the host activity on status "2". setContext must
 * precede onActivityCreated, and initView must precede initData.
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.dao.DealerDao;
import com.drarono.autoknow.dao.SeriesDao;
import com.drarono.autoknow.model.AskPriceModel;
import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.api.AccountAPI;
import com.drarono.autoknow.net.controller.DealerController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.SettingFragmentActivity;
import com.drarono.autoknow.utils.ItemAdapter;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;
import com.drarono.autoknow.widget.BaseItemView;

import java.util.ArrayList;
import java.util.List;

public class AskPriceFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String TAG = "AskPriceActivity";
    private String mUserTel;
    /**
     * Host activity given through setContext; it backs the progress dialog and is finished after a
     * successful inquiry.
     */
    private Activity mContext;
    private ProgressDialog mProgressDialog;
    private String mCarId;
    private String mCarName;
    private String mCityId;
    private String mUserName;
    private String mUserSex;
    private String mSmsprice;
    /**
     * Request built once by initAskPriceModel; onClick fills in name, phone and dealer IDs just
     * before each submit.
     */
    private AskPriceModel mAskPrice;
    /**
     * Response written in Sub.doInBackground and read in Sub.onPostExecute.
     */
    private AskPriceModel backPrice;
    private String mSerialId;
    private String mSerialName;
    private Button mCommitBtn;
    private TextView nameTxt;
    private String mCityName;
    private ArrayList<CityModel> cityList;
    private ArrayList<DealerModel> dealerList;
    /**
     * City ID used for dealer queries, read from preferences in initData and again in
     * onActivityResult.
     */
    private String cityID;

    private int dealerflag;

    private ListView mList_dealer;
    private String dealerId;

    /**
     * addView fills only slots 1 (name), 2 (city) and 3 (phone); onClick and onActivityResult read
     * those same slots.
     */
    TextView[] clickView = new TextView[7];
    private int cIndex = 0;
    private int sIndex = 0;
    private int lIndex = 0;
    private Button mSuitBtn;
    private View headView;
    public ItemAdapter<DealerModel> adapter;
    /**
     * Dealers ticked for the inquiry. The list item click, the row checkbox and
     * setDealerDataToView all change it, and getDealers turns it into vendor IDs. contains and
     * remove depend on DealerModel equality.
     */
    private List<DealerModel> selectedDealers = new ArrayList<DealerModel>();
    private TextView text_no_dealer;
    public static final int ASKPRICE_CITYNAME = 0;
    private ArrayList<String> dealers;
    String[] conditions;
    private String isFrom;
    private String[] mSexArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.adapter_askprice_header, container, false);
    }

    /**
     * Must be called before onActivityCreated, because initProgressDialog builds the dialog from
     * mContext.
     */
    public void setContext(Activity context) {
        this.mContext = context;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initProgressDialog();
    }

    public void initView() {
        // Header holding the car title and the name, city and phone fields; it is attached to the
        // dealer list so it scrolls with the rows.
        headView = getActivity().getLayoutInflater().inflate(R.layout.component_ask_price_list_header, null);
        mCommitBtn = (Button) findViewById(R.id.commit_ask_price);
        mCommitBtn.setOnClickListener(this);
        nameTxt = (TextView) headView.findViewById(R.id.car_name);
        text_no_dealer = (TextView) findViewById(R.id.text_no_dealer);
        mSuitBtn = (Button) findViewById(R.id.commit_ask_price);
        mSuitBtn.setOnClickListener(this);
        mList_dealer = (ListView) findViewById(R.id.list_dealer);
        // The header is added here, before refreshDealers sets any adapter on the list.
        mList_dealer.addHeaderView(headView);
    }

    /**
     * Order matters: preferences are loaded before initAskPriceModel and addView use the city,
     * sex, name and phone. refreshDealers needs mCarId and cityID, and handLanchFrom needs nameTxt
     * from initView.
     */
    public void initData() {
        initPreferencesData();
        mCarName = getArguments().getString("carname");
        mCarId = getArguments().getString("carid");
        mSerialName = getArguments().getString("name");
        mSerialId = getArguments().getString("serialid");
        mSmsprice = getArguments().getString("smsprice");
        mSexArray = getApplicationContext().getResources().getStringArray(R.array.list_sex);
        dealers = getArguments().getStringArrayList("dealers");
        dealerflag = getArguments().getInt("flag", 0);
        dealerId = getArguments().getString("dealerid");
        cityID = AskPriceInfoPreferenceUtil.getCustomerCityId();
        refreshDealers();
        initAskPriceModel();
        addView();
        handLanchFrom();
    }

    /**
     * Shows the cached dealers for mCarId and cityID at once. If DateTools reports the list as out
     * of date for today, it turns on the title progress bar and requests fresh dealers, and
     * ListDataCallBack replaces the rows.
     */
    private void refreshDealers() {
        dealerList = DealerDao.getInstance().query(mCarId, cityID);
        setDealerDataToView(dealerList, 0);
        if (DateTools.isListDepreCatedToDay(dealerList)) {
            ToolBox.setTitleProgressBar(true, getActivity(),
                    R.string.dealer_download);
            DealerController.getDealers(this,
                    new ListDataCallBack(), mCarId, cityID);
        }
    }

    public void initNetData() {
    }

    public void setEventListener() {
        mList_dealer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Asking the parent's adapter accounts for the header row. Position 0 returns the
                // header, which is not a DealerModel, so the instanceof check ignores it.
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof DealerModel) {
                    if (selectedDealers.contains((DealerModel) object)) {
                        selectedDealers.remove((DealerModel) object);
                    } else {
                        selectedDealers.add((DealerModel) object);
                    }
                }
                // Redraws the rows so each DealerItem.setData re-reads selectedDealers and updates
                // its checkbox.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initProgressDialog() {

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(this
                .getString(R.string.loading_upload_txt));
        mProgressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    private void handLanchFrom() {
        // Title joins series and car with a space, so series "X" and car "Y" give "X Y"; with no
        // series only the car name shows.
        if (!TextUtils.isEmpty(mSerialName)) {
            nameTxt.setText(mSerialName + " " + mCarName);
        } else
            nameTxt.setText(mCarName);
        SeriesDao.getInstance().querySingleSerial(mSerialId);
    }

    /**
     * 加载数据
     */
    @SuppressWarnings("unused")
    private void initPreferencesData() {
        mCityId = AskPriceInfoPreferenceUtil.getCustomerCityId();
        mUserName = AskPriceInfoPreferenceUtil.getCustomerName();
        mUserSex = AskPriceInfoPreferenceUtil.getCustomerSex();
        mUserTel = AskPriceInfoPreferenceUtil.getCustomerUserTel();
        mCityName = AskPriceInfoPreferenceUtil.getCustomerCityName();


    }

    /**
     * 初始化询价Model
     */
    private void initAskPriceModel() {
        mAskPrice = new AskPriceModel();
        mAskPrice.setDealerid(dealerId);
        mAskPrice.setCarid(mCarId);
        // These argument dealer IDs are only a starting value; onClick replaces them with the
        // ticked dealers before sending.
        mAskPrice.setDealerids(dealers);
        mAskPrice.setSourceid("48");
        mAskPrice.setTypeid("1");
        mAskPrice.setCityid(mCityId);
        // Only the saved value "女士" maps to "女"; any other value, including an empty one, maps to
        // "男".
        if ("女士".equals(mUserSex)) {
            mAskPrice.setUsersex("女");
        } else
            mAskPrice.setUsersex("男");


    }

    private void addView() {

        clickView[1] = (EditText) headView.findViewById(R.id.ask_name);
        clickView[1].setOnClickListener(this);
        clickView[1].setText(mUserName);

        // Saves the name to preferences on every change, so the next inquiry opens with it filled
        // in.
        clickView[1].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                AskPriceInfoPreferenceUtil.saveCustomerName(clickView[1].getText()
                        .toString());

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        clickView[2] = (TextView) headView.findViewById(R.id.ask_city);
        // An empty saved city shows "北京" on screen only; the request's city ID is left as loaded.
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "北京";
        }
        clickView[2].setText(mCityName);
        clickView[2].setOnClickListener(this);


        clickView[3] = (EditText) headView.findViewById(R.id.ask_tel);
        clickView[3].setOnClickListener(this);
        clickView[3].setText(mUserTel);
        // Saves the phone number to preferences on every change, in the same way as the name
        // field.
        clickView[3].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                AskPriceInfoPreferenceUtil.saveCustomerTel(clickView[3].getText()
                        .toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });


    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_ask_price:
                MobclickAgent.onEvent(getActivity(),
                        "price_inquire_submit");
                // Copies the current field text into the request, so edits made after initData are
                // included.
                mAskPrice.setUname(clickView[1].getText().toString());
                mAskPrice.setUsertel(clickView[3].getText().toString());
                mAskPrice.setDealerids(getDealers());

                // Checks run in order and stop at the first failure: name, then phone, then at
                // least one ticked dealer. An empty name therefore hides a missing phone.
                if (TextUtils.isEmpty(mAskPrice.getUname())) {
                    Toast.makeText(getApplicationContext(), "姓名不能为空",
                            Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mAskPrice.getUsertel())) {
                    Toast.makeText(getApplicationContext(), "联系电话不能为空",
                            Toast.LENGTH_LONG).show();
                } else if (ToolBox.isEmpty(getDealers())) {
                    Toast.makeText(getApplicationContext(), "请选择询价经销商", Toast.LENGTH_LONG).show();
                } else {
                    // 弹出异步框，询价
                    new Sub().execute();
                }
                break;

            case R.id.ask_city:
                Logger.v(TAG, "ask_sex");
                Intent intent = new Intent(getActivity(), SettingFragmentActivity.class);
                intent.putExtra("settingregister", 3);
                // onActivityResult ignores both codes, so coming back from this screen by any path
                // reloads the city and the dealers.
                startActivityForResult(intent, 300);
                break;


        }
    }

    /**
     * Maps selectedDealers to vendor IDs in selection order; returns an empty list when nothing is
     * ticked.
     */
    private List<String> getDealers() {
        List<String> dealers = new ArrayList<String>();
        for (DealerModel dealerModel : selectedDealers) {
            dealers.add(dealerModel.getVendorID());
        }
        return dealers;
    }

    /**
     * Turns off the title progress bar. An empty or missing result leaves the cached rows and the
     * current selection unchanged.
     */
    class ListDataCallBack extends
            DefaultHttpCallback<ArrayList<DealerModel>> {
        @Override
        public void onReceive(ArrayList<DealerModel> result, int state) {
            ToolBox.setTitleProgressBar(false, AskPriceFragment.this.getActivity(),
                    R.string.dealer_download);
            if (!ToolBox.isEmpty(result))
                setDealerDataToView(result, state);
        }
    }

    /**
     * Replaces the selection with at most the first three dealers: five dealers leave rows 0 to 2
     * ticked, two dealers leave both ticked. An empty list removes the adapter and shows the
     * no-dealer text.
     */
    private void setDealerDataToView(ArrayList<DealerModel> mDealers, int state) {
        // 设置经销商
        selectedDealers.clear();
        if (mDealers.size() > 3) {
            selectedDealers.addAll(mDealers.subList(0, 3));
        } else {
            selectedDealers.addAll(mDealers);
        }
        if (!ToolBox.isEmpty(mDealers)) {
            // A new adapter is built on every refresh, using DealerItem as the row view.
            adapter = new ItemAdapter<>(this,
                    mDealers, DealerItem.class);
            mList_dealer.setAdapter(adapter);
            text_no_dealer.setVisibility(View.GONE);
        } else {
            mList_dealer.setAdapter(null);
            text_no_dealer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row view for one dealer. Its checkbox writes straight into the fragment's selectedDealers.
     */
    class DealerItem extends BaseItemView<DealerModel> {

        private TextView dealerName;
        private TextView dealerPrice;
        private TextView dealerMiaohui;
        private TextView dealerAdress;
        private RelativeLayout dealerCotent;

        public DealerItem(Context context) {
            super(context);
        }

        @Override
        protected void init() {

        }

        private CheckBox checkBox;
        private RelativeLayout dealerIntrouce;
        private ImageView iv_letter;

        @Override
        protected int getLayoutID() {
            return R.layout.item_askprice_dealer;
        }

        @Override
        protected void findViews() {
            checkBox = (CheckBox) findViewById(R.id.check_box);
            dealerCotent = (RelativeLayout) findViewById(R.id.dealer_cotent);
            dealerName = (TextView) findViewById(R.id.dealer_name);
            dealerPrice = (TextView) findViewById(R.id.dealer_price);
            dealerIntrouce = (RelativeLayout) findViewById(R.id.dealer_introuce);
            dealerMiaohui = (TextView) findViewById(R.id.dealer_miaohui);
            dealerAdress = (TextView) findViewById(R.id.dealer_adress);
            iv_letter = (ImageView) findViewById(R.id.iv_letter);
            checkBox.setOnClickListener(this);
        }

        @Override
        protected void setData(DealerModel dealer, int position) {
            // Name prefix: "综合店" gives "【综合】", any other non-empty mode gives "【4S】", and an empty
            // mode gives no prefix.
            String mode = "";
            if (!TextUtils.isEmpty(dealer.getVendorBizMode())) {
                if (TextUtils.equals(dealer.getVendorBizMode(), "综合店")) {
                    mode = "【综合】";
                } else {
                    mode = "【4S】";
                }
            }
            dealerAdress.setText(dealer.getVendorSaleAddr());
            dealerName.setText(mode + dealer.getVendorName());
            // The price is followed by the unit string from resources.
            dealerPrice.setText(dealer.getVcl_VendorPrice() + getActivity().getString(R.string.ten_thousand));
            // The icon and the extra text show only when the dealer has an smsprice value.
            if (TextUtils.isEmpty(dealer.getSmsprice())) {
                iv_letter.setVisibility(View.GONE);
                dealerMiaohui.setVisibility(View.GONE);
            } else {
                iv_letter.setVisibility(View.VISIBLE);
                dealerMiaohui.setVisibility(View.VISIBLE);
            }
            // Rows are reused, so the checkbox is set from selectedDealers on every bind instead
            // of keeping its old state.
            if (selectedDealers.contains(dealer)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == checkBox) {
                // isChecked already holds the state after the click, so a tick adds the dealer and
                // an untick removes it. The list is not redrawn here, unlike the row click.
                if (checkBox.isChecked()) {
                    selectedDealers.add(getData());
                } else {
                    selectedDealers.remove(getData());
                }
            }
        }

    }

    class Sub extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Shows the progress dialog on the main thread before the request starts.
            ToolBox.showDialog(mContext, mProgressDialog);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread; any exception is only printed.
                backPrice = AccountAPI.ask(null,
                        mAskPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ToolBox.dismissDialog(mContext, mProgressDialog);
            // A null response shows the network-failure text. Status "2" shows a success toast and
            // closes the screen. Any other status shows the server's message.
            if (backPrice != null) {
                if (backPrice.getStatus().equals("2")) {

                    // The success wording depends on whether an smsprice argument was passed in.
                    if (!TextUtils.isEmpty(mSmsprice)) {
                        Toast.makeText(
                                getApplicationContext(),
                                getApplicationContext().getResources().getString(
                                        R.string.askprice_toast_message),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                getApplicationContext().getResources().getString(
                                        R.string.askprice_toast_message_simple),
                                Toast.LENGTH_LONG).show();
                    }

                    // Closes the host activity, which ends the inquiry flow.
                    mContext.finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            backPrice.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.loading_net_fialed_txt),
                        Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(result);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-reads the city from preferences, updates the request, clears the selection and
        // reloads the dealers for the new city.
        cityID = AskPriceInfoPreferenceUtil.getCustomerCityId();
        mAskPrice.setCityid(cityID);
        mCityName = AskPriceInfoPreferenceUtil.getCustomerCityName();
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "北京";
        }
        clickView[2].setText(mCityName);
        selectedDealers.clear();
        refreshDealers();

        super.onActivityResult(requestCode, resultCode, data);
    }

}
