/*
 * Tab screen for one car with three tabs in a LazyTabHost: dealer quotes, dealer map and car
 * parameters, each a child activity launched from an intent built in addTab. Three buttons act as
 * the tab switch. index holds the chosen tab, and changeButtonBg marks the matching button as
 * selected. The city is read from AskPriceInfoPreferenceUtil, passed to the first two tabs and
 * kept in the static cityId, which RunTask replaces while also updating the title's right button.
 * onCreate must call initView before changeButtonBg and addTab before setCurrentTab, because the
 * buttons and the tab host are null until then.
 */
package com.drarono.autoknow.askandquestion;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;
import com.drarono.autoknow.widget.LazyTabHost;

import java.util.HashMap;

/**
 * 
 * Class：CarDealerActivity
 * Description：经销商报价、地图与参数配置
 */
@Instrumented
public class CarDealerActivity extends TabActivity {

	/**
	 * Static handle, set to the most recently created instance in onCreate.
	 */
	public static CarDealerActivity activity;
	private Button[] button = new Button[BUTTONSIZE];
	private int index;
	private final static int BUTTONSIZE = 3;
	private TitleView mTitleView;
	private LazyTabHost mTabHost;
	/**
	 * Static and public. It is read from preferences in onCreate and replaced by RunTask.
	 */
	public static String cityId;
	private String carid;
	private String serialid;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String carname = getIntent().getStringExtra("carname");
		setContentView(R.layout.car_dealer);
		carid = getIntent().getStringExtra("carid");
		activity = this;
		initView();
		// A missing type extra counts as 3, which opens the quotes tab (0); any other value opens
		// the parameters tab (2). The map tab (1) can only be reached through its button.
		if (getIntent().getIntExtra("type", 3) == 3) {

			index = 0;
		} else {
			index = 2;
		}

		changeButtonBg(index);

		// Read before addTab, which copies cityId into the intents for the quote and map tabs.
		cityId = AskPriceInfoPreferenceUtil.getCustomerCityId();

		cityName = AskPriceInfoPreferenceUtil.getCustomerCityName();
		mTitleView.setRightBtn(cityName);
		mTitleView.setTitleText(carname);

		serialid = getIntent().getStringExtra("serialid");
		addTab();
		mTabHost.setCurrentTab(index);
	}

	public void addTab() {

		mTabHost = (LazyTabHost) this.getTabHost();
		TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec("DealerActivity");
		Intent intent01 = new Intent(this, DealerActivity.class);
		intent01.putExtra("carid", carid);
		intent01.putExtra("cityid", cityId);
		intent01.putExtra("serialid", serialid);
		intent01.putExtra("name", getIntent().getStringExtra("name"));
		intent01.putExtra("carname", getIntent().getStringExtra("carname"));
		intent01.putExtra("img", getIntent().getStringExtra("img"));
		intent01.putExtra("title", getIntent().getStringExtra("title"));
		intent01.putExtra("referprice", getIntent().getStringExtra("referprice"));
		intent01.putExtra("rang", getIntent().getStringExtra("rang"));
		intent01.putExtra("color", getIntent().getStringArrayListExtra("color"));
		mTabSpec1.setContent(intent01);
		// Each indicator gets an empty label and the app icon, and switching is done through the
		// three buttons.
		mTabSpec1.setIndicator("", getResources().getDrawable(
				R.drawable.icon));
		mTabHost.addTab(mTabSpec1);

		TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec("DealerMapActivity");
		Intent intent02 = new Intent(this, DealerMapActivity.class);
		intent02.putExtra("serialid", serialid);
		intent02.putExtra("carid", carid);
		intent02.putExtra("cityid", cityId);
		intent02.putExtra("title", getIntent().getStringExtra("title"));
		intent02.putExtra("carname", getIntent().getStringExtra("carname"));
		intent02.putExtra("name", getIntent().getStringExtra("name"));
		intent02.putExtra("img", getIntent().getStringExtra("img"));
		intent02.putExtra("color", getIntent().getStringArrayListExtra("color"));
		mTabSpec2.setContent(intent02);
		mTabSpec2.setIndicator("", getResources().getDrawable(
				R.drawable.icon));
		mTabHost.addTab(mTabSpec2);

		TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec("CarDetailActivity");
		// The parameters tab receives only carid and does not depend on the city.
		Intent intent03 = new Intent(this, CarDetailActivity.class);
		intent03.putExtra("carid", carid);
		mTabSpec3.setContent(intent03);
		mTabSpec3.setIndicator("", getResources().getDrawable(
				R.drawable.icon));
		mTabHost.addTab(mTabSpec3);

		mTabHost.initializeComplete();
	}

	/**
	 * 启动商家列表
	 * 
	 * @param context
	 */
	public static void open(Context context, int mType) {

		Intent i = new Intent(context, CarDealerActivity.class);
		i.putExtra("type", mType);
		context.startActivity(i);
	}

	public void initView() {

		mTitleView = (TitleView)findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE_NOMAL|TitleView.BACK|TitleView.RIGHT);
	
		button[0] = (Button) this.findViewById(R.id.brandType_button01);
		button[0].setOnClickListener(onClickListener);

		button[1] = (Button) this.findViewById(R.id.brandType_button02);
		button[1].setOnClickListener(onClickListener);

		button[2] = (Button) this.findViewById(R.id.brandType_button03);
		button[2].setOnClickListener(onClickListener);

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.brandType_button01:

				// The analytics event fires only when the tap changes the tab. Tapping the current
				// tab's button still re-applies the tab and the selection below.
				if (index != 0) {
					HashMap<String, String> purchase = new HashMap<String, String>();
					purchase.put("segment", "最新报价");
					MobclickAgent.onEvent(CarDealerActivity.this, "price_segment",purchase);
					index = 0;
				}

				break;

			case R.id.brandType_button02:

				if (index != 1) {
					HashMap<String, String> purchase = new HashMap<String, String>();
					purchase.put("segment", "商家地图");
					MobclickAgent.onEvent(CarDealerActivity.this, "price_segment",purchase);
					index = 1;
				}
				break;

			case R.id.brandType_button03:

				if (index != 2) {
					HashMap<String, String> purchase = new HashMap<String, String>();
					purchase.put("segment", "参数配置");
					MobclickAgent.onEvent(CarDealerActivity.this, "price_segment",purchase);
					index = 2;
				}
				break;
			default:
				break;
			}
			// Runs for every click, including the default case, where index stays unchanged.
			mTabHost.setCurrentTab(index);
			changeButtonBg(index);
		}
	};

	public void changeButtonBg(int num) {
		for (int i = 0; i < BUTTONSIZE; i++) {
			// Only the button at num is selected. For example, num 1 selects the second button and
			// clears the other two, and a num outside 0 to 2 clears all three.
			button[i].setSelected(num == i);
		}
	}

	/**
	 * Only the stored city and the title button change here. The tab intents already built in
	 * addTab keep the cityId they were given.
	 */
	public void RunTask(String cityId, String cityName) {
		this.cityName = cityName;
		CarDealerActivity.cityId = cityId;

		mTitleView.setRightBtn(cityName);

	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			
		}
		return super.dispatchKeyEvent(event);
	};

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	public void setCityBtn(String title){
		  mTitleView.setRightBtn(title);
	}
	public void  setCityBtn(String title,OnClickCallBack listener){
		mTitleView.setRightBtn(title, listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity before the super call handles the key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reports this activity's start and stop to the NetworkBench state monitor.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
	
}
