/*
 * Shows the car models (车款) of one car series in a list with a header strip of year buttons. It
 * also either opens a model's dealer page or hands the chosen model back to a compare or
 * calculator screen. One of the serial-id overloads of setDataToParmar must run before the view is
 * built and bound, because it fills mSerialId, mType, mYearBtnList and the local list from
 * BrandTypeDao. onActivityCreated uses DateTools to judge the local list stale or not, then binds
 * either a network result from AutoController.getCars or the local list. Binding groups models by
 * year and keeps the newest year in mList, which the adapter shows and the year buttons refill in
 * place. Item clicks index mList; mIsReturn decides between opening CarDealerActivity and the
 * compare/calculator handlers that finish the activity.
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.CarDealerActivity;
import com.drarono.autoknow.askandquestion.adapter.SectionCarTypeAdapter;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;
import com.drarono.autoknow.utils.preferencetool.ToolPreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 功能说明:对于车款的详细信息包含了车款的报价图片等等信息
 */
public class PriceOrParameterFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Series id used for the local query, the network request, the adapter and the dealer-page
	 * extras.
	 */
	private String mSerialId;//车型的id
	private TextView mResultTxt;
	/**
	 * Type 3 gives the price-range header; the value also goes to the adapter and to the dealer
	 * intent.
	 */
	private int		  mType;
	private String mParmaterStr;
	private TextView mEmptyView;
	private HorizontalScrollView mHs_year;
	private String mStr;//显示的字符串
	/**
	 * Filled synchronously by the serial-id overloads of setDataToParmar and tested for staleness
	 * in onActivityCreated.
	 */
	private ArrayList<CarSummaryModel>  mLocalList;//本地数据源
	private ListView  mListView;
	private LinearLayout mCaryearLayout;
	private BrandTypeDao mBrandTypeDao;//数据库类
	private SectionCarTypeAdapter mTypeAdapter;//车类型
	/**
	 * The list instance the adapter shows; year clicks clear and refill it rather than replace it,
	 * and onItemClick reads it at position-1.
	 */
	private ArrayList<CarSummaryModel>  mList;
	/**
	 * Created by the serial-id setters; updateUI appends one button per year, so a setter must run
	 * before data is bound.
	 */
	private ArrayList<Button>			mYearBtnList;//年款的集合
	/**
	 * Set by getYearList to the first year after the descending sort; getYearCar keeps only models
	 * of this year.
	 */
	private String mYear="";//车款的年份
	private static final int NO_TITLE=1;
	private static final int HAS_TITLE=2;
	/**
	 * The five-argument setter sets HAS_TITLE and the two-argument setter sets NO_TITLE;
	 * onActivityCreated reads it.
	 */
	private int mViewStyle = HAS_TITLE;
	private String mMaxPrice;
	private String mSeriesName;
	private String mMinPrice;
	private String TAG="PriceOrParameterFragment";
	private View mLoadingView;//加载的videw
	/**
	 * While true, the next item click goes to the compare or calculator handler instead of the
	 * dealer page.
	 */
	private boolean mIsReturn=false;//确定标识来自
	/**
	 * 车款的依据对比
	 */
	private int mCartype;
	/**
	 * Id of the car previously in the compare slot; handCompareCar unselects it when a new car
	 * takes the slot.
	 */
	private String mCarid;
	private String mTitleTxt;
	private View mHeaderView;
	/**
	 * Only the value "questprice" makes an item click send the Umeng event.
	 */
	private String mSeriesQuestSign;//友盟统计的相关

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Only inflates; the views inside are looked up in initView.
		return inflater.inflate(R.layout.view_quest_price, container,false);
	}

	/**
	 * The price_txt view inside the list header, found in initView.
	 */
	private View mTitleView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Header text and title visibility depend on which setter ran; mTitleView must already be
		// set by initView.
		super.onActivityCreated(savedInstanceState);
		//车款的title使用头布局，这样隐藏起来的话不会影响其他结构都是功能
		//使用头布局
		if(mViewStyle==HAS_TITLE)
		{
			mTitleView.setVisibility(View.VISIBLE);
			initHeaderView();
		}else{
			mTitleView.setVisibility(View.GONE);
		}
		// The staleness check picks the source: a stale local list triggers a network load,
		// otherwise the local list is bound at once.
		boolean isDeprecated=DateTools.isListDepreCatedToDay(mLocalList);
		 handCarTypeData( isDeprecated);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// On each resume the adapter refreshes its compare-car state and redraws; this is skipped
		// while the adapter is not yet built.
		if(mTypeAdapter!=null)
		{
			mTypeAdapter.refreshCompareCars();
			mTypeAdapter.notifyDataSetChanged();
		}		
	}
	
	@Override
	public void initView()
	{
		// Inflated with no parent because it becomes a ListView header holding the year strip,
		// result text and title.
		mHeaderView = ToolBox.getLayoutInflater().inflate(R.layout.component_cartype, null);
		mCaryearLayout = (LinearLayout) mHeaderView.findViewById(R.id.cartype_year);
		mResultTxt = (TextView) mHeaderView.findViewById(R.id.search_result_txt);
		mHs_year = (HorizontalScrollView) mHeaderView.findViewById(R.id.hs_year);
		mTitleView = (View) mHeaderView.findViewById(R.id.price_txt);
		mEmptyView=(TextView)findViewById(R.id.list_empty);
		mLoadingView=findViewById(R.id.search_result_loading);
		mListView=(ListView)findViewById(android.R.id.list);//获取数据的
		//获取车型
		mTypeAdapter=new SectionCarTypeAdapter(ToolBox.getLayoutInflater(),getActivity(),mSerialId,mType);	
		// Honors a setShowBottomBar(false) call made before the adapter existed.
		if(!showBottomBar){
			mTypeAdapter.setShowBottomBar(false);
		}
		// Added before setAdapter; the header takes position 0, so every item position is one past
		// its index in mList.
		mListView.addHeaderView(mHeaderView);
		//添加条目的点击事件
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mTypeAdapter);//添加车型的适配器
		if(mViewStyle==HAS_TITLE){
			mTitleView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void initData()
	{
		
	}

	@Override
	public void initNetData()
	{
		
	}

	@Override
	public void setEventListener()
	{
		// Tapping the empty view opens the question page; a user who is not logged in goes through
		// UserFragmentActivity first with request code 1.
		mEmptyView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent1 = new Intent(getActivity(),QuestFragmentActivity.class);// 跳转提问页面
	            intent1.putExtra("isfrom", 0);
	            if (!ToolBox.isLogin())
	            {
	            UserFragmentActivity.open(getActivity(), intent1, 1);
	            } else
	            {
	            startActivity(intent1);
	            }
			}
		});
	}
	
	public void setEmptyVisable(boolean isShow)
	{
		mEmptyView.setVisibility(View.GONE);
	}
	
	
	
	
	private void initHeaderView()
	{
		// Type 3 shows a price range; e.g. min "12.5" and max "20" become "12.50-20.00万元" in red.
		// "#.00" drops a leading zero, so 0.5 gives ".50".
		if(mType==3)
		{
			DecimalFormat df = new DecimalFormat("#.00");
			// Empty prices or the literal text "null" show the no-quote message, so
			// Double.parseDouble only sees other strings.
			if(TextUtils.isEmpty(mMinPrice)||TextUtils.isEmpty(mMaxPrice)||TextUtils.equals("null", mMaxPrice)||TextUtils.equals("null", mMinPrice))
			{
				mResultTxt.setText((mSeriesName+"暂无报价"));
			}else{
				String minPrice =  df.format(Double.parseDouble(mMinPrice));
				String maxPrice = df.format(Double.parseDouble(mMaxPrice));
				String str = minPrice + "-" + maxPrice + "万元";//最高价格和最低价格
				mStr = mSeriesName + "售价在<font color='#a40000'>" + str + " </font>之间,详细报价请选择车款查看";
				mResultTxt.setText(Html.fromHtml(mStr));
			}
			
			
		}else{
			// Other types show the configuration sentence built by the five-argument setter.
			mResultTxt.setText(mParmaterStr);
		}
	}
	
	/**
	 * 功能说明:设置需要显示的数据
	 * @param type
	 * @param serialid
	 */
	public void setDataToParmar(String seriesName,String serialid,int type,String maxprice,String minPrice)
	{
		mSeriesName=seriesName;
		mSerialId=serialid;
		mType=type;
		mMaxPrice=maxprice;
		mMinPrice=minPrice;
		mParmaterStr=mSeriesName + "的详细配置如下,请点击想要查看的车款";
		mYearBtnList=new ArrayList<Button>();
		// The database query runs here, on the calling thread, at setup time rather than at bind
		// time.
		mLocalList=BrandTypeDao.getInstance().queryData(mSerialId);
		mViewStyle=HAS_TITLE;
	}
	
	/**
	 * 功能说明:设置我们要显示的数据
	 * @param serialid
	 * @param type
	 */
	public void setDataToParmar(String serialid, int type)
	{
		mSerialId=serialid;
		mType=type;
		mYearBtnList=new ArrayList<Button>();
		mLocalList=BrandTypeDao.getInstance().queryData(mSerialId);
		// No title; initHeaderView is never called, so mParmaterStr and the price fields are not
		// needed.
		mViewStyle=NO_TITLE;
	}
	
	public void setUmengSign(String msign){
		mSeriesQuestSign=msign;
	}
	
	/**
	 * 功能说明:设置需要显示的数据
	 * @param type
	 * @param title
	 * @param carid
	 */
	public void setDataToParmar(int type, String title, String carid)
	{
		// Records only the return-mode context, not a series or list, so a serial-id setter is
		// still needed to load models.
		mCartype=type;
		mTitleTxt=title;
		mCarid=carid;
	}
	
	
	
	/**
	 * 	车款数据处理:数据过期则请求网络，否则使用本地数据
	 */
	private void handCarTypeData(boolean isDeprecated)
	{
		if(isDeprecated)
		{
			 // The loading view stays visible until ListDataCallBack hides it.
			 AutoController.getCars(this, new ListDataCallBack(), mSerialId);
		}else{
			mLoadingView.setVisibility(View.GONE);
			// Type 0 marks local data, so an empty local list does not show the empty view.
			setDataToView(mLocalList,0);
		}
		
	}
	
	/**
	 * 功能说明:数据与view绑定在一起
	 * @param mListData 
	 * @param type 传递的是0的话说明是非网络数据，为3的话就是网络数据
	 */
	private void setDataToView(ArrayList<CarSummaryModel> mListData,int type)
	{
		// With no models the year strip hides; only a network result (type 3) also shows the empty
		// view that leads to asking a question.
		if(ToolBox.isEmpty(mListData))
		{
			mHs_year.setVisibility(View.GONE);
			if(type==3)//网络请求的数据
			{
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}else{
			mHs_year.setVisibility(View.VISIBLE);
			//需要更新view
			ArrayList<String> mYearList=getYearList(mListData);//获取年份的数据
			for(int i=0;i<mYearList.size();i++)
			{
				Logger.v(TAG, ""+mYearList.get(i));
			}
			// The first list shown holds only models of the newest year, matching the first button
			// that updateUI highlights.
			mList=getYearCar(mListData);
			updateUI(mYearList,mListData);
			if(mListData!=null && mListData.size() > 0)
			{
				mTypeAdapter.setList(mList);//添加车型的适配器
				mTypeAdapter.notifyDataSetChanged();
			}else{
				mHs_year.setVisibility(View.GONE);
				mList.addAll(mLocalList);
				mTypeAdapter.setList(mList);//添加车型的适配器
				mTypeAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	/**
	 * 功能说明:为每个年款生成按钮，点击后按年款筛选车款
	 * @param mArrayList
	 */
	private void updateUI(ArrayList<String> yearList,final ArrayList<CarSummaryModel> mArrayList)
	{
		// One button per distinct year in sorted order; e.g. ["2015","2014","0"] gives "2015款",
		// "2014款" and "未知年款", with the first highlighted.
		int length=yearList.size();
		for(int i=0;i<length;i++)
		{
			Button button = new Button(getActivity());
			mYearBtnList.add(button);
			final String year=yearList.get(i);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            button.setLayoutParams(p);
            button.setPadding(0, 0, 0, 0);
            if(TextUtils.equals("0", yearList.get(i))){
                button.setText("未知年款");
            }else{
                button.setText(yearList.get(i)+"款");
            }
            if (i == 0)
            {
                button.setBackgroundResource(R.drawable.carpage_yearbutton_clicked);
                ColorStateList csl = getActivity().getResources().getColorStateList(R.color.white);
                button.setTextColor(csl);
            } else
            {
                button.setBackgroundResource(R.drawable.carpage_yearbutton_clicked_2);
                ColorStateList csl = getActivity().getResources().getColorStateList(R.color.black);
                button.setTextColor(csl);
            }
			final int num=i;
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					 // Restyles the buttons, then refills the shared mList from the full list
					 // passed in with models whose year equals this button's year, and redraws.
					 changeButtonBg(num);
					 mList.clear();
					 int size = mArrayList.size();
		                for (int i = 0; i < size; i++)
		                {
		                    	CarSummaryModel carType = mArrayList.get(i);
		                    	if (TextUtils.equals(year, carType.getmCarTypeYear()))
			                    {
		                    		mList.add(carType);
			                    }
		                        
	                   }
		                mTypeAdapter.setList(mList);
		                mTypeAdapter.notifyDataSetChanged();
				}
			});
           ImageView imageView = new ImageView(getActivity());
           imageView.setImageResource(R.drawable.carpage_yearbutton_line);
           mCaryearLayout.addView(button);
		}
		
	}
	
	
	/**
	 * 功能说明:通过年款对车进行分类
	 * @param mDataType
	 * @return 车款集合
	 */
	private ArrayList<CarSummaryModel> getYearCar(ArrayList<CarSummaryModel> mDataType)
	{
		// An empty mYear, meaning no model had a year, yields an empty list.
		ArrayList<CarSummaryModel> list=new ArrayList<CarSummaryModel>();
		if (!TextUtils.isEmpty(mYear))
		{
			int size = mDataType.size();
			for (int i = 0; i < size; i++)
			{
				CarSummaryModel carType = mDataType.get(i);
				if (TextUtils.equals(mYear, carType.getmCarTypeYear()))
				{
					list.add(carType);
				}
			}
		}
		return list;
	}
	
	private ArrayList<String> getYearList(ArrayList<CarSummaryModel> mData)
	{
		ArrayList<String> yearList=new ArrayList<String>();
		int length=mData.size();
		for(int i=0;i<length;i++)
		{
			CarSummaryModel carType = mData.get(i);
			// Keeps each non-empty year once; contains scans the list, so the cost grows with
			// models times distinct years.
			if (!yearList.contains(carType.getmCarTypeYear())&&!TextUtils.isEmpty(carType.getmCarTypeYear()))
			{
				yearList.add(carType.getmCarTypeYear());
			}
		}
		ComparatorYear comparator = new ComparatorYear();
		// Descending string order; four-digit years order like numbers and "0" sorts after them.
		Collections.sort(yearList, comparator);
		if(!ToolBox.isEmpty(yearList))
		{
			// Side effect: the first year after sorting becomes mYear.
			mYear = yearList.get(0);
		}
		return yearList;
		
	}
	
	/**
	 * Highlights button num with the clicked background and white text and resets the others to
	 * the plain background and black text.
	 */
	public void changeButtonBg(int num)
	{
		if(mYearBtnList!=null)
		{
			for(int i=0;i<mYearBtnList.size();i++)
			{
				Button button=mYearBtnList.get(i);
				if(i==num)
				{
					button.setBackgroundResource(R.drawable.carpage_yearbutton_clicked);
					ColorStateList csl = getActivity().getResources().getColorStateList(R.color.white);
	                button.setTextColor(csl);
				}else{
					button.setBackgroundResource(R.drawable.carpage_yearbutton_clicked_2);
					ColorStateList csl = getActivity().getResources().getColorStateList(R.color.black);
	                button.setTextColor(csl);
				}
			}
		}
	}
	
	
	
	/**
	 * 功能说明:数据请求回调
	 */
	class ListDataCallBack extends DefaultHttpCallback<ArrayList<CarSummaryModel>>
	{

		@Override
		public void onReceive(ArrayList<CarSummaryModel> result, int state)
		{
			// Type 3 marks network data, so an empty result shows the empty view.
			mLoadingView.setVisibility(View.GONE);
			setDataToView(result,3);//设置数据
		}
		
	}
	
	/**
	 * Reversed compareTo gives descending order; it casts both arguments to String, so it suits
	 * only lists of strings.
	 */
	public class ComparatorYear implements Comparator<Object>
    {

        @Override
        public int compare(Object object1, Object object2)
        {
            String s1 = (String) object1;
            String s2 = (String) object2;
            return s2.compareTo(s1);
        }

    }
	
	/**
	 * 功能说明:比对车型 返回值 是否有要显示提示信息的
	 * @param mCarSummary
	 */
	private boolean handCompareCar(int type,CarSummaryModel mCarSummary)
	{
		// A model may be compared only if it has a minimum price and its sale state is "在销";
		// otherwise a toast shows and true is returned, so onItemClick keeps return mode.
		boolean isReturn=false;//如果是返回true那么就进行提示
		//判断能否添加进去
		if(!TextUtils.isEmpty(mCarSummary.getmMinPrice())//报价
				&&TextUtils.equals("在销", mCarSummary.getmCarSaleState()))//销售状态
		{
			switch(type)
			{
				// Type 300 only adds the model to the compare set.
				case 300:
					mBrandTypeDao.addCompare(mCarSummary.getmCarID());//添加对比
					break;
				case 301:
					// Types 301–303 save the model into compare slot 1, 2 or 3, select it,
					// unselect mCarid and return its id as the activity result.
					ToolPreferenceUtils.saveCompareCar1(mCarSummary.getmSerierId(), mCarSummary.getmCarID(),
							mCarSummary.getmCarImage(), mTitleTxt, mCarSummary.getmCarName());
	                mBrandTypeDao.addCompare(mCarSummary.getmCarID());
	                mBrandTypeDao.seletedCompare(mCarSummary.getmCarID());
	                mBrandTypeDao.unSeletedCompare(mCarid);
	                Intent intent1 = new Intent();
	                intent1.putExtra("carid", mCarSummary.getmCarID());
	                getActivity().setResult(Activity.RESULT_OK, intent1);
	                break;
				case 302:
					ToolPreferenceUtils.saveCompareCar2(mCarSummary.getmSerierId(), mCarSummary.getmCarID(),
							mCarSummary.getmCarImage(), mTitleTxt, mCarSummary.getmCarName());
	                mBrandTypeDao.addCompare(mCarSummary.getmCarID());
	                mBrandTypeDao.seletedCompare(mCarSummary.getmCarID());
	                mBrandTypeDao.unSeletedCompare(mCarid);
	                Intent intent2 = new Intent();
	                intent2.putExtra("carid", mCarSummary.getmCarID());
	                getActivity().setResult(Activity.RESULT_OK, intent2);
	                break;
				case 303:
					 ToolPreferenceUtils.saveCompareCar3(mCarSummary.getmSerierId(),mCarSummary.getmCarID(),
				            		mCarSummary.getmCarImage(), mTitleTxt,mCarSummary.getmCarName());
					mBrandTypeDao.addCompare(mCarSummary.getmCarID());
					mBrandTypeDao.seletedCompare(mCarSummary.getmCarID());
	                mBrandTypeDao.unSeletedCompare(mCarid);
	                Intent intent3 = new Intent();
	                intent3.putExtra("carid", mCarSummary.getmCarID());
	                getActivity().setResult(Activity.RESULT_OK, intent3);
					break;
			}
			// Every accepted model ends the activity, whatever the type.
			getActivity().finish();
		}else{
			Toast.makeText(getApplicationContext(), "对不起，该车款非在销或是暂无报价，无法进行车型比对！", Toast.LENGTH_LONG).show();
			isReturn=true;
		}
		return isReturn;
	}
	
	
	private boolean handCarCulator(int type,CarSummaryModel mCarSummary)
	{
		boolean isReturn = false;
		switch(type)
		{
		case 100:
			int num=0;
			// Type 100 turns the reference price into yuan; e.g. "15.5万" becomes 15.5 and then
			// 155000, and "无" leaves num at 0.
			if(!TextUtils.equals("无", mCarSummary.getmCarReferPrice()))
			{
				String str= mCarSummary.getmCarReferPrice();
				if(mCarSummary.getmCarReferPrice().contains(","))
				{
					str=str.replace(",", "");
				}
				// After the commas and "万" are removed, a string that is still not a number makes
				// Float.valueOf throw NumberFormatException.
				Float f = Float.valueOf(str.replace("万", ""));
				num=(int)(10000*f);
			}
			// A zero price asks the user to choose again and returns true, so the activity stays
			// open.
			if(num==0){
				isReturn=true;
				Toast.makeText(getApplicationContext(), "该车暂无厂商指导价，请重新选车", Toast.LENGTH_LONG).show();
			}else{
				isReturn=false;
				Logger.v(TAG, ""+mTitleTxt);
		        // Stores the series, the price in yuan, the image and a name of the form title
		        // plus car name for the calculator.
		        PreferenceTool.put("carcaculator_serialid", mSerialId);
		        PreferenceTool.put("spcarcaulatorreferprice", num);
		        PreferenceTool.put("carcaculator_img", mCarSummary.getmCarImage());
		        PreferenceTool.put("spcarcaulatorrecarname", mTitleTxt + " " + mCarSummary.getmCarName());
			}
			break;
		default:
			
		}
		// The commit runs for every type; the finish is skipped when the toast asks to choose again.
		PreferenceTool.commit();
		// Any type other than 100 saves nothing and still finishes the activity.
		if(!isReturn)
		{
			getActivity().finish();
		}
		return isReturn;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
	{
		int newposition = position;
		//position为0的是头布局，不对应车款
		if(newposition < 1)
		{
			return;
		}
        // Position minus one gives the model's index in the current year-filtered mList.
        CarSummaryModel brandCarType = mList.get(newposition-1);	
       if(brandCarType!=null)
       {
    	   if(mIsReturn)
    	   {
    		   //说明是从对比或是计算器跳转过来
    		   mIsReturn=false;
    		   // Types 300–303 are compare slots; any other mCartype, such as 100, goes to the
    		   // calculator.
    		   if(mCartype==301||mCartype==302||
    				   mCartype==303||mCartype==300)
    		   {
    			   // handCompareCar uses mBrandTypeDao, and this is the only place that assigns
    			   // it.
    			   mBrandTypeDao = BrandTypeDao.getInstance();
    			   mIsReturn=handCompareCar(mCartype, brandCarType);
    		   }else{
    			   mIsReturn=handCarCulator(mCartype, brandCarType);
    		   }
    	   }else{
    		   if(TextUtils.equals(mSeriesQuestSign,"questprice"))//跳转到车款的页面
		       {
		    	   MobclickAgent.onEvent(getActivity(), "car_price_model");
		       }
    		   // Passes the model's id, image, prices, names and the series id to the dealer page.
    		   Intent intent = new Intent(getActivity(), CarDealerActivity.class);
   			   intent.putExtra("carid", brandCarType.getmCarID());
   			   intent.putExtra("img", brandCarType.getmCarImage());
               intent.putExtra("referprice", brandCarType.getmCarReferPrice());
               intent.putExtra("type", mType);
               intent.putExtra("rang", brandCarType.getmAveragePrice());
               intent.putExtra("carname", brandCarType.getmCarName());
               intent.putExtra("name", brandCarType.getmSeriesName());
               intent.putExtra("title", brandCarType.getmSeriesName());
               intent.putExtra("serialid", mSerialId);
               startActivity(intent);
    	   }       	
       }
	}
	/**
	 * 功能说明:查看车款的详情如果是为true的话说明是从对比或是计算器的页面跳转过来
	 * @param isReturn
	 */
	public void setIsReturn(boolean isReturn)
	{
		// Arms return mode for the next item click.
		this.mIsReturn=isReturn;
	}
	private boolean showBottomBar = true;
	public void setShowBottomBar(boolean show){
		// Only false is applied: the adapter is updated if it already exists, and the flag covers
		// an adapter built later in initView; passing true changes nothing.
		if(!show){
			if(mTypeAdapter!=null){
				mTypeAdapter.setShowBottomBar(false);
			}	
			showBottomBar = false;
		}
	}

}
