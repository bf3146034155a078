/*
 * Shows a list of provinces and lets the user pick a city, saving the choice to preferences and
 * returning it to the host activity as a result. After the base class runs the init hooks,
 * initNetData requests the top-level list. Its callback stores the list in cityList, and
 * refreshView builds a header of four fixed-city shortcuts plus a CityAdapter. Tapping a row with
 * a non-empty id either collapses the row's open area or requests that row's sub-cities, whose
 * callback fills the row's grid and toggles it. Header shortcuts and grid cells both store the id
 * and name, set RESULT_OK with "cityname" and "cityid" extras, and finish the activity.
 */
package com.drarono.autoknow.askandquestion.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.adapter.CityAdapter;
import com.drarono.autoknow.askandquestion.adapter.CityGridAdapter;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.net.controller.OtherController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;
import com.drarono.autoknow.widget.CustomGridView;

import java.util.ArrayList;

/**
 * 一级地区(省 直辖市)
 * 
 */
public class ProvinceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = ProvinceFragment.class.getSimpleName();
	/**
	 * Type code passed to OtherController.getCity for the top-level list; opening a row passes 0
	 * with that row's city id instead.
	 */
	private static final int TYPE_LOCAL = 1;
	private ArrayList<CityModel> cityList, city2List;
	private CityAdapter adapter;

	private ListView lstView;
	private String provinceId;

	private View header;
	private TextView beijing, shanghai, tianjing, chongqing;
	/**
	 * Row view and id of the last row whose sub-cities were requested. DataOnLineCallBack reads
	 * both, so a second tap before the first reply arrives changes which row that reply fills.
	 */
	private View mView;
	private String mCityId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_province, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化界面控件
	 */
	@Override
	public void initView() {
		lstView = (ListView) findViewById(R.id.proviceLstView);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		provinceId = AskPriceInfoPreferenceUtil.getCustomerProvinceId();
	}

	/**
	 * 加载网络数据
	 */
	@Override
	public void initNetData() {
		OtherController.getCity(ProvinceFragment.this, new DataCallBack(), TYPE_LOCAL, "");
	}

	@Override
	public void setEventListener() {
		lstView.setOnItemClickListener(this);
	}

	public void refreshView() {
		// Does nothing while no list has arrived. The header is added before setAdapter and marked
		// not selectable, so its taps reach onClick rather than onItemClick.
		if (cityList != null) {
			header = ToolBox.getLayoutInflater().inflate(R.layout.adapter_city_header, null);
			beijing = (TextView) header.findViewById(R.id.beijing);
			shanghai = (TextView) header.findViewById(R.id.shanghai);
			tianjing = (TextView) header.findViewById(R.id.tianjin);
			chongqing = (TextView) header.findViewById(R.id.chongqing);
			beijing.setOnClickListener(this);
			shanghai.setOnClickListener(this);
			tianjing.setOnClickListener(this);
			chongqing.setOnClickListener(this);
			adapter = new CityAdapter(null, cityList, provinceId);
			lstView.addHeaderView(header, null, false);
			lstView.setAdapter(adapter);
		}
	}

	/**
	 * 地区列表回调数据
	 */
	private class DataCallBack extends DefaultHttpCallback<ArrayList<CityModel>> {

		@Override
		public void onReceive(ArrayList<CityModel> result, int flag) {
			cityList = result;
			refreshView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> lstView, View view, int position, long id) {
		// Rows carry their CityModel as the view tag, and a view without a tag is ignored.
		CityModel cityItem = (CityModel) view.getTag();
		if (cityItem != null) {
			final LinearLayout li = (LinearLayout) view.findViewById(R.id.bottom);// 隐藏的layout
			// Rows with an empty id never open. An open row (bottom area visible) is closed here
			// without any request; otherwise a fetch is sent and the reply opens it.
			if (!cityItem.getCityId().equals("")) {
				if (li.getVisibility() == View.VISIBLE) {
					li.setVisibility(View.GONE);
					view.findViewById(R.id.button).setBackgroundResource(R.drawable.city_down);
				} else {
					mView = view;
					mCityId = ((CityModel) view.getTag()).getCityId();
					// Type 0 with the row's id asks for the sub-cities of that row.
					OtherController.getCity(ProvinceFragment.this, new DataOnLineCallBack(),
							0, mCityId);
				}
			}
		}
	}

	/**
	 * 下级城市回调数据
	 */
	private class DataOnLineCallBack extends DefaultHttpCallback<ArrayList<CityModel>> {
		@SuppressLint("InlinedApi")
		@Override
		public void onReceive(ArrayList<CityModel> result, int flag) {
			// Kept in a field; the grid's click handler below reads this reply's own list. A
			// null or empty reply shows a toast and leaves the row unchanged.
			city2List = result;
			final ArrayList<CityModel> rowCities = result;
			if (city2List != null && city2List.size() > 0) {
				CustomGridView gridView = (CustomGridView) mView.findViewById(R.id.gridview);
				int count = city2List.size();
				// 根据行数设置高度
				int lineSum = (int) Math.ceil((count / 4.0));
				int height = (ToolBox.dip2px(getActivity(), 10) + 75) * lineSum;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				gridView.setLayoutParams(params);

				CityGridAdapter cityGridAdapter = new CityGridAdapter(getActivity(), city2List,
						mCityId);
				gridView.setAdapter(cityGridAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {
						CityModel city = rowCities.get(i);
						Intent data = new Intent();
						data.putExtra("cityname", city.getCityName());
						data.putExtra("cityid", city.getCityId());
						AskPriceInfoPreferenceUtil.saveCustomerCityId(city.getCityId());// 用户选择的城市id
						AskPriceInfoPreferenceUtil.saveCustomerCityName(city.getCityName());// 用户选择的城市名称
						getActivity().setResult(Activity.RESULT_OK, data);
						getActivity().finish();
					}
				});
				TextView btn = (TextView) mView.findViewById(R.id.button);
				final LinearLayout li = (LinearLayout) mView.findViewById(R.id.bottom);// 隐藏的layout
				// Toggles from the row's current state. Because onItemClick only sends a request
				// while the row is closed, a reply normally opens it and flips the arrow to
				// city_up.
				if (li.getVisibility() == View.GONE) {
					li.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.city_up);
				} else {
					li.setVisibility(View.GONE);
					btn.setBackgroundResource(R.drawable.city_down);
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取城市失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When an activity started from here returns RESULT_OK, the host closes as well.
		if (resultCode == getActivity().RESULT_OK) {
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each shortcut highlights itself, then hands its fixed id and name pair to jump, which
		// ends the activity.
		switch (v.getId()) {
			case R.id.beijing:
				beijing.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.select_list_bg));
				jump("201", "北京");
				break;
			case R.id.shanghai:
				shanghai.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.select_list_bg));
				jump("2401", "上海");
				break;
			case R.id.tianjin:
				tianjing.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.select_list_bg));
				jump("2601", "天津");
				break;
			case R.id.chongqing:
				chongqing.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.select_list_bg));
				jump("3101", "重庆");
				break;
		}
	}

	/**
	 * Gives the same result as a grid cell: saves the id and name to preferences, sets the
	 * "cityname" and "cityid" extras with RESULT_OK, then finishes the host.
	 */
	private void jump(String cityId, String cityName) {
		Intent data = new Intent();
		AskPriceInfoPreferenceUtil.saveCustomerCityId(cityId);// 用户选择的城市id
		AskPriceInfoPreferenceUtil.saveCustomerCityName(cityName);// 用户选择的城市名称
		data.putExtra("cityname", cityName);
		data.putExtra("cityid", cityId);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
