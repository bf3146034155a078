/*
 * Shows the dealers that sell one car in the user's chosen city, with a header of price figures
 * above the list. Dealer rows come first from the local DealerDao cache and are replaced by
 * DealerController results through ListDataCallBack. Car prices arrive through ListCallBack, which
 * fills either the detailed price block or a fallback block built from the launching intent's
 * reference price and range. The city is kept in preferences, and onResume reloads dealers when it
 * has changed; the city button lives on CarDealerActivity, reached through its static activity
 * field. initView must run before initData, which uses listView and poplayout.
 */
package com.drarono.autoknow.askandquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.DealerAdapter;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.FullScreeenFragmentActivity;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.dao.DealerDao;
import com.drarono.autoknow.model.CarPriceModel;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.controller.DealerController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.SettingFragmentActivity;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @use 汽车经销商
 */
public class DealerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private String TAG = "DealerActivity";
    private DealerDao dealerDao;
    /**
     * Set at the end of initData and cleared in onDestroy, so it is null before initData and after
     * destruction.
     */
    public static DealerActivity activity;
    private DealerAdapter adapter;
    /**
     * referprice has the 万 unit stripped in initData; minprice and maxprice come from the "rang"
     * extra and stay null when it is missing or has no "~".
     */
    private String referprice, minprice, maxprice, rangprice;
	/**
	 * Intent extras handed to each DealerAdapter this activity builds.
	 */
	private HashMap<String, Object> map;
	private String carid;
	private ArrayList<DealerModel> dealerList;
	private ListView listView;
	private Context mContext;
	private TextView venderpriceTxt, minpriceTxt, maxpriceTxt;
	private View header_view;
	private View emptyTxt;
	private String cityID, cityName;
	private ImageButton clickImg;
	private CarPriceModel carPrice;
	private View mPriceHeadView;
	private View mNoPriceView;
	private View mPriceView;
	private ImageView mClickImg;
	private TextView mMsMinPriceTxt;
	private TextView mMsMaxPriceTxt;
	private TextView mReferSalePriceTxt;
	private TextView mMinpriceTxt;
	private TextView mMaxPriceTxt;
	private TextView mVenderPriceTxt;
	private float mScale;
	private String mSeriseId;
	private String mCarName;
	
	private View poplayout;
	/**
	 * Created only when the one-time hint is due and null otherwise, which both the dismiss button
	 * and the delayed show check.
	 */
	private PopupWindow pw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		setContentView(R.layout.dealer);
		mContext = this;
		listView = (ListView)findViewById(R.id.dealer_list);
		// The city button belongs to CarDealerActivity, so its static instance must already exist;
		// tapping it opens settings page 3 with request code 100, answered in onActivityResult.
		CarDealerActivity.activity.setCityBtn(AskPriceInfoPreferenceUtil.getCustomerCityName(), new OnClickCallBack() {
			
			@Override
			public void onClick() {
				MobclickAgent.onEvent(mContext, "price_city");
				Intent intent = new Intent(DealerActivity.this, SettingFragmentActivity.class);
				intent.putExtra("settingregister", 3);
				startActivityForResult(intent, 100);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		// Inflated here so setEventListener and setDealerDataToView can both use the same popup
		// content.
		poplayout = ToolBox.getLayoutInflater().inflate(
				R.layout.view_askpop, null);
	}

	@Override
	public void initData() {
		mCarName = getIntent().getStringExtra("carname");
		carid = getIntent().getStringExtra("carid");
		mSeriseId = getIntent().getStringExtra("serialid");
		mScale = this.getResources().getDisplayMetrics().density;
		referprice = getIntent().getStringExtra("referprice");
		cityID = AskPriceInfoPreferenceUtil.getCustomerCityId();
		cityName = AskPriceInfoPreferenceUtil.getCustomerCityName();
		// For example "15.8万" becomes "15.8", so refreshNopriceView can parse it as a double.
		if (referprice != null) {
			referprice = referprice.replace("万", "");
		}
		map = new HashMap<String, Object>();
		map.put("name", getIntent().getStringExtra("name"));
		map.put("carname", mCarName);
		map.put("serialid", getIntent().getStringExtra("serialid"));
		map.put("img", getIntent().getStringExtra("img"));
		map.put("carid", carid);

	    dealerDao = DealerDao.getInstance();
	    // Cached rows show at once; setDealerDataToView ignores an empty result, leaving the list
	    // blank until the network answers.
	    dealerList = dealerDao.query(carid, cityID);
	    setDealerDataToView(dealerList, 0);
	    // This adapter is the one attached below; any adapter setDealerDataToView created a line
	    // earlier is replaced, so setList is called again with the cached list.
	    adapter = new DealerAdapter(this, map, carid,mSeriseId);
		listView.setDivider(null);
		initHeaderView();
		adapter.setList(dealerList);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header_view);
		listView.setAdapter(adapter);
		rangprice = getIntent().getStringExtra("rang");
		if (rangprice != null) {
			// For example "10.5~20" yields minprice "10.5" and maxprice "20".
			String[] s1 = rangprice.split("~");
			if (s1 != null && s1.length > 1) {
				minprice = s1[0];
				maxprice = s1[1];
			}
		}
		activity = this;
	}

	@Override
	public void initNetData() {
        // Dealers are downloaded only when DateTools.isListDepreCatedToDay returns true for the
        // cached list; the car price is requested on every call.
        if(DateTools.isListDepreCatedToDay(dealerList)){
		    ToolBox.setTitleProgressBar(true, this,
				R.string.dealer_download);

		    DealerController.getDealers(this,
				new ListDataCallBack(), carid, cityID);
        }
    	DealerController.getCarPrice(this, new ListCallBack(), carid);
	}

	@Override
	public void setEventListener() {
		((Button) poplayout.findViewById(R.id.ask_btn))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hint popup may never have been created.
				if (pw != null) {
					pw.dismiss();
				}
			}
		});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops other code from reaching a destroyed activity.
		activity = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when the preferred city differs from the one the list was loaded for, such as after
		// the settings screen changed it.
		if(!TextUtils.equals(cityID, AskPriceInfoPreferenceUtil.getCustomerCityId())){
			ArrayList<DealerModel> listEmpty = new ArrayList<DealerModel>();
			// Clearing the list first keeps the old city's dealers from showing while the new ones
			// load.
			adapter.setList(listEmpty);
			emptyTxt.setVisibility(View.GONE);
			cityID = AskPriceInfoPreferenceUtil.getCustomerCityId();
			dealerList = dealerDao.query(carid, AskPriceInfoPreferenceUtil.getCustomerCityId());
			// Cached dealers for the new city are shown directly; otherwise they are downloaded
			// and ListDataCallBack fills the list.
			if(!ToolBox.isEmpty(dealerList)){
				setDealerDataToView(dealerList, 0);
			}else{
				ToolBox.setTitleProgressBar(true, this,
						R.string.dealer_download);

				    DealerController.getDealers(this,
						new ListDataCallBack(), carid+"", AskPriceInfoPreferenceUtil.getCustomerCityId());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code and result, refreshing the city button text from preferences
		// because the settings screen may have changed the city.
		CarDealerActivity.activity.setCityBtn(AskPriceInfoPreferenceUtil.getCustomerCityName());
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles downloaded dealers: it turns the title progress bar off, shows the empty view for an
	 * empty result, and otherwise replaces the list.
	 */
	class ListDataCallBack extends DefaultHttpCallback<ArrayList<DealerModel>> {
		@Override
		public void onReceive(ArrayList<DealerModel> result, int state) {
			ToolBox.setTitleProgressBar(false, DealerActivity.this,
					R.string.dealer_download);
			if (ToolBox.isEmpty(result)) {
				emptyTxt.setVisibility(View.VISIBLE);
			} else {
				emptyTxt.setVisibility(View.GONE);
				setDealerDataToView(result, state);
			}
		}
	}
	/**
	 * Stores the car price, which may be null, and redraws the header; refreshPriceView treats
	 * null as no price.
	 */
	class ListCallBack extends DefaultHttpCallback<CarPriceModel> {
		@Override
		public void onReceive(CarPriceModel result, int state) {
			carPrice = result;
			refreshPriceView();
		}
	}
	
	/**
	 * emptyTxt comes from the activity layout; every other view comes from the header, which holds
	 * two blocks: the detailed price view and the no-price fallback.
	 */
	private void initHeaderView(){
		header_view = ToolBox.getLayoutInflater().inflate(R.layout.component_dealer_noprice, null);
		emptyTxt = findViewById(R.id.list_empty);
		mPriceHeadView = header_view.findViewById(R.id.dealer_price_view);
		mNoPriceView = header_view.findViewById(R.id.dealer_no_price);
		minpriceTxt = (TextView)header_view.findViewById(R.id.minPrice);
		maxpriceTxt = (TextView)header_view.findViewById(R.id.maxPrice);
		venderpriceTxt = (TextView)header_view.findViewById(R.id.referPrice);
		clickImg = (ImageButton)header_view.findViewById(R.id.dealer_click_img);
		clickImg.setOnClickListener(this);
		mPriceView = header_view.findViewById(R.id.price);
		mClickImg = (ImageButton)header_view.findViewById(R.id.price_dealer_click_img);
		mClickImg.setOnClickListener(this);
		mMsMinPriceTxt = (TextView)header_view.findViewById(R.id.price_msMinPrice);
		mMsMaxPriceTxt = (TextView)header_view.findViewById(R.id.price_msMaxPrice);
		mReferSalePriceTxt = (TextView)header_view.findViewById(R.id.price_referSalePrice);
		mMinpriceTxt = (TextView)header_view.findViewById(R.id.price_minPrice);
		mMaxPriceTxt = (TextView)header_view.findViewById(R.id.price_maxPrice);
		mVenderPriceTxt = (TextView)header_view.findViewById(R.id.price_referPrice);
	}
	
	private void setDealerDataToView(ArrayList<DealerModel> mDealers, int state){
		if(!ToolBox.isEmpty(mDealers)){
			if(adapter == null){
				adapter = new DealerAdapter(this, map, carid,mSeriseId);
			}
			// The hint popup appears only while this preference flag is not "true", and the
			// delayed runnable below saves it as "true".
			boolean mask = TextUtils.equals(PreferenceTool.get("dealer_askprice_start","false"), "true");
			if (!mask) {
				 pw = new PopupWindow(poplayout,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setOutsideTouchable(true);
				Handler mHandler = new Handler();
				// Child 1 is the first dealer row below the header when the list is at its top;
				// the offsets are 20 dp right and 8 dp up, converted by mScale. The flag is saved
				// only if the activity is still open, so a finishing activity leaves the hint for
				// a later visit.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!DealerActivity.this.isFinishing()){
							if (pw != null) {
								pw.showAsDropDown(listView.getChildAt(1), (int)(20*mScale),-(int)(8*mScale));
							}
							PreferenceTool.put("dealer_askprice_start","true");
							PreferenceTool.commit();
						}
					}
				}, 100);
			}
			// Keeps dealerList in step with what the adapter shows; empty input leaves both
			// untouched.
			dealerList = mDealers;
			adapter.setList(mDealers);
		}
	}
	private void refreshHeaderPriceView() {

			// Each figure gets the 万 unit appended to the value exactly as received from the
			// CarPriceModel.
			mMsMinPriceTxt.setText(carPrice.getMsMinPrice() + "万");
			mMsMaxPriceTxt.setText(carPrice.getMsMaxPrice() + "万");
			mReferSalePriceTxt.setText(carPrice.getReferSalePrice() + "万");
			mMinpriceTxt.setText(carPrice.getMinPrice() + "万");
			mMaxPriceTxt.setText(carPrice.getMaxPrice() + "万");
			mVenderPriceTxt.setText(carPrice.getReferPrice() + "万");
		
	}
	
	/**
	 * Fallback header built from intent data; widths in dp place the three labels along a scale
	 * from 180 to 250, with the lowest value at 180 and the highest at 250.
	 */
	private void refreshNopriceView() {
		mPriceHeadView.setVisibility(View.VISIBLE);
		mNoPriceView.setVisibility(View.VISIBLE);
			//价格区间和参考价都有
		if(referprice != null && !"暂无".equals(referprice) && !"无".equals(referprice) && minprice != null){
			double min = Double.parseDouble(minprice);
			double max = Double.parseDouble(maxprice);
			double refer = Double.parseDouble(referprice);
			// For example min 10, max 20 and refer 15 give f = 0.5, so the reference label gets
			// 180 + 35 = 215 dp.
			if (min < refer && refer < max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
				maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
				double f = (refer - min) / (max - min);
				int value = (int) (180 + 70 * f);
				venderpriceTxt.setWidth(ToolBox.dip2px(this, value));
			} else if (min < refer && refer == max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
				maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
				venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
			} else if (min == refer && refer == max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 250));
				maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
				venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
			} else if (min == refer && refer < max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
				maxpriceTxt.setWidth(ToolBox.dip2px(this, 180));
				venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
			} else if (min < refer && refer > max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
				venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
				double f = (max - min) / (refer - min);
				int value = (int) (180 + 70 * f);
				maxpriceTxt.setWidth(ToolBox.dip2px(this, value));
			}
			minpriceTxt.setText(minprice + "万");
			maxpriceTxt.setText(maxprice + "万");
			venderpriceTxt.setText(referprice + "万");
			//无价格区间，referprice有数据
		}else if(referprice != null && !"暂无".equals(referprice) && !"无".equals(referprice) && minprice == null){
			venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
			minpriceTxt.setText("暂无");
			maxpriceTxt.setText("暂无");
			venderpriceTxt.setText(referprice + "万");
			//有价格区间，referprice无数据
		}else if(minprice != null){
			double min = Double.parseDouble(minprice);
			double max = Double.parseDouble(maxprice);
			if (min < max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
				maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
			} else if (min == max) {
				minpriceTxt.setWidth(ToolBox.dip2px(this, 250));
				maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
			}
			minpriceTxt.setText(minprice + "万");
			maxpriceTxt.setText(maxprice + "万");
			venderpriceTxt.setText("暂无");
		}else{
			minpriceTxt.setText("暂无");
			maxpriceTxt.setText("暂无");
			venderpriceTxt.setText("暂无");
		}
	}
	/**
	 * Chooses the header: apostrophes are stripped from the market range, and when both ends
	 * remain non-empty the detailed block is filled, otherwise the intent-based fallback is used.
	 * The header is made visible last whenever it exists.
	 */
	public void refreshPriceView(){
		if (carPrice != null) {
			String msMaxPrice = carPrice.getMsMaxPrice();
			String msMinPrice = carPrice.getMsMinPrice();
			if (!TextUtils.isEmpty(msMaxPrice)) {
				msMaxPrice = msMaxPrice.replace("'", "");
			}
			if (!TextUtils.isEmpty(msMinPrice)) {
				msMinPrice = msMinPrice.replace("'", "");
			}
			if (!"".equals(msMaxPrice) && !"".equals(msMinPrice)) {
				mPriceHeadView.setVisibility(View.VISIBLE);
				mPriceView.setVisibility(View.VISIBLE);
				refreshHeaderPriceView();
			}else {
				refreshNopriceView();
			}
		}else {
			refreshNopriceView();
		}
		if (header_view != null) {
			header_view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both header buttons open FullScreeenFragmentActivity with "fullscreen" set to 1.
		switch(v.getId()){
		case R.id.dealer_click_img:
		case R.id.price_dealer_click_img:
			Intent intent0 = new Intent(this,FullScreeenFragmentActivity.class);
			intent0.putExtra("fullscreen", 1);
			startActivity(intent0);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
	}
	@Override
	protected void onPause() {
		// Turns the title progress bar off when the page leaves the foreground, even while a
		// download is still pending.
		ToolBox.setTitleProgressBar(false, this,R.string.dealer_download);
		super.onPause();
	}
	
}
