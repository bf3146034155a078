/*
 * Shows the dealers that sell one car in the customer's chosen city as markers on a Baidu map,
 * with a popup for details when a marker is tapped. onCreate starts the application's shared map
 * manager. It then runs downLoadTask at once when DealerDao already has rows, or asks
 * DealerController for them, whose callback runs the same task. The task runs five DAO queries off
 * the UI thread, and refreshView then rebuilds one OverItemT overlay per non-empty category plus a
 * hidden popup view held in the static mPopView. onResume repeats the network fetch when the
 * stored city id differs from the one loaded.
 */
package com.drarono.autoknow.askandquestion;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.dao.DealerDao;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.controller.DealerController;
import com.drarono.autoknow.net.http.Cancelable;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.SettingFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DealerMapActivity extends MapActivity implements TaskManager{
	
	/**
	 * Static handle to the running instance, set in onCreate and used as the Context for the
	 * analytics event and the dealer request.
	 */
	public static DealerMapActivity activity = null;
	/**
	 * Popup shared by every OverItemT; refreshView replaces it on each rebuild and onTap moves and
	 * fills it.
	 */
	static View mPopView = null; 
	static MapView mMapView = null;
	private String carid;
	/**
	 * City id the current data was loaded for; onResume compares it with the stored preference to
	 * decide whether to reload.
	 */
	private String cityId;
	private DealerDao dealerDao; 
	private ArrayList<DealerModel> list;//全部 
	/**
	 * Category lists filled together by downLoadData, each from its own DAO query for the same car
	 * and city; refreshView draws each non-empty one with its own marker image.
	 */
	private ArrayList<DealerModel> list4s;
	private ArrayList<DealerModel> list4snow;
	private ArrayList<DealerModel> listzh;
	private ArrayList<DealerModel> listzhnow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dealer_map);
		activity = this;
		carid = getIntent().getStringExtra("carid");
		cityId = AskPriceInfoPreferenceUtil.getCustomerCityId();
		// The city button lives on CarDealerActivity's title and is reached through its static
		// instance; tapping it opens the settings screen with mode 3 under request code 100, which
		// onActivityResult matches.
		CarDealerActivity.activity.setCityBtn(AskPriceInfoPreferenceUtil.getCustomerCityName(), new OnClickCallBack() {
			
			@Override
			public void onClick() {
				MobclickAgent.onEvent(activity, "price_city");
				Intent intent = new Intent(DealerMapActivity.this, SettingFragmentActivity.class);
				intent.putExtra("settingregister", 3);
				startActivityForResult(intent, 100);
			}

			@Override
			public void onCancel() {
				
			}
		});
		dealerDao = DealerDao.getInstance();
		AutoKnowApplication app = (AutoKnowApplication) getApplication();
		// The map manager is kept on the application so map screens share one; it is built and
		// initialised with the app key only once, but started on every create.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new AutoKnowApplication.MyGeneralListener());
		}
		app.mBMapMan.start();
		// Registers the started manager with this MapActivity before the MapView is looked up.
		super.initMapActivity(app.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);

		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mMapView.setDrawOverlayWhenZooming(true);
		list = dealerDao.query("" + carid,
				AskPriceInfoPreferenceUtil.getCustomerCityId());
		// Cached rows let the map be drawn straight from the database; otherwise the fetch's
		// callback triggers the same task.
		if (!ToolBox.isEmpty(list)) {
			new downLoadTask().execute("");
		} else {
			DealerController.getDealers(activity, new ListDataCallBack(), carid,
					AskPriceInfoPreferenceUtil.getCustomerCityId());
		}
	}

	@Override
	protected void onPause() {
		AutoKnowApplication app = (AutoKnowApplication) getApplication();
		// Paired with the start() calls in onCreate and onResume.
		app.mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AutoKnowApplication app = (AutoKnowApplication)getApplication();
		app.mBMapMan.start();
		
		// TextUtils.equals treats two nulls as equal, so an unset city never triggers a refetch by
		// itself.
		boolean isSame = TextUtils.equals(cityId, AskPriceInfoPreferenceUtil.getCustomerCityId());
		if(!isSame){
			cityId = AskPriceInfoPreferenceUtil.getCustomerCityId();
			// Only the fetch is made here; redrawing happens when the callback runs downLoadTask.
			DealerController.getDealers(activity, new ListDataCallBack(), carid,
					AskPriceInfoPreferenceUtil.getCustomerCityId());
		}
		
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Runs on the AsyncTask's background thread and only replaces the five list fields, which
	 * refreshView then reads on the UI thread. Each query reads the city id from preferences again
	 * rather than using the cityId field.
	 */
	public void downLoadData() {
		list = dealerDao.query("" + carid,
				AskPriceInfoPreferenceUtil.getCustomerCityId());
		list4s = dealerDao.query4s( carid,
				AskPriceInfoPreferenceUtil.getCustomerCityId());
		list4snow = dealerDao.query4sNow(carid,
				AskPriceInfoPreferenceUtil.getCustomerCityId());
		listzh = dealerDao.queryzh(carid,
				AskPriceInfoPreferenceUtil.getCustomerCityId());
		listzhnow = dealerDao.queryzhnow(carid,
				AskPriceInfoPreferenceUtil.getCustomerCityId());
	}

	/**
	 * Runs on the UI thread from onPostExecute. Removes earlier overlays and the popup, then adds
	 * nothing more when the full list is null or empty.
	 * Otherwise centers the map on the first dealer when that dealer has coordinates.
	 */
	public void refreshView() {
		mMapView.getOverlays().clear();
		if (mPopView != null) {
			mMapView.removeView(mPopView);
		}
		mMapView.invalidate();

		if (list != null) {
			if (list.size() > 0) {
				DealerModel dm = list.get(0);
				if (!TextUtils.isEmpty(dm.getLatitude()) && !TextUtils.isEmpty(dm.getLongitude()))	{
					// GeoPoint takes integer microdegrees, so a latitude of 39.915 becomes
					// 39915000; any fraction beyond six decimals is dropped by the int cast.
					GeoPoint point = new GeoPoint((int) (Double.valueOf(dm.getLatitude()) * 1E6), (int) (Double.valueOf(dm.getLongitude()) * 1E6));
					mMapView.getController().animateTo(point);
				}
				Drawable marker4sx = getResources().getDrawable(R.drawable.annotation4sx);
				Drawable marker4s = getResources().getDrawable(R.drawable.annotation4s);
				Drawable markerzhx = getResources().getDrawable(R.drawable.annotationzhx);
				Drawable markerzh = getResources().getDrawable(R.drawable.annotationzh);
				marker4sx.setBounds(0, 0, marker4sx.getIntrinsicWidth(), marker4sx.getIntrinsicHeight());
				// An overlay is added only for a non-empty list, and each overlay drops dealers
				// without coordinates, so an added overlay can still hold no items.
				if (list4s!= null && list4s.size()>0) {
					OverItemT overitem = new OverItemT(marker4sx, list4s);
					mMapView.getOverlays().add(overitem);
				}
				if (list4snow != null && list4snow.size()>0) {
					OverItemT overitem0 = new OverItemT(marker4s, list4snow);
					mMapView.getOverlays().add(overitem0);
				}
				if (listzh != null && listzh.size()>0) {
					OverItemT overitem1 = new OverItemT(markerzhx, listzh);
					mMapView.getOverlays().add(overitem1);
				}
				if (listzhnow != null && listzhnow.size()>0) {
					OverItemT overitem2 = new OverItemT(markerzh, listzhnow);
					mMapView.getOverlays().add(overitem2);
				}
				// The popup is inflated after the overlays and starts hidden with no position;
				// OverItemT.onTap gives it a point and makes it visible.
				mPopView = super.getLayoutInflater().inflate(R.layout.popdealerview, null);
				mMapView.addView(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
				mPopView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city picker's result is handled here; the new city's dealers are loaded by
		// onResume, which runs after this and sees the changed city id.
		if (resultCode == RESULT_OK && requestCode == 100) {
				String cityName = AskPriceInfoPreferenceUtil.getCustomerCityName();
				CarDealerActivity.activity.setCityBtn(cityName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Marker layer for one dealer category. The constructor keeps only dealers with both
	 * coordinates and stores each one in list at the same index as its OverlayItem in mGeoList.
	 * onTap relies on that pairing to find the tapped dealer.
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Drawable marker;
		// 与mGeoList一一对应的经销商
		private ArrayList<DealerModel> list;

		public OverItemT(Drawable marker, ArrayList<DealerModel> mlist) {
			super(boundCenterBottom(marker));
			this.marker = marker;
			this.list = new ArrayList<DealerModel>();
			for(int i = 0 ; i < mlist.size();i++){
				DealerModel d0 = mlist.get(i);
				if (!TextUtils.isEmpty(d0.getLatitude()) && !TextUtils.isEmpty(d0.getLongitude())) {
					GeoPoint p = new GeoPoint((int) (Double.valueOf(d0.getLatitude()) * 1E6), (int) (Double.valueOf(d0.getLongitude()) * 1E6));
					mGeoList.add(new OverlayItem(p, d0.getVendorName(), ""));
					this.list.add(d0);
				}
			}
			// Called once both lists are filled, so the overlay reads size() and createItem() for
			// the final items.
			populate();
		}

		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {
			Projection projection = mapView.getProjection();
			// Titles are drawn first, from the last item back to the first, and super.draw then
			// paints the marker images over them.
			for (int index = size() - 1; index >= 0; index--) { // 遍历mGeoList
				OverlayItem overLayItem = getItem(index); // 得到给定索引的item
				String title = overLayItem.getTitle();
				// 把经纬度变为本地坐标
				Point point = projection.toPixels(overLayItem.getPoint(), null);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLUE);
				paintText.setTextSize(15);
				// The text starts 30 pixels left of the projected point and uses the point's y as
				// its baseline.
				canvas.drawText(title, point.x - 30, point.y, paintText); // 绘制文本

			}
			super.draw(canvas, mapView, shadow);
			marker = getResources().getDrawable(R.drawable.annotation4s);
			boundCenterBottom(marker);
		};

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		/**
		 * i indexes mGeoList and list alike. The popup is anchored bottom-centre at the dealer's
		 * point so it sits above the marker. It is then filled with that dealer's image, name and
		 * a price in 万, and shown.
		 */
		@Override
		protected boolean onTap(int i) {
			final DealerModel dealerModel = list.get(i);
			setFocus(mGeoList.get(i));
			GeoPoint pt = mGeoList.get(i).getPoint();
			// 更新气泡位置,并使之显示
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, pt,MapView.LayoutParams.BOTTOM_CENTER));

			ImageView popupImage = (ImageView) mPopView.findViewById(R.id.dealer_img);
			// Dealers whose biz mode is exactly 综合店 get the combined-store image; any other value,
			// including null, gets the 4S image.
			if ("综合店".equals(dealerModel.getVendorBizMode())){
				popupImage.setImageResource(R.drawable.dealer_zonghe);
			}else{
				popupImage.setImageResource(R.drawable.dealer_4s);
			}
			TextView popupText = (TextView) mPopView.findViewById(R.id.dealer_name);
			popupText.setText(dealerModel.getVendorName());
			TextView pricetext = (TextView) mPopView.findViewById(R.id.dealer_price);
			pricetext.setText("报价:" + dealerModel.getVcl_VendorPrice() + "万");
			Button placeMoreBtn = (Button) mPopView.findViewById(R.id.placeMore);
			placeMoreBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			mPopView.setVisibility(View.VISIBLE);
			return true;
		};
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}

	}
	
	/**
	 * Ignores the received list and reruns the DAO queries through downLoadTask, so the map shows
	 * whatever the database holds after the request.
	 */
	class ListDataCallBack extends DefaultHttpCallback<ArrayList<DealerModel>>{

		@Override
		public void onReceive(ArrayList<DealerModel> result, int tag){
			new downLoadTask().execute("");
		}
	}
	
	 /**
	  * The string argument and result are unused; the task only runs downLoadData off the UI
	  * thread and refreshView back on it.
	  */
	 class downLoadTask extends AsyncTask<String, Void, String> {  
		   
	         
		    @Override  
		    protected void onPreExecute() {  
		    
		    }  
		    @Override  
		    protected String doInBackground(String... params) {  
		    	downLoadData();
		      return "";  
		     }  
		    @Override  
		    protected void onPostExecute(String result) {  
		    	refreshView();
		     }  
	  
	}

	@Override
	public void cancel() {
		
	}

	@Override
	public void addTask(Cancelable task) {
		
	}

	@Override
	public void removeTask(Cancelable task) {
		
	}
	
	/**
	 * Plays the pop-out animation whenever the screen closes through finish().
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.stack_pop,R.anim.slide_right_out);
	}
	
}
