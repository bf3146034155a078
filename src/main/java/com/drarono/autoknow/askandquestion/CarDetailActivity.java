/*
 * Shows the parameters of one car model, picked by the "carid" intent extra, as a list with two
 * headers: a grid of color swatches that switches a car picture, and a panel of body dimensions.
 * initNetData requests the parameters from the network. The Callback then reads size and colors
 * for the same id from local DAOs, builds the headers and passes everything to refreshView. The
 * dealer screen's city button opens a settings screen, and a successful result reloads the dealer
 * screen for the stored city.
 */
package com.drarono.autoknow.askandquestion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.SectionCarDetailAdapter;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.dao.CarColorDao;
import com.drarono.autoknow.dao.CarSizeDao;
import com.drarono.autoknow.model.CarColorModel;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarSizeModel;
import com.drarono.autoknow.net.controller.AutoController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.SettingFragmentActivity;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;
import com.drarono.autoknow.widget.ColorImageView;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity{
	/**
	 * 日志标记
	 */
	private static final String TAG = "CarDetailActivity";
	private Context mContext;
	/**
	 * 车型参数ListView
	 */
	private ListView listView;
	/**
	 * ListView适配器
	 */
	private SectionCarDetailAdapter adapter;
	/**
	 * Inflated without a parent so it can later be added as a ListView header; hidden when no
	 * colors can be shown.
	 */
	private View view;
	private LinearLayout ll_color;
	private ArrayList<CarColorModel> mColorsList;
	private ImageView carcolorImg;
	// 车大小
	private CarSizeModel mCarSize;
	/**
	 * Car id from the launching intent; keys both the network request and the local size and color
	 * lookups.
	 */
	private String mCarid;
	private TextView OutSet_LengthTxt;
	private TextView OutSet_WidthTxt;
	private TextView OutSet_HeightTxt;
	private TextView OutSet_WheelBaseTxt;
	private TextView OutSet_FrontTreadTxt;
	private TextView OutSet_BackTreadTxt;
	private TextView OutSet_NearCornerTxt;
	private TextView OutSet_AwayCornerTxt;
	private TextView OutSet_MinGapFromEarthTxt;
	/**
	 * Dimension panel, added as a header after the color header on every received response.
	 */
	private View carsizeview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.view_car_detail);
		mContext = this;
		listView = (ListView) this.findViewById(R.id.listView);
		view = ToolBox.getLayoutInflater().inflate(
				R.layout.component_carcolor, null);
		carsizeview = ToolBox.getLayoutInflater().inflate(
				R.layout.component_carsize, null);
		ll_color = (LinearLayout) view.findViewById(R.id.color);
		carcolorImg = (ImageView) view.findViewById(R.id.carcolor);
		OutSet_LengthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Length);
		OutSet_WidthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Width);
		OutSet_HeightTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Height);
		OutSet_WheelBaseTxt = (TextView) carsizeview.findViewById(R.id.OutSet_WheelBase);
		OutSet_FrontTreadTxt = (TextView) carsizeview.findViewById(R.id.OutSet_FrontTread);
		OutSet_BackTreadTxt = (TextView) carsizeview.findViewById(R.id.OutSet_BackTread);
		OutSet_NearCornerTxt = (TextView) carsizeview.findViewById(R.id.OutSet_NearCorner);
		OutSet_AwayCornerTxt = (TextView) carsizeview.findViewById(R.id.OutSet_AwayCorner);
		OutSet_MinGapFromEarthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_MinGapFromEarth);
		// The title progress indicator is shown here and switched off only in Callback.onReceive.
		ToolBox.setTitleProgressBar(true, this,R.string.loading_dialog_waiting_txt);
	}

	@Override
	public void initData() {
		mCarid = getIntent().getStringExtra("carid");
		// Reaches the dealer screen through its static field, so that screen must already exist;
		// the button shows the stored customer city.
		CarDealerActivity.activity.setCityBtn(AskPriceInfoPreferenceUtil.getCustomerCityName(), new OnClickCallBack() {
			
			@Override
			public void onClick() {
				MobclickAgent.onEvent(CarDetailActivity.this, "price_city");
				Intent intent = new Intent(CarDetailActivity.this,
						SettingFragmentActivity.class);
				// Request code 100 is not checked on return; any RESULT_OK triggers the reload in
				// onActivityResult.
				intent.putExtra("settingregister", 3);
	
				startActivityForResult(intent, 100);
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	@Override
	public void initNetData() {
		AutoController.getCarParams(this, new Callback(), mCarid);
	}
	
	@Override
	public void setEventListener() {
	}
	
	/**
	 * 车型参数请求回调
	 */
	private class Callback extends DefaultHttpCallback<ArrayList<CarParamModel>> {
		@Override
		public void onReceive(ArrayList<CarParamModel> result, int state) {	
			ToolBox.setTitleProgressBar(false, CarDetailActivity.this,R.string.loading_dialog_waiting_txt);
			mCarSize = CarSizeDao.getInstance().queryCarSize(mCarid);
			mColorsList = CarColorDao.getInstance().queryCarColor(mCarid);
			boolean isAddColor = addColorView();
			addSizeView();
			refreshView(result,isAddColor);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the dealer screen with the city id and name now in preferences; a cancelled pick
		// leaves it unchanged.
		if(resultCode == RESULT_OK){
			CarDealerActivity.activity.RunTask(AskPriceInfoPreferenceUtil.getCustomerCityId(),AskPriceInfoPreferenceUtil.getCustomerCityName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Fills the dimension labels from mCarSize; with no stored size the labels keep their layout
	 * text. The second getParam argument is true only for the two angle fields.
	 */
	private void addSizeView() {
			if (mCarSize != null) {
				OutSet_LengthTxt.setText("长:"
						+ ToolBox.getParam(mCarSize.getOutSet_Length(), false));
				OutSet_WidthTxt.setText("宽:"
						+ ToolBox.getParam(mCarSize.getOutSet_Width(), false));
				OutSet_HeightTxt.setText("高:"
						+ ToolBox.getParam(mCarSize.getOutSet_Height(), false));
				OutSet_WheelBaseTxt.setText("轴距:"
						+ ToolBox.getParam(mCarSize.getOutSet_WheelBase(),
								false));
				OutSet_FrontTreadTxt.setText("前轮距:"
						+ ToolBox.getParam(mCarSize.getOutSet_FrontTread(),
								false));
				OutSet_BackTreadTxt.setText("后轮距:"
						+ ToolBox.getParam(mCarSize.getOutSet_BackTread(),
								false));
				OutSet_NearCornerTxt.setText("接近角:"
						+ ToolBox.getParam(mCarSize.getOutSet_NearCorner(),
								true));
				OutSet_AwayCornerTxt.setText("离去角:"
						+ ToolBox.getParam(mCarSize.getOutSet_AwayCorner(),
								true));
				OutSet_MinGapFromEarthTxt.setText("最小离地间隙:"
						+ ToolBox.getParam(
								mCarSize.getOutSet_MinGapFromEarth(), false));
			}
	}

	@SuppressLint("InlinedApi")
	private boolean addColorView() {
		float color_width = getResources().getDimension(R.dimen.cardetail_carcolor);
		try {
			float product = color_width;
			// The dimension is truncated to whole pixels; each swatch box is that plus 6, e.g. 40
			// gives a 46 by 46 box taking 58 pixels per column with its 6-pixel margins.
			int carcolor_width = (int) product;
			if (!ToolBox.isEmpty(mColorsList)) {
				float columnNum = 5.0f;
				final ArrayList<LinearLayout> ll_line = new ArrayList<LinearLayout>();
				int line = 1;

				for (int i = 0, length = mColorsList.size(); i < length; i++) {
					// One row per columnNum colors: 3 colors give 1 row, 7 colors give 2.
					if (i % (int) columnNum == 0) {
						LinearLayout ll = new LinearLayout(mContext);
						LayoutParams ll_params = new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						ll.setLayoutParams(ll_params);
						ll_color.addView(ll);
						ll_line.add(ll);
					}
				}
				for (int i = 0, size = mColorsList.size(); i < size; i++) {
					final CarColorModel carColor = mColorsList.get(i);
					final LinearLayout ll = new LinearLayout(mContext);
					LayoutParams p_ll = new LayoutParams(carcolor_width + 6,
							carcolor_width + 6);
					p_ll.setMargins(6, 6, 6, 6);
					ll.setLayoutParams(p_ll);
					final ColorImageView image = new ColorImageView(mContext);
					LayoutParams p = new LayoutParams(carcolor_width + 6,
							carcolor_width + 6);
					image.setLayoutParams(p);
					image.setBackgroundColor(Color.parseColor(carColor.getRGB()));
					ImageView image_back = new ImageView(mContext);
					image_back.setLayoutParams(p_ll);
					image_back.setBackgroundColor(Color.BLUE);
					ll.setGravity(Gravity.CENTER);
					ll.addView(image);
					// The first color starts selected, which also sets currentImage before any
					// click can reach handleImageView.
					if (i == 0) {
						image.setSelection();
						currentImage = image;
						// A missing or empty URL falls back to a placeholder picture, the same
						// rule the click handler uses.
						if (carColor.getUrl() != null&& !carColor.getUrl().equals("")) {
							setImage(carColor);
						} else {
							carcolorImg.setImageResource(R.drawable.colorcarback);
						}
					}
					image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							handleImageView(image);
							ll.setVisibility(0);
							if (carColor.getUrl() != null&& !carColor.getUrl().equals("")) {
								setImage(carColor);
							} else {
								carcolorImg.setImageResource(R.drawable.colorcarback);
							}
						}
					});
					// 每行放 columnNum 个颜色，超出则换到下一行
					if (i < line * (int) columnNum) {
						ll_line.get(line - 1).addView(ll);
					} else {
						line++;
						ll_line.get(line - 1).addView(ll);
					}
				}
				return true;
			} else {
				view.setVisibility(View.GONE);
				return false;
			}
		} catch (Exception e) {
			view.setVisibility(View.GONE);
			return false;
		}
	}

	private void setImage(CarColorModel colorModel) {
		AutoImageLoader.getInstance().displayImage(colorModel.getUrl(), carcolorImg,AutoImageLoader.COMMON_IMAGE_OPTION);
	}

	/**
	 * The swatch shown as selected; set for the first color in addColorView.
	 */
	private ColorImageView currentImage;

	/**
	 * Moves the selection mark from the previous swatch to the clicked one; clicking the selected
	 * swatch clears and then resets the same view.
	 */
	private void handleImageView(ColorImageView imageView) {
		currentImage.setNoSelection();
		imageView.setSelection();
		currentImage = imageView;
	}
	
	/**
	 * Headers must be added before setAdapter. The color header goes first only when isAddColor is
	 * true, and the size header always follows. ParamsUtil.setParamsModels turns the flat result
	 * into the nested lists the adapter takes.
	 */
	public void refreshView(ArrayList<CarParamModel> list,boolean isAddColor) {
		ArrayList<ArrayList<CarParamModel>> mlist = ParamsUtil
				.setParamsModels(list);
		adapter = new SectionCarDetailAdapter(this.getLayoutInflater(),
				mlist);
		if (isAddColor) {
			listView.addHeaderView(view);
		}
		listView.addHeaderView(carsizeview);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
