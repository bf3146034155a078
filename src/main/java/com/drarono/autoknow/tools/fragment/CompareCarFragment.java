/*
 * Shows up to three chosen car models side by side, with a shared table of parameter groups and
 * one value column per car. Car ids reach the fragment through setCaridList or onActivityResult.
 * refreshView then fills each slot's picture and names from local DAOs. runTask starts a
 * background load of the header groups and the per-car values, each cached in the database and
 * refetched at most once per calendar month, and hands them to SectionCarParamAdapter on the
 * PinnedHeaderListView. The third slot is shown only in landscape, and a long press on a filled
 * slot offers re-picking or deletion. initView must run before initData, because initLandView sets
 * the title button through mTitleView.
 */
package com.drarono.autoknow.tools.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.SectionCarParamAdapter;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.dao.CarParamAllHeaderDao;
import com.drarono.autoknow.dao.CompCarParamDao;
import com.drarono.autoknow.dao.SeriesDao;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.model.ComCarParamValueModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.parser.CarParamHeaderParser;
import com.drarono.autoknow.net.parser.CarParamValueParser;
import com.drarono.autoknow.question.CarTypeListActivity;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.ToolPreferenceUtils;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.ArrayList;

public class CompareCarFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener 
{	
	private static final String TAG = "ModelCompareActivity";
	/**
	 * Set in initData to the latest created instance, so it always refers to the most recent
	 * fragment rather than a particular one.
	 */
	public static CompareCarFragment activity;
	
    /**
     * Sent as the "cartype" extra so that CarTypeListActivity can tell which of the three slots it
     * is choosing a car for.
     */
    public static final int MODELCOMPARE_TYPE1 =301;
    public static final int MODELCOMPARE_TYPE2 =302;
    public static final int MODELCOMPARE_TYPE3 =303;
    
    /**
     * These static fields are shared by every instance. img1..img3 are only used as fallback
     * pictures when a slot's serial record is missing. url1..url3 are rebuilt from the car id on
     * each value download.
     */
    private static String img1;
    private static String url1;
    private static String img2;
    private static String url2;
    private static String img3;
    private static String url3; 
    private static String carName1;
    private static String carName2;
    private static String carName3;  
    private static String showName1;
    private static String showName2;
    private static String showName3;
    
    /**
     * Placeholder text shown in an empty slot. It is loaded from resources in initData.
     */
    private String addcar;
    /**
     * Long-press dialog items. Index 0 re-opens the picker for the slot and index 1 deletes the
     * slot's car, matching the cases in Dialog_01..Dialog_03.
     */
    private String[] strs = {"选车","删除"};
    private LinearLayout car1Layout;
    private LinearLayout car2Layout;
    private LinearLayout car3Layout;
    private ImageView car1Img;
    private ImageView car2Img;
    private ImageView car3Img;
    private TextView car1Txt1;
    private TextView car1Txt2;
    private TextView car2Txt1;
    private TextView car2Txt2;
    private TextView car3Txt1;
    private TextView car3Txt2;
    private PinnedHeaderListView lstView;
    private ImageView imgView;
    
    private TitleView mTitleView;
    
    /**
     * Request codes sent with startActivityForResult. onActivityResult uses them to decide which
     * carid field receives the picked id.
     */
    private static final int REQUESTCODE_CAR1 = 1;
    private static final int REQUESTCODE_CAR2 = 2;
    private static final int REQUESTCODE_CAR3 = 3; 
    private SeriesDao localSeriesDao;
    private ComCarParamValueModel paramValue1;
    private ComCarParamValueModel paramValue2;
    private ComCarParamValueModel paramValue3;
    /**
     * list holds the header rows just parsed from the network. mList holds the rows read back from
     * the database, and it is also passed to the value parser as the template the values are
     * matched against.
     */
    private ArrayList<CarParamModel> list;
    private ArrayList<CarParamModel> mList;
    private CarParamAllHeaderDao localDao;
    private String serialid1;
    private String serialid2;
    private String serialid3;
    private CarParamHeaderParser carParaHeaderParser;
    private CarParamValueParser carParaParser;
    /**
     * All three fields are obtained from CompCarParamDao.getInstance(). Each download method calls
     * setObject, then insertOrUpdate, then queryDB in that order on its own field.
     */
    private CompCarParamDao comCarParamDao1;
    private CompCarParamDao comCarParamDao2;
    private CompCarParamDao comCarParamDao3;
    /**
     * vList holds the raw values parsed for a slot. localList holds the values split from the
     * cached key and passed to the adapter: null means the slot has no car, and an empty list
     * means nothing was cached.
     */
    private ArrayList<String> vList1;
	private ArrayList<String> vList2;
	private ArrayList<String> vList3;
	private CarSummaryModel carSummary1;
	private CarSummaryModel carSummary2;
	private CarSummaryModel carSummary3;
	private BrandTypeDao mBrandTypeDao;
	
	
	private ArrayList<String> localList1;
	private ArrayList<String> localList2;
	private ArrayList<String> localList3;
	private int orientation;
	private ArrayList<String> mCarIdList;
	private String carid1;
	private String carid2;
	private String carid3;
	private SectionCarParamAdapter adapter;
	/**
	 * When true, the adapter runs in highlight-differences mode. The title's right button shows
	 * the cancel text while it is true and the differ text while it is false.
	 */
	private boolean mFlag = false;
	/**
	 * Toggled between 0 and 1 by the double-tap listener in setEventListener.
	 */
	private int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_model_compare, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void initView() {
		mTitleView = (TitleView) findViewById(R.id.title_layout);
		mTitleView.setTitleText("车型对比");
		mTitleView.setLayoutFlag(TitleView.TITLE|(TitleView.SEARC_VIEW ^ TitleView.SEARCH_NOMAL));
		// Each tap flips mFlag, swaps the button text and redraws the table. This relies on
		// adapter, which is only created in initData.
		mTitleView.setRightBtn(new OnClickCallBack()
		{
			@Override
			public void onClick()
			{
				if (!mFlag)
				{
					mFlag = true;
					mTitleView.setRightBtn(getResources().getString(R.string.model_compare_high_light_cancle));
					adapter.setFlag(mFlag);
					adapter.notifyDataSetChanged();
				} 
				else
				{
					mFlag = false;
					mTitleView.setRightBtn(getResources().getString(R.string.model_compare_high_light_differ));
					adapter.setFlag(mFlag);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCancel()
			{

			}
		});
	}

	@Override
	public void initData() {
		// Orientation is read here, before initLandView, because that method uses it to decide
		// whether the third slot is visible.
		this.orientation = this.getResources().getConfiguration().orientation;
		addcar = getResources().getString(R.string.model_compare_add_car);
		activity = CompareCarFragment.this;
		
		localSeriesDao = SeriesDao.getInstance() ;
		mBrandTypeDao = BrandTypeDao.getInstance();
		comCarParamDao1 = CompCarParamDao.getInstance();
		comCarParamDao2 = CompCarParamDao.getInstance();
		comCarParamDao3 = CompCarParamDao.getInstance();
		carParaHeaderParser = new CarParamHeaderParser();
		carParaParser = new CarParamValueParser();
		localDao = CarParamAllHeaderDao.getInstance();
		
		// initLandView finds views and calls mTitleView.setRightBtn, so mTitleView must already
		// have been set by initView.
		initLandView();
		// The adapter is only created here. It is attached to lstView later, in refreshHeaderView
		// and the refreshValuesNView methods.
		adapter = new SectionCarParamAdapter(ToolBox.getLayoutInflater());
		adapter.setFlag(mFlag);
	}
	/**
	 * Copies up to the first three ids into carid1..carid3 and ignores any later ones. A shorter
	 * list leaves the remaining slots with whatever they held before; for example, a one-element
	 * list changes only carid1. When a third id exists, a toast tells the user that three cars can
	 * be compared in landscape.
	 */
	private void initCarids() {
		if (mCarIdList != null) {
			for (int i=0; i<mCarIdList.size(); i++) {
				String carids = mCarIdList.get(i);
				Logger.v(TAG, "carid = " + carids);
			}
		}
		
		if (mCarIdList != null && mCarIdList.size()>0) {
			carid1 = mCarIdList.get(0);
		}
		if (mCarIdList != null && mCarIdList.size()>1) {
			carid2 = mCarIdList.get(1);
		}
		if (mCarIdList != null && mCarIdList.size()>2) {
			carid3 = mCarIdList.get(2);
			Toast.makeText(getApplicationContext(), "横屏可以对比3个车款", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initNetData() {
		
	}
	@Override
	public void setEventListener() {
		// On a double-tap event with count at 0, sets count to 1 and asks the host activity for no
		// title bar and full-screen flags. The next event only resets count to 0, and the window
		// flags stay as they are.
		new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTapEvent(final MotionEvent e) {
				
				if(count == 0){
					count = 1;
					Logger.v(TAG, "count = "+count);
					//只隐藏标题栏
					getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
					//隐藏状态栏
					getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}else{
					count = 0;
				}
				return super.onDoubleTapEvent(e);
			}

		});
	}
	
	
	/**
	 * Every call starts a new header task, which also reloads all three value columns. It is
	 * called from onResume and after each deletion.
	 */
	public void runTask()
    {
    	new downLoadHeaderAsync().execute("");
    }
	@Override
    public void onResume() 
	{
    	Logger.v(TAG, "onResume----------------");
    	// Slot headers are refreshed first from local data, so they update at once while the table
    	// loads in the background.
    	refreshView();
    	runTask();
    	
    	
    	super.onResume();
    }

	@Override
	public void onPause() 
	{							
		super.onPause();
	}
	
	/**
	 * doInBackground loads the header and then all three value lists in order, but only when the
	 * header is non-empty, because the value parser needs mList as its template. onPostExecute
	 * runs on the UI thread: it feeds the header to the adapter, binds the list and pushes the new
	 * value lists through refreshView.
	 */
	class downLoadHeaderAsync extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			downLoadHeader(); 
			if(mList!=null && mList.size() > 0){
				downLoadValues1();
				downLoadValues2();			
				downLoadValues3();
			}					
			return "";
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(mList!=null && mList.size() > 0)
			{
				adapter.addHeaderList(mList);
				refreshHeaderView();
				adapter.notifyDataSetChanged();
				refreshView();
				orientation = getApplicationContext().getResources().getConfiguration().orientation;
				// In portrait the list is shown only if slot 1 or slot 2 has a car. In landscape,
				// slot 3 also counts. For example, in portrait with only carid3 set, the list is
				// hidden.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) 
				{
					imgView.setVisibility(View.GONE);    
					if(TextUtils.isEmpty(carid1) && TextUtils.isEmpty(carid2))
					{
						lstView.setVisibility(View.GONE);
					}else{
						lstView.setVisibility(View.VISIBLE);
					}
				} 
				else if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
				{					
					imgView.setVisibility(View.GONE);
					if(TextUtils.isEmpty(carid1) && TextUtils.isEmpty(carid2) && TextUtils.isEmpty(carid3))
					{
						lstView.setVisibility(View.GONE);
					}else{
						lstView.setVisibility(View.VISIBLE);
					} 
				}
			}
			else //如果联网失败，则隐藏listView
			{
				Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				// In this branch orientation is the last value stored in the field and is not
				// re-read. Both orientations hide the list and the image.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) 
				{
					lstView.setVisibility(View.GONE);
					imgView.setVisibility(View.GONE);
				} 
				else if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
				{					
					lstView.setVisibility(View.GONE);
					imgView.setVisibility(View.GONE); 
				}
			}
		}
		
	} 
	
	/**
	 * Reloads only slot 1's values. It redraws when values came back and shows a failure toast
	 * when the list is null or empty. The tasks for slots 2 and 3 follow the same pattern.
	 */
	class downLoadValues1Async extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			downLoadValues1();
			return "";
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(localList1!=null && localList1.size() > 0)
			{
				refreshValues1View();
				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(getApplicationContext(), R.string.loading_net_fialed_txt, Toast.LENGTH_LONG).show();
			}
		}	
	} 
	
	class downLoadValues2Async extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			downLoadValues2();
			return "";
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(localList2!=null && localList2.size() > 0)
			{
				refreshValues2View();
				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(getApplicationContext(), R.string.loading_net_fialed_txt, Toast.LENGTH_LONG).show();
			}
		}	
	} 
	
	class downLoadValues3Async extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			downLoadValues3();
			return "";
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(localList3!=null && localList3.size() > 0)
			{
				refreshValues3View();
				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(getApplicationContext(), R.string.loading_net_fialed_txt, Toast.LENGTH_LONG).show();
			}
		}	
	} 
	/**
	 * Works through the slots in order. A filled slot queries its summary from BrandTypeDao,
	 * enables the next slot's layout and shows the serial picture and alias. An empty slot clears
	 * its picture and text and disables the later slots. So slot 2 can only be tapped once slot 1
	 * is filled, and slot 3 once slot 2 is filled. Each slot's current localList is also pushed to
	 * the adapter, which may still hold values from the previous download until the task finishes.
	 */
	public void refreshView()
	{
		if(!TextUtils.isEmpty(carid1))
		{
			car2Layout.setEnabled(true);
			carSummary1 = mBrandTypeDao.querySingle(carid1);
			serialid1 = carSummary1.getmSerierId() ;
			carName1 = carSummary1.getmCarName() ;
			
			// If no serial record is found, the static img fallback is shown and showName keeps
			// whatever value it last held.
			if(!TextUtils.isEmpty(serialid1)){
				SerialModel serial = localSeriesDao.querySingleSerial(serialid1);
				if(serial!=null){
					AutoImageLoader.getInstance().displayImage(serial.getPicture(), car1Img, AutoImageLoader.COMMON_IMAGE_OPTION);
					showName1 = serial.getAliasName() ;
				}else{
					AutoImageLoader.getInstance().displayImage(img1, car1Img, AutoImageLoader.COMMON_IMAGE_OPTION);
				}			
			}
			car1Txt1.setText(showName1); 
			car1Txt2.setText(carName1);
		}
		else
		{
			car1Img.setImageBitmap(null);
			car1Txt1.setText(addcar);
			car1Txt2.setText(null);
			car2Layout.setEnabled(false);
			car3Layout.setEnabled(false);
		}
		// Called for empty slots too, so the adapter receives localList1 even when a download has
		// set it to null.
		refreshValues1View();
		adapter.notifyDataSetChanged();
		if(!TextUtils.isEmpty(carid2))
		{
	        car3Layout.setEnabled(true);
	        carSummary2 = mBrandTypeDao.querySingle(carid2);
	        serialid2 = carSummary2.getmSerierId() ;
	        carName2 = carSummary2.getmCarName() ;
	        
	        if(!TextUtils.isEmpty(serialid2))
	        {
	        	SerialModel serial = localSeriesDao.querySingleSerial(serialid2);
	        	if(serial!=null){
	        		AutoImageLoader.getInstance().displayImage(serial.getPicture(), car2Img, AutoImageLoader.COMMON_IMAGE_OPTION);
	        		showName2 = serial.getAliasName() ;
	        	}else{
	        		AutoImageLoader.getInstance().displayImage(img2, car2Img, AutoImageLoader.COMMON_IMAGE_OPTION);
	        	}
	        }  
			car2Txt1.setText(showName2);
			car2Txt2.setText(carName2);
		}
		else
		{
			car2Img.setImageBitmap(null);
			car2Txt1.setText(addcar);
			car2Txt2.setText(null);
			car3Layout.setEnabled(false);
		}
		refreshValues2View();
		adapter.notifyDataSetChanged();
		if(!TextUtils.isEmpty(carid3))
		{
			carSummary3 = mBrandTypeDao.querySingle(carid3);
			serialid3 = carSummary3.getmSerierId() ;
			carName3 = carSummary3.getmCarName() ;
	        
	        if(!TextUtils.isEmpty(serialid3))
	        {
	        	Logger.v(TAG, "serialid3 = "+serialid3);
	        	
	        	SerialModel serial = localSeriesDao.querySingleSerial(serialid3);
	        	if(serial!=null){
	        		AutoImageLoader.getInstance().displayImage(serial.getPicture(), car3Img, AutoImageLoader.COMMON_IMAGE_OPTION);
	        		showName3 = serial.getAliasName() ;
	        	}else{
	        		AutoImageLoader.getInstance().displayImage(img3, car3Img, AutoImageLoader.COMMON_IMAGE_OPTION);
	        	}	
	        }
	        car3Txt1.setText(showName3);
	        car3Txt2.setText(carName3);
		}
		else
		{
			car3Img.setImageBitmap(null);
			car3Txt1.setText(addcar);
			car3Txt2.setText(null);
		}
		refreshValues3View();
		adapter.notifyDataSetChanged();
	}
	
	/** 该接口用于这一项数据的提供者需要将数据传递给此页面 */
	public void setCaridList(ArrayList<String> carIdList) {
		// Only stores the list and spreads it over the slots. The views change when refreshView
		// next runs, for example from onResume.
		mCarIdList = carIdList;
		initCarids();
	}
	/**
	 * Binds the views for slots 1 and 2, the list and the image, and registers this fragment for
	 * both clicks and long clicks. The title button text is restored from mFlag.
	 */
	private void initPortView() {
		if (!mFlag) {
			mTitleView.setRightBtn(this.getActivity().getResources().getString(R.string.model_compare_high_light_differ));
		} else {
			mTitleView.setRightBtn(getResources().getString(R.string.model_compare_high_light_cancle));
		}
		car1Layout = (LinearLayout) this.findViewById(R.id.car1);
		car1Layout.setOnClickListener(this);
		car1Layout.setOnLongClickListener(this);
		car2Layout = (LinearLayout) this.findViewById(R.id.car2);
		car2Layout.setOnClickListener(this);
		car2Layout.setOnLongClickListener(this);
		car1Img = (ImageView) this.findViewById(R.id.car1Img);
		car2Img = (ImageView) this.findViewById(R.id.car2Img);
		car1Txt1 = (TextView) this.findViewById(R.id.car1Txt1);
		car1Txt2 = (TextView) this.findViewById(R.id.car1Txt2);
		car2Txt1 = (TextView) this.findViewById(R.id.car2Txt1);
		car2Txt2 = (TextView) this.findViewById(R.id.car2Txt2);
		lstView = (PinnedHeaderListView) this.findViewById(R.id.listView);
		imgView = (ImageView) this.findViewById(R.id.imgView);
	}
	/**
	 * Binds slot 3 on top of the two-slot views. It is hidden in portrait and shown in landscape,
	 * based on the orientation read in initData.
	 */
	private void initLandView() {
		initPortView();
		
		car3Layout = (LinearLayout) this.findViewById(R.id.car3);
		car3Layout.setOnClickListener(this);
		car3Layout.setOnLongClickListener(this);
		if(orientation==Configuration.ORIENTATION_PORTRAIT)  
		{
			car3Layout.setVisibility(View.GONE);
		}
		else if(orientation==Configuration.ORIENTATION_LANDSCAPE) 
		{
			car3Layout.setVisibility(View.VISIBLE);
		}
		car3Img = (ImageView) this.findViewById(R.id.car3Img);
		car3Txt1 = (TextView) this.findViewById(R.id.car3Txt1);
		car3Txt2 = (TextView) this.findViewById(R.id.car3Txt2);
	}
	
	private void downLoadHeader() //按月判断是否需要从网络重新获取数据
	{
		String curMonth = DateTools.getMonth();
		String lastMonth = "";
		
		// lastMonth stays "" when nothing is cached. Because "" never equals a non-null current
		// month, an empty cache always triggers a fetch. If DateTools.getMonth returns null, the
		// cached rows are used as they are, and they may be empty.
		mList = localDao.query();
		if(mList!=null && mList.size() > 0 )				
		{
			lastMonth = mList.get(0).getUpdateTime();
			Logger.v(TAG, "lastMonth = "+lastMonth);			
		}
		else
		{
			Logger.v(TAG, "mList is null");
		}
		if(curMonth!= null )
		{
			// The cache is only considered fresh when the first row's update time equals the
			// current month string; otherwise the header is fetched again, stored and re-read.
			if(!curMonth.equals(lastMonth))					// 本月尚未更新，从网络获取数据
			{						
				list = carParaHeaderParser.parser("http://api.carparams.example/webapi/param.ashx?key=group");
				localDao.setList(list);
				localDao.insertOrUpdate();		
				mList = localDao.query();		//从数据库里得到数据
			}
		}
	}
	
	private void downLoadValues1() //按月判断是否需要从网络重新获取数据
	{
		// The URL is rebuilt even when carid1 is empty, but it is only used inside the branch that
		// checks the id.
		url1 = "http://api.carparams.example/webapi/param.ashx?carids=" + carid1;
		String curMonth = DateTools.getMonth();  
		String lastMonth = "";
		
		if(carid1!=null && !carid1.equals(""))
		{
			// A non-empty key on the cached row means this car was stored before. Its update time
			// then decides freshness, in the same way as for the header.
			paramValue1 = comCarParamDao1.queryDB(carid1);
			String mStr = paramValue1.getKey();
			Logger.v(TAG, "mStr = "+mStr);
			if(!TextUtils.isEmpty(mStr)) 
			{
				lastMonth = paramValue1.getUpdateTime();
			}
			Logger.v(TAG, "lastMonth = "+lastMonth);
			if(curMonth!=null)
			{
				if(!curMonth.equals(lastMonth)) 					// 本月尚未更新，从网络获取数据
				{							
					carParaParser.setUrl(url1);
					vList1 = carParaParser.parse2Object(mList);    
					String str = "";
					// The database is written only when parsing produced values. An empty or null
					// result keeps the earlier cached row, even if it is from an older month. Each
					// value is joined with " ;".
					if(vList1!=null && vList1.size() > 0 )	
					{							
						for (int i=0; i<vList1.size(); i++) 
						{
							str += vList1.get(i)+" ;";
						}								
						comCarParamDao1.setObject(str);
						comCarParamDao1.insertOrUpdate(carid1);
						paramValue1 = comCarParamDao1.queryDB(carid1);		//从数据库里得到数据
					}											
				}
			}
			mStr = paramValue1.getKey();
			ArrayList<String> list1 = new ArrayList<String>();
			if(!TextUtils.isEmpty(mStr)) 
			{
				// String.split drops trailing empty pieces but keeps spaces. For example, a key of
				// "x ;y ;" gives the two entries "x " and "y ".
				String[] a = mStr.split(";");
				Logger.v(TAG, "a.length = "+a.length);
				for(int i=0;i<a.length;i++)
				{
					list1.add(a[i]);
				}
			}				
			localList1 = list1;
		}
		else
		{
			// Null marks an empty slot. The values task for slot 1 treats null as a failure, and
			// refreshView still passes it to the adapter.
			localList1 = null;
		} 
	}
	
	/**
	 * Same monthly cache-or-fetch steps as downLoadValues1, applied to carid2 and written to
	 * localList2.
	 */
	private void downLoadValues2() //按月判断是否需要从网络重新获取数据
	{
		url2 = "http://api.carparams.example/webapi/param.ashx?carids=" + carid2;
		String curMonth = DateTools.getMonth();
		String lastMonth = "";
		
		if(carid2!=null && !carid2.equals(""))
		{
			paramValue2 = comCarParamDao2.queryDB(carid2);
			String mStr = paramValue2.getKey();
			if(!TextUtils.isEmpty(mStr)) 
			{
				lastMonth = paramValue2.getUpdateTime();
			}
			if(curMonth!=null) 
			{
				if(!curMonth.equals(lastMonth)) 					// 本月尚未更新，从网络获取数据
				{							
					carParaParser.setUrl(url2);
					vList2 = carParaParser.parse2Object(mList);		
					String str = "";	
					if(vList2!=null && vList2.size() > 0 ) 
					{							
						for (int i=0; i<vList2.size(); i++) 
						{
							str += vList2.get(i)+" ;";
						}
						comCarParamDao2.setObject(str);
						comCarParamDao2.insertOrUpdate(carid2);
						paramValue2 = comCarParamDao2.queryDB(carid2);		  //从数据库里得到数据
					}											
				}
			}			
			mStr = paramValue2.getKey();
			ArrayList<String> list2 = new ArrayList<String>();
			Logger.v(TAG, "mStr = "+mStr);
			if(!TextUtils.isEmpty(mStr)) 	
			{
				String[] a = mStr.split(";");
				Logger.v(TAG, "a.length = "+a.length);
				for(int i=0;i<a.length;i++)
				{
					list2.add(a[i]);
				}
			}	
			localList2 = list2;
		}
		else
		{
			localList2 = null;
		}		
	}
	
	/**
	 * Same monthly cache-or-fetch steps as downLoadValues1, applied to carid3 and written to
	 * localList3.
	 */
	private void downLoadValues3() //按月判断是否需要从网络重新获取数据
	{
		url3 = "http://api.carparams.example/webapi/param.ashx?carids=" + carid3;
		String curMonth = DateTools.getMonth();
		String lastMonth = "";
		
		if(carid3!=null && !carid3.equals(""))
		{
			paramValue3 = comCarParamDao3.queryDB(carid3);
			String mStr = paramValue3.getKey();
			if(!TextUtils.isEmpty(mStr)) 
			{
				lastMonth = paramValue3.getUpdateTime();
			}
			if(curMonth!=null)
			{
				if(!curMonth.equals(lastMonth)) 					// 本月尚未更新，从网络获取数据
				{							
					carParaParser.setUrl(url3);
					vList3 = carParaParser.parse2Object(mList); 		
					String str = "";	
					
					if(vList3!=null && vList3.size() > 0)
					{							
						for (int i=0; i<vList3.size(); i++) 
						{
							str += vList3.get(i)+" ;";
						}
						comCarParamDao3.setObject(str);
						comCarParamDao3.insertOrUpdate(carid3);
						paramValue3 = comCarParamDao3.queryDB(carid3);	  //从数据库里得到数据
					}
				}
			}
			
			mStr = paramValue3.getKey();
			Logger.v(TAG, "mStr = "+mStr);
			ArrayList<String> list3 = new ArrayList<String>();
			if(!TextUtils.isEmpty(mStr)) 
			{
				String[] a = mStr.split(";");
				Logger.v(TAG, "a.length = "+a.length);
				for(int i=0;i<a.length;i++)
				{
					list3.add(a[i]);
				}
			}
			localList3 = list3;
		}
		else
		{
			localList3 = null;
		}
	}
	/**
	 * Attaches the adapter and also registers it as the scroll listener, so it can move the
	 * inflated pinned section title while the list scrolls.
	 */
	private void refreshHeaderView()
	{
		lstView.setAdapter(adapter);
		lstView.setOnScrollListener(adapter);
		lstView.setPinnedHeaderView(ToolBox.getLayoutInflater().inflate(R.layout.adapter_section_carpara_title, lstView, false));
		adapter.notifyDataSetChanged();
	}
	/**
	 * Hands the values to the adapter and attaches the adapter to the list again. Each
	 * refreshValuesNView call re-binds the list in the same way.
	 */
	private void refreshValues1View()
	{
		adapter.addValues1List(localList1);
		lstView.setAdapter(adapter);
	}	
	
	private void refreshValues2View()
	{
		adapter.addValues2List(localList2);
		lstView.setAdapter(adapter);
	}
	
	private void refreshValues3View()
	{	
		adapter.addValues3List(localList3);
		lstView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Orientation is read again here, so the picker receives the current orientation rather
		// than the one stored at startup.
		orientation = this.getResources().getConfiguration().orientation;
		Intent intent=null;
		// Each slot opens the picker with its slot type and current id. The chosen car comes back
		// through onActivityResult under the matching request code.
		switch(id)
		{
			case R.id.car1:
				intent = new Intent(getActivity(), CarTypeListActivity.class);
				intent.putExtra("cartype", MODELCOMPARE_TYPE1);
				intent.putExtra("orientation", orientation);
				intent.putExtra("carid", carid1);
				startActivityForResult(intent, REQUESTCODE_CAR1);
				adapter.setFlag(mFlag);
				break;
			case R.id.car2:
				intent = new Intent(getActivity(), CarTypeListActivity.class);
				intent.putExtra("cartype", MODELCOMPARE_TYPE2);
				intent.putExtra("orientation", orientation);
				intent.putExtra("carid", carid2);
				startActivityForResult(intent, REQUESTCODE_CAR2);
				adapter.setFlag(mFlag);
				break;
			case R.id.car3:
				intent = new Intent(getActivity(), CarTypeListActivity.class);
				intent.putExtra("cartype", MODELCOMPARE_TYPE3);
				intent.putExtra("orientation", orientation);
				intent.putExtra("carid", carid3);
				startActivityForResult(intent, REQUESTCODE_CAR3);
				adapter.setFlag(mFlag);
				break;
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.v(TAG, "onConfigurationChanged--------------------");
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)  
		{
			imgView.setVisibility(View.GONE);
			Logger.v(TAG, "orientation portrait");
			car3Layout.setVisibility(View.GONE);
			if(TextUtils.isEmpty(carid1) && TextUtils.isEmpty(carid2))
			{
				lstView.setVisibility(View.GONE);
			}else{
				lstView.setVisibility(View.VISIBLE);
			}
			
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			imgView.setVisibility(View.GONE);
			Logger.v(TAG, "orientation landscape");
			car3Layout.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(carid1) && TextUtils.isEmpty(carid2) && TextUtils.isEmpty(carid3))
			{
				lstView.setVisibility(View.GONE);
			}else{
				lstView.setVisibility(View.VISIBLE);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onLongClick(View view) {
		int id = view.getId();
		switch(id)
		{
			case R.id.car1:
				Logger.v(TAG, "carid1 = "+carid1);
				if (!TextUtils.isEmpty(carid1)){
					Dialog_01().show();
				}
				break;
			case R.id.car2:
				Logger.v(TAG, "carid2 = "+carid2);
				if (!TextUtils.isEmpty(carid2)){
					Dialog_02().show();
				}
				break;
			case R.id.car3:
				Logger.v(TAG, "carid3 = "+carid3);
				if (!TextUtils.isEmpty(carid3)){
					Dialog_03().show();
				}
				break;
		}
		return true;
	}

	/**
	 * The title comes from the car name stored in preferences for slot 1, with null as the
	 * default.
	 */
	public AlertDialog Dialog_01() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ToolPreferenceUtils.getCompareCarname1(null));
		builder.setItems(strs, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int item) {
				Intent intent = null;
				switch (item) 
				{
					case 0:						
						intent = new Intent(getActivity(), CarTypeListActivity.class);
						intent.putExtra("cartype", MODELCOMPARE_TYPE1);
						intent.putExtra("orientation", "orientation");
						intent.putExtra("carid", carid1);
						startActivityForResult(intent, REQUESTCODE_CAR1);
						adapter.setFlag(mFlag);
						break;
	
					// Deletion calls unSeletedCompare on the removed id and moves later cars
					// forward. For ids A, B and C, deleting slot 1 leaves B, C and an empty slot;
					// for A, B and an empty slot, it leaves B and two empty slots. The views and
					// the table are then reloaded.
					case 1:
						if (!TextUtils.isEmpty(carid1)) {
							adapter.notifyDataSetChanged();
							mBrandTypeDao.unSeletedCompare(carid1);
							carid1 = "";
							
						}
						if (!TextUtils.isEmpty(carid2)) {
							carid1 = carid2;
							carid2="";
						}
						if (!TextUtils.isEmpty(carid3)) {
							carid2 =carid3;
							carid3="";
						}
						
						refreshView();
						runTask();
						break;
	
				}
			}
		});
		return builder.create();
	}

	public AlertDialog Dialog_02() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ToolPreferenceUtils.getCompareCarname2(null));
		builder.setItems(strs, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int item) {
				Intent intent = null;
				switch (item) 
				{
					case 0:						
						intent = new Intent(getActivity(), CarTypeListActivity.class);
						intent.putExtra("cartype", MODELCOMPARE_TYPE2);
						intent.putExtra("orientation", "orientation");
						intent.putExtra("carid", carid2);
						startActivityForResult(intent, REQUESTCODE_CAR2);
						adapter.setFlag(mFlag);
						break;
	
					// For ids A, B and C, deleting slot 2 leaves A, C and an empty slot. Slot 1 is
					// never touched.
					case 1:
						if (!TextUtils.isEmpty(carid2)) {
							mBrandTypeDao.unSeletedCompare(carid2);
							carid2 = "";
						}
						if (!TextUtils.isEmpty(carid3)) {
							carid2 =carid3;
							carid3="";
						}
						refreshView();
						runTask();
						break;
				}
			}
		});
		return builder.create();
	}

	public AlertDialog Dialog_03() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(ToolPreferenceUtils.getCompareCarname3(null));
		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				Intent intent = null;
				switch (item) {
					case 0:						
						intent = new Intent(getActivity(), CarTypeListActivity.class);
						intent.putExtra("cartype", MODELCOMPARE_TYPE3);
						intent.putExtra("orientation", "orientation");
						intent.putExtra("carid", carid3);
						startActivityForResult(intent, REQUESTCODE_CAR3);
						adapter.setFlag(mFlag);
						break;
	
					// The last slot has nothing after it, so deletion only clears carid3.
					case 1:
						if (!TextUtils.isEmpty(carid3)) {
							mBrandTypeDao.unSeletedCompare(carid3);
							carid3 = "";
						}
						refreshView();
						runTask();
						break;
				}
			}
		});
		return builder.create();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(TAG, "onActivityResult");
		Logger.v(TAG, "requestCode = "+requestCode);
		
		// Without an intent, the id is read from the slot's preference entry. A non-empty id is
		// adopted, and the entry is then cleared with empty strings so that a later empty result
		// does not pick up the same id again.
		if(data==null){
			String carid;
			switch(requestCode)
			{
				case REQUESTCODE_CAR1:
					carid = ToolPreferenceUtils.getCompareCarid1("");	
					if(!"".equals(carid)){
						carid1 = carid;
						ToolPreferenceUtils.saveCompareCar1("", "", "", "", "");
					}
					break;
				case REQUESTCODE_CAR2:
					carid = ToolPreferenceUtils.getCompareCarid2("");	
					if(!"".equals(carid)){
						carid2 = carid;
						ToolPreferenceUtils.saveCompareCar2("", "", "", "", "");
					}
					break;
				case REQUESTCODE_CAR3:
					carid = ToolPreferenceUtils.getCompareCarid3("");	
					if(!"".equals(carid)){
						carid3 = carid;
						ToolPreferenceUtils.saveCompareCar3("", "", "", "", "");
					}
					break;
			}
		}else{
			switch(requestCode)
			{
				case REQUESTCODE_CAR1:
					carid1 = data.getStringExtra("carid");	
					break;
				case REQUESTCODE_CAR2:
					carid2 = data.getStringExtra("carid");	
					break;
				case REQUESTCODE_CAR3:
					carid3 = data.getStringExtra("carid");	
					break;
			}
		}

		
		super.onActivityResult(requestCode, resultCode, data);
	}

}
