/*
 * Lists the car models of one series, sorted and grouped by an engine label built from
 * displacement and maximum power, with a bar of three buttons on each row. setList sorts the
 * caller's list in place. refreshCompareCars loads the ids of the compared cars from BrandTypeDao
 * into mCompareIds, which getView reads to label the compare button, so it must run before drawing
 * or every button reads as add. A compare click writes to BrandTypeDao, reloads the ids, redraws
 * the rows and posts a CompareChangeEvent on the default EventBus for its subscribers.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.AskReplaceFragmentActivity;
import com.drarono.autoknow.askandquestion.CarDealerActivity;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.model.CarSummaryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

/**
 * 车款列表：一行一个车款，按发动机（排量/功率）分段，段名显示在每段第一行。
 * The row bar asks for a price, opens the car's parameters and adds or removes the car from the
 * compare list. Type 3 shows the dealer price, other types the gearbox.
 */
public class SectionCarTypeAdapter extends BaseAdapter {

	/** Posted after this adapter adds a car to or removes one from the compare list. */
	public static class CompareChangeEvent {
	}

	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * The series id passed on with ask-price requests and to CarDealerActivity.
	 */
	private String mSerialId;
	/**
	 * Set once at construction. getView only tests it for the value 3.
	 */
	private int mType;
	private ArrayList<CarSummaryModel> mList;
	/**
	 * On by default. When false, every row hides its button bar.
	 */
	private boolean mShowBottomBar = true;
	/**
	 * Holds car ids and is filled only by refreshCompareCars.
	 */
	private HashSet<String> mCompareIds = new HashSet<String>();

	public SectionCarTypeAdapter(LayoutInflater inflater, Activity activity, String serialId, int type) {
		mInflater = inflater;
		mActivity = activity;
		mSerialId = serialId;
		mType = type;
	}

	/**
	 * Sorts the list in place by section (stably, so the caller's order stays within a section).
	 * The caller reads its clicks from the same list, so rows and clicks keep matching.
	 */
	public void setList(ArrayList<CarSummaryModel> list) {
		// This does not call notifyDataSetChanged, so the caller must refresh the view.
		mList = list;
		if (mList != null) {
			// Labels compare as strings, so "10.0L" sorts before "2.0L", and "1.5L" sorts before
			// "1.5L/96kW" because it is a prefix of it.
			Collections.sort(mList, new Comparator<CarSummaryModel>() {
				@Override
				public int compare(CarSummaryModel lhs, CarSummaryModel rhs) {
					return getSection(lhs).compareTo(getSection(rhs));
				}
			});
		}
	}

	public void setShowBottomBar(boolean show) {
		mShowBottomBar = show;
	}

	/** Re-reads which cars are in the compare list. */
	public void refreshCompareCars() {
		// The set is cleared first so that cars removed from the compare list lose their remove
		// label. A null query result leaves the set empty.
		mCompareIds.clear();
		ArrayList<CarSummaryModel> cars = BrandTypeDao.getInstance().queryCompareCar();
		if (cars != null) {
			for (CarSummaryModel car : cars) {
				mCompareIds.add(car.getmCarID());
			}
		}
	}

	private String getSection(CarSummaryModel car) {
		// Example: exhaust "1.5" and power "96" give "1.5L/96kW". An empty power gives "1.5L", and
		// an empty exhaust with power "96" gives "0.0L/96kW".
		String exhaust = TextUtils.isEmpty(car.getmEngine_ExhaustForFloat()) ? "0.0" : car.getmEngine_ExhaustForFloat();
		String power = TextUtils.isEmpty(car.getmEngine_MaxPower()) ? "" : "/" + car.getmEngine_MaxPower() + "kW";
		return exhaust + "L" + power;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public CarSummaryModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		View headerLayout, bottomBar;
		TextView header, name, price, price2;
		Button askPrice, parameter, compare;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_brandtype, null);
			holder.headerLayout = convertView.findViewById(R.id.header_parent);
			holder.header = (TextView) convertView.findViewById(R.id.header_text);
			holder.name = (TextView) convertView.findViewById(R.id.brandname);
			holder.price = (TextView) convertView.findViewById(R.id.brandprice);
			holder.price2 = (TextView) convertView.findViewById(R.id.brandprice2);
			holder.bottomBar = convertView.findViewById(R.id.brandtype_detail_ll);
			holder.askPrice = (Button) convertView.findViewById(R.id.brandtype_ask_price_btn);
			holder.parameter = (Button) convertView.findViewById(R.id.brandtype_car_parameter_btn);
			holder.compare = (Button) convertView.findViewById(R.id.brandtype_model_compare_btn);
			// Focusable buttons would keep the list from reporting row clicks.
			holder.askPrice.setFocusable(false);
			holder.parameter.setFocusable(false);
			holder.compare.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarSummaryModel car = mList.get(position);
		String section = getSection(car);
		// A header shows wherever the label differs from the previous row's. This only groups cars
		// correctly because setList sorted the list by the same label.
		boolean sectionStart = position == 0 || !section.equals(getSection(mList.get(position - 1)));
		holder.headerLayout.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
		holder.header.setText(section);
		holder.name.setText(car.getmCarName());
		holder.price.setText("指导价：" + (TextUtils.isEmpty(car.getmCarReferPrice()) ? "暂无" : car.getmCarReferPrice()));
		if (mType == 3) {
			// Example: a min price of "12.5" shows "12.5万起", and an empty one shows "暂无报价".
			holder.price2.setText(TextUtils.isEmpty(car.getmMinPrice()) ? "暂无报价" : car.getmMinPrice() + "万起");
		} else {
			String gears = car.getmUnderPan_ForwardGearNum();
			String gearbox = car.getmUnderPan_TransmissionType();
			// Example: "6" and "手动" give "6挡手动". An empty gear count drops the 挡 part, and a null
			// transmission adds nothing.
			holder.price2.setText((TextUtils.isEmpty(gears) ? "" : gears + "挡") + (gearbox == null ? "" : gearbox));
		}

		holder.bottomBar.setVisibility(mShowBottomBar ? View.VISIBLE : View.GONE);
		// This is captured at bind time, so the click acts on the state the row showed. The
		// refresh after a click rebinds rows with the new state.
		final boolean inCompare = mCompareIds.contains(car.getmCarID());
		holder.compare.setText(inCompare ? R.string.remove_compare : R.string.add_compare);
		// The listeners are replaced on every bind; otherwise a recycled row would act on the car
		// it showed before.
		holder.askPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AskReplaceFragmentActivity.askPrice(mActivity, car.getmSeriesName(), car.getmCarName(), car.getmCarID(), mSerialId);
			}
		});
		holder.parameter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any type other than 3 opens CarDealerActivity on its parameter tab.
				Intent intent = new Intent(mActivity, CarDealerActivity.class);
				intent.putExtra("carid", car.getmCarID());
				intent.putExtra("carname", car.getmCarName());
				intent.putExtra("img", car.getmCarImage());
				intent.putExtra("referprice", car.getmCarReferPrice());
				intent.putExtra("name", car.getmSeriesName());
				intent.putExtra("title", car.getmSeriesName());
				intent.putExtra("serialid", mSerialId);
				// The type extra is always 2, whatever mType is.
				intent.putExtra("type", 2);
				mActivity.startActivity(intent);
			}
		});
		holder.compare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inCompare) {
					BrandTypeDao.getInstance().removeCompare(car.getmCarID());
				} else {
					BrandTypeDao.getInstance().addCompare(car.getmCarID());
				}
				// The order is: write the change, reload the ids, then redraw, so every label
				// matches the stored compare list before the event is posted.
				refreshCompareCars();
				notifyDataSetChanged();
				EventBus.getDefault().post(new CompareChangeEvent());
			}
		});
		return convertView;
	}
}
