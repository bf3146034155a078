/*
 * Shows the configuration parameters of one car in a series, with a tappable selector to switch
 * between the series' cars. initNetData reads the cached car list for mSerialId from BrandTypeDao
 * and uses it unless DateTools marks it outdated, in which case ListDataCallBack fetches it over
 * the network; either path requests the first car's parameters and fills the selector list through
 * refreshCarView. Each parameter response lands in Callback, which loads that car's colors and
 * size from local DAOs, rebuilds the color and size header views, and hands the grouped parameters
 * to refreshView. Selecting another car clears the color rows and repeats the parameter request
 * for it.
 */
package com.drarono.autoknow.question.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.CarDealerActivity;
import com.drarono.autoknow.askandquestion.ParamsUtil;
import com.drarono.autoknow.askandquestion.adapter.SectionCarDetailAdapter;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.dao.CarColorDao;
import com.drarono.autoknow.dao.CarSizeDao;
import com.drarono.autoknow.model.CarColorModel;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarSizeModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.adapter.CarParamsAdapter;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.EmptyViewUtil;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;
import com.drarono.autoknow.widget.ColorImageView;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 
 * 配置参数Fragment
 * 
 */
public class CarParameterFragment extends BaseFragment
{

	private static final String TAG = "CarDetailActivity";

	/** 车系的id */
	private String mSerialId;

	private SectionCarDetailAdapter adapter;

	private PinnedHeaderListView listView;
	private TextView OutSet_LengthTxt, OutSet_WidthTxt, OutSet_HeightTxt,
			OutSet_WheelBaseTxt, OutSet_FrontTreadTxt, OutSet_BackTreadTxt,
			OutSet_NearCornerTxt, OutSet_AwayCornerTxt,
			OutSet_MinGapFromEarthTxt;

	/**
	 * Color header inflated once in initView; addColorView appends rows of swatches into ll_color
	 * inside it, and refreshView adds it to listView at most once.
	 */
	private View view;

	private View carsizeview;

	private LinearLayout ll_color;

	private ImageView carcolorImg;

	/**
	 * Swatch currently shown as selected; addColorView sets it to the first swatch, and
	 * handleImageView swaps it on each tap.
	 */
	private ColorImageView currentImage;

	/**
	 * Guards for refreshView, which runs after every parameter response: addHeaderView would
	 * otherwise stack the same header views again on each car switch.
	 */
	private boolean IS_ADD_COLOR_HEADER = false;

	private boolean IS_ADD_SIZE_HEADER = false;

	private String mCarid;

	private ArrayList<CarColorModel> mColorsList;

	/**
	 * Size and color data of the car most recently loaded, read from the local DAOs by Callback
	 * before the header views are rebuilt.
	 */
	private CarSizeModel mCarSize;

	private PinnedHeaderListView listView_car;

	private TextView mCarTextView;
	private TextView mEmptyView;

	private CarParamsAdapter mCarAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater
				.inflate(R.layout.view_car_detail, container, false);
		return v;
	}

	@Override
	public void initView()
	{
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		listView_car = (PinnedHeaderListView) findViewById(R.id.car_list);
		mEmptyView = EmptyViewUtil.getEmptyView(getActivity(), listView,
				R.string.no_parameter_go_to_speak_netizen,
				R.drawable.ic_ask_and_question_nodata);

		// Both lists share one empty view, so it shows whenever either list is empty.
		listView.setEmptyView(mEmptyView);
		listView_car.setEmptyView(mEmptyView);
		// The car selector list starts hidden and is only shown by tapping mCarTextView.
		listView_car.setVisibility(View.GONE);

		view = ToolBox.getLayoutInflater()
				.inflate(R.layout.component_carcolor, null);
		carsizeview = ToolBox.getLayoutInflater().inflate(
				R.layout.component_carsize, null);
		ll_color = (LinearLayout) view.findViewById(R.id.color);
		carcolorImg = (ImageView) view.findViewById(R.id.carcolor);
		mCarTextView = (TextView) findViewById(R.id.car_tv);
		mCarTextView.setVisibility(View.VISIBLE);

		OutSet_LengthTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_Length);
		OutSet_WidthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Width);
		OutSet_HeightTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_Height);
		OutSet_WheelBaseTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_WheelBase);
		OutSet_FrontTreadTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_FrontTread);
		OutSet_BackTreadTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_BackTread);
		OutSet_NearCornerTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_NearCorner);
		OutSet_AwayCornerTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_AwayCorner);
		OutSet_MinGapFromEarthTxt = (TextView) carsizeview
				.findViewById(R.id.OutSet_MinGapFromEarth);
		// The title progress bar stays on until a response arrives; Callback turns it off, and
		// ListDataCallBack turns it off when no cars come back.
		ToolBox.setTitleProgressBar(true, getActivity(),
				R.string.loading_dialog_waiting_txt);

	}

	@Override
	public void initData()
	{


	}
	
	@Override
	public void initNetData()
	{
		handCarTypeData();
	}

	@Override
	public void setEventListener()
	{
		// Tapping the empty view opens the question screen with "isfrom" 0, going through
		// UserFragmentActivity.open with the same intent and 1 when the user is not logged in.
		mEmptyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Intent intent1 = new Intent(getActivity(),
						QuestFragmentActivity.class);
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

		mCarTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles the selector list and swaps the arrow icon: params_up while the list is
				// hidden, params_down while it is shown. setBounds is needed because
				// setCompoundDrawables draws nothing for a drawable without bounds.
				if (listView_car.getVisibility() == View.VISIBLE)
				{
					listView_car.setVisibility(View.GONE);
					Drawable image = AutoKnowApplication.getInstance()
							.getResources().getDrawable(R.drawable.params_up);
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					mCarTextView
							.setCompoundDrawables(null, null, image, null);
				} else
				{
					listView_car.setVisibility(View.VISIBLE);
					Drawable image = AutoKnowApplication.getInstance()
							.getResources().getDrawable(R.drawable.params_down);
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					mCarTextView
							.setCompoundDrawables(null, null, image, null);
				}
			}
		});

		listView_car.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				CarSummaryModel model = (CarSummaryModel) listView_car
						.getAdapter().getItem(position);
				if (model != null)
				{
					// addColorView appends new rows to ll_color, so the previous car's swatches
					// are cleared before the new request returns.
					ll_color.removeAllViews();
					Drawable image = AutoKnowApplication.getInstance()
							.getResources().getDrawable(R.drawable.params_up);
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					mCarTextView
							.setCompoundDrawables(null, null, image, null);
					mCarTextView.setText(model.getDescString());
					mCarid = model.getmCarID();
					doGetCardetail(mCarid);
					// The adapter is told the new car id so the selector can mark the chosen car,
					// then the list collapses.
					mCarAdapter.setCarId(mCarid);
					mCarAdapter.notifyDataSetChanged();
					listView_car.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// On RESULT_OK, reruns the task of the static CarDealerActivity instance with the city
			// id and name stored in AskPriceInfoPreferenceUtil.
			CarDealerActivity.activity.RunTask(
					AskPriceInfoPreferenceUtil.getCustomerCityId(),
					AskPriceInfoPreferenceUtil.getCustomerCityName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addSizeView()
	{
		// When no size record exists for the car, the labels keep whatever text they showed for
		// the previous car.
		if (mCarSize != null)
		{
			OutSet_LengthTxt.setText("长:"
					+ ToolBox.getParam(mCarSize.getOutSet_Length(), false));
			OutSet_WidthTxt.setText("宽:"
					+ ToolBox.getParam(mCarSize.getOutSet_Width(), false));
			OutSet_HeightTxt.setText("高:"
					+ ToolBox.getParam(mCarSize.getOutSet_Height(), false));
			OutSet_WheelBaseTxt.setText("轴距:"
					+ ToolBox.getParam(mCarSize.getOutSet_WheelBase(), false));
			OutSet_FrontTreadTxt
					.setText("前轮距:"
							+ ToolBox.getParam(mCarSize.getOutSet_FrontTread(),
									false));
			OutSet_BackTreadTxt.setText("后轮距:"
					+ ToolBox.getParam(mCarSize.getOutSet_BackTread(), false));
			// ToolBox.getParam gets true only for the two angle fields (approach and departure
			// angle) and false for all the length fields.
			OutSet_NearCornerTxt
					.setText("接近角:"
							+ ToolBox.getParam(mCarSize.getOutSet_NearCorner(),
									true));
			OutSet_AwayCornerTxt
					.setText("离去角:"
							+ ToolBox.getParam(mCarSize.getOutSet_AwayCorner(),
									true));
			OutSet_MinGapFromEarthTxt.setText("最小离地间隙:"
					+ ToolBox.getParam(mCarSize.getOutSet_MinGapFromEarth(),
							false));
		}
	}

	/**
	 * Builds rows of clickable color swatches, five per row, and returns whether the color header
	 * should be shown. It returns false and hides the header when the list is empty or any step
	 * throws, for example when Color.parseColor rejects an RGB string.
	 */
	@SuppressLint("InlinedApi")
	private boolean addColorView()
	{
		boolean result = true;
		float dimension = getResources().getDimension(
				R.dimen.cardetail_carcolor);
		try
		{
			// Swatch side in pixels, truncated from the dimension; each swatch is f + 6 square
			// with 6 px margins, so for f = 30 a cell spans 36 + 12 = 48 px.
			final int f = (int) dimension;
			if (!ToolBox.isEmpty(mColorsList))
			{
				view.setVisibility(View.VISIBLE);
				final ArrayList<LinearLayout> ll_line = new ArrayList<LinearLayout>();
				int j = 1;
				final int length = mColorsList.size();
				int i = 0;
				// First pass creates one row per five colors: for 12 colors, i = 0, 5 and 10 start
				// rows, giving 3.
				for (i = 0; i < length; i++)
				{
					if (i % 5 == 0)
					{
						LinearLayout ll = new LinearLayout(getActivity());
						LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll.setLayoutParams(ll_params);
						ll_color.addView(ll);
						ll_line.add(ll);
					}
				}
				final int size = mColorsList.size();
				for (i = 0; i < size; i++)
				{
					final CarColorModel carColor = mColorsList.get(i);
					final LinearLayout ll = new LinearLayout(getActivity());
					LinearLayout.LayoutParams p_ll = new LinearLayout.LayoutParams(
							f + 6, f + 6);
					p_ll.setMargins(6, 6, 6, 6);
					ll.setLayoutParams(p_ll);

					final ColorImageView image = new ColorImageView(
							getActivity());
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							f + 6, f + 6);
					image.setLayoutParams(p);
					image.setBackgroundColor(Color.parseColor(carColor.getRGB()));

					ImageView image_back = new ImageView(getActivity());
					image_back.setLayoutParams(p_ll);
					image_back.setBackgroundColor(Color.BLUE);
					ll.setGravity(Gravity.CENTER);
					ll.addView(image);

					// The first swatch is preselected and its picture shown, so currentImage is
					// never null when handleImageView runs on a tap.
					if (i == 0)
					{
						image.setSelection();
						currentImage = image;
						if (carColor.getUrl() != null
								&& !carColor.getUrl().equals(""))
						{
							setImage(carColor);
						} else
						{
							carcolorImg.setImageResource(R.drawable.colorcarback);
						}
					}

					image.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							handleImageView(image);

							ll.setVisibility(View.VISIBLE);
							if (carColor.getUrl() != null
									&& !carColor.getUrl().equals(""))
							{
								setImage(carColor);
							} else
							{
								carcolorImg
										.setImageResource(R.drawable.colorcarback);
							}
						}
					});
					// five colors per row
					if (i < j * 5)
					{
						ll_line.get(j - 1).addView(ll);
					} else
					{
						j++;
						ll_line.get(j - 1).addView(ll);
					}
				}
			} else
			{
				view.setVisibility(View.GONE);
				result = false;
			}
		} catch (Exception e)
		{
			view.setVisibility(View.GONE);
			result = false;
		}
		return result;
	}

	private void setImage(CarColorModel carColor)
	{
		AutoImageLoader.getInstance().displayImage(
				carColor.getUrl(), carcolorImg,
				AutoImageLoader.COMMON_IMAGE_OPTION);
	}

	/**
	 * Moves the selection mark from the previous swatch to the tapped one and records it as
	 * current.
	 */
	private void handleImageView(ColorImageView imageView)
	{
		currentImage.setNoSelection();
		imageView.setSelection();
		currentImage = imageView;
	}

	/**
	 * Rebuilds the selector adapter for the given cars, keeps the list's earlier visibility so a
	 * refresh does not open or close it, and labels the selector with the first car, the one whose
	 * parameters are requested first.
	 */
	private void refreshCarView(ArrayList<CarSummaryModel> mColorsList)
	{
		int isVisible = listView_car.getVisibility();
		mCarAdapter = new CarParamsAdapter(getActivity(), mColorsList);
		listView_car.setOnScrollListener(mCarAdapter);
		listView_car.setAdapter(mCarAdapter);
		listView_car
				.setPinnedHeaderView(getActivity()
						.getLayoutInflater()
						.inflate(
								R.layout.brand_selected_adapter_section_title,
								listView_car, false));
		mCarAdapter.notifyDataSetChanged();
		listView_car.setVisibility(isVisible);
		String descString = mColorsList.get(0).getDescString();
		mCarTextView.setText(descString);
	}

	/**
	 * Replaces the parameter adapter on each call; the header flags keep the color and size views
	 * from being added twice, and the color header is added only when addColorView produced
	 * swatches.
	 */
	public void refreshView(ArrayList<ArrayList<CarParamModel>> list,
			boolean isAddColor)
	{
		adapter = new SectionCarDetailAdapter(getActivity()
				.getLayoutInflater(), list);
		listView.setOnScrollListener(adapter);
		if (isAddColor && !IS_ADD_COLOR_HEADER)
		{
			listView.addHeaderView(view);
			IS_ADD_COLOR_HEADER = true;
		}
		if (!IS_ADD_SIZE_HEADER)
		{
			listView.addHeaderView(carsizeview);
			IS_ADD_SIZE_HEADER = true;
		}

		listView.setPinnedHeaderView(getActivity().getLayoutInflater()
				.inflate(R.layout.params_selected_adapter_section_title,
						listView, false));

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	ArrayList<CarSummaryModel> mLocalList;

	private void handCarTypeData()
	{
		// Cached cars for the series; when DateTools reports them outdated, the list is fetched
		// anew instead.
		mLocalList = BrandTypeDao.getInstance().queryData(mSerialId);
		boolean b = DateTools.isListDepreCatedToDay(mLocalList);
		if (b)
		{
			AutoController.getCars(this,
					new CarParameterFragment.ListDataCallBack(), mSerialId);
		} else
		{
			doGetCardetail(mLocalList.get(0).getmCarID());
			refreshCarView(mLocalList);
		}
	}

	class ListDataCallBack extends DefaultHttpCallback<ArrayList<CarSummaryModel>>
	{
		@Override
		public void onReceive(final ArrayList<CarSummaryModel> result, int state)
		{
			// A null or empty car list ends loading and hides the selector label, leaving listView
			// to its empty view.
			if (null != result && !result.isEmpty())
			{
				mLocalList = result;
				doGetCardetail(mLocalList.get(0).getmCarID());
				refreshCarView(mLocalList);
			} else
			{
				ToolBox.setTitleProgressBar(false, getActivity(),
						R.string.loading_dialog_waiting_txt);
				mCarTextView.setVisibility(View.GONE);
			}
		}
	}

	public String getmSerialId()
	{
		return mSerialId;
	}

	public void setmSerialId(String mSerialId)
	{
		this.mSerialId = mSerialId;
	}

	public void doGetCardetail(String mCarid)
	{
		AutoController.getCarParams(this,
				new CarParameterFragment.Callback(mCarid), mCarid);
	}


	/**
	 * Handles the parameter response for one car; it keeps the id it was created with, so the DAO
	 * lookups match the request rather than whatever mCarid holds when the response arrives.
	 */
	private class Callback extends
			DefaultHttpCallback<ArrayList<CarParamModel>>
	{

		private String mCarID;

		public Callback(String carID)
		{
			this.mCarID = carID;
		}

		@Override
		public void onReceive(final ArrayList<CarParamModel> result, int state)
		{
			ToolBox.setTitleProgressBar(false, getActivity(),
					R.string.loading_dialog_waiting_txt);
			mCarSize = CarSizeDao.getInstance().queryCarSize(mCarID);
			mColorsList = CarColorDao.getInstance().queryCarColor(mCarID);
			// Color rows must be built before refreshView, since its result decides whether the
			// color header is attached.
			boolean isAddColor = addColorView();
			addSizeView();
			ArrayList<ArrayList<CarParamModel>> list = ParamsUtil
					.setParamsModels(result);
			refreshView(list, isAddColor);
		}

	}

}
