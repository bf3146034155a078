/*
 * Shows the user's saved car search history from the local database and a grid of up to nine hot
 * cars from the network. Choosing an item from either one opens the series screen and finishes the
 * host activity. History is read newest first into searchHistory, which the list adapter, the row
 * click listener and each HistoryItem's delete button all use. Before opening, a chosen entry is
 * saved again with the current time through DbManager.replaceOrPopup, so it sorts first the next
 * time history is read. Hot cars arrive in onRequestSuccess for APIS.URL_GET_HOT_CAR and are
 * parsed from the "hotcar2013" key.
 */
package com.drarono.autoknow.question.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.safetrip.edog.net.NetResponse;

import com.google.gson.reflect.TypeToken;
import com.hans.mydb.in.DbManager;
import com.hans.mydb.model.SeLectInfo;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.db.SearchCarModel;
import com.drarono.autoknow.model.HotCar;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.net.http.NetJsonHelper;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;
import com.drarono.autoknow.utils.ItemAdapter;
import com.drarono.autoknow.widget.BaseItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchHotCarFragment extends BaseFragment implements  NetResponse {
	private ListView container_history;
	private List<SearchCarModel> searchHistory;
	private ItemAdapter<SearchCarModel> mHistoryAdapter;
	private GridView gridView_hotcar;
	private HotCarAdapter adapter;
	private List<HotCar> hotCars;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_search_hotcar, container, false);
		
		return v;
	}

	@Override
	public void initView() {
		container_history =  (ListView) findViewById(R.id.container_history);
		gridView_hotcar = (GridView) findViewById(R.id.gridView_hotcar);
		// A transparent color-0 drawable removes the default press highlight on the grid cells.
		gridView_hotcar.setSelector(new ColorDrawable(0));
		
	}

	@Override
	public void initData() {

		loadHistory();
	}

	@Override
	public void initNetData() {
		APIS.getHotCar(this);
	}

	@Override
	public void setEventListener() {
		container_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The new time stamp moves the entry to the top of the time-descending history;
                // the catch covers a position that is no longer in searchHistory.
                try{
                	SearchCarModel scm = searchHistory.get(position) ;
                	scm.setTime(System.currentTimeMillis());
					DbManager.replaceOrPopup(scm, true);
					QuestBySeriesFragmentActivityNew.open(getActivity(), scm.id, scm.name);
					getActivity().finish();
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
               
            }
        });

	}

	class HistoryItem extends BaseItemView<SearchCarModel>  {
		private TextView text_name;
		private ImageButton image_delete;
		private String name;
		private ImageView imageView1;

		public HistoryItem(Context context) {
			super(context);
		}

		@Override
		public void findViews() {
			text_name = (TextView) findViewById(R.id.text_name);
			image_delete = (ImageButton) findViewById(R.id.image_delete);
			imageView1 = (ImageView) findViewById(R.id.imageView1);

			// The item view itself handles the delete tap through onClick below.
			image_delete.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// Deletes the row by its primary key, then removes the same object from searchHistory
			// and notifies the adapter so the list and the click positions stay in step.
			if (v == image_delete) {
				
				DbManager.delete(SearchCarModel.class,
						SeLectInfo._PkValueIs(SearchCarModel.class, getData().id));
				
				searchHistory.remove(getData());
				mHistoryAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected int getLayoutID() {
			return R.layout.item_search_history;
		}

		@Override
		protected void init() {

		}

		@Override
		protected void setData(SearchCarModel d, int position) {
			text_name.setText("");
			text_name.setText(d.name);
		}
	}

	/**
	 * getSearchHistory must run first, because it replaces searchHistory, which the adapter and
	 * the click listener both use.
	 */
	private void loadHistory() {
		getSearchHistory();
		mHistoryAdapter = new ItemAdapter<SearchCarModel>(this, searchHistory,
				HistoryItem.class);
		container_history.setAdapter(mHistoryAdapter);
	}
	
	/**
	 * Returns an empty list rather than null when the database gives nothing, so the callers can
	 * index into it and remove from it directly.
	 */
	public List<SearchCarModel> getSearchHistory() {
		searchHistory = DbManager.get(SearchCarModel.class, new SeLectInfo()
				.orderBy("time desc"));
		if (searchHistory == null) {
			searchHistory = new ArrayList<SearchCarModel>();
		}
		return searchHistory;
	}

	@Override
	public void onRequestSuccess(String requestUrl, String content) {
		// Only the hot-car URL is handled; each success builds a new adapter rather than calling
		// setData.
		if(APIS.URL_GET_HOT_CAR.equals(requestUrl)){
			hotCars = NetJsonHelper.parseList(
					content,
					new TypeToken<List<HotCar>>() {
					}.getType(), "hotcar2013");
			adapter = new HotCarAdapter(hotCars);
			gridView_hotcar.setAdapter(adapter);
		}
		
	}

	@Override
	public void onRequestFailed(String requestUrl, Throwable throwable) {
		// A failed hot-car request leaves the grid as it was.
		if(APIS.URL_GET_HOT_CAR.equals(requestUrl)){
		}
		
	}
	
	class HotCarAdapter extends BaseAdapter {
		private List<HotCar> cars;

		/**
		 * A null list becomes an empty one, so getCount returns 0 when parsing gave null.
		 */
		public HotCarAdapter(List<HotCar> cars) {
			this.cars = cars;
			if (this.cars == null)
				this.cars = new ArrayList<HotCar>();
		}

		public void setData(List<HotCar> data) {
			// Null or empty data is ignored, so the current cars stay shown.
			if (data == null || data.isEmpty()) {
				return;
			}
			cars.clear();
			cars.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Caps the grid at nine cells: 12 cars show 9, and 5 cars show 5.
			return cars.size() <= 9 ? cars.size() : 9;
		}

		@Override
		public Object getItem(int position) {
			// getView reads cars directly, so getItem and getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DisplayMetrics displayMetrics = parent.getContext().getResources()
					.getDisplayMetrics();

			// A new Button is created for every cell; convertView is not reused.
			Button b = new Button(getActivity());

			int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
			b.setPadding(padding, padding, padding, padding);
			b.setGravity(Gravity.CENTER);
			// With the pixel unit, applyDimension returns 15 unchanged, and setTextSize then reads
			// that 15 as sp.
			float textSize = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, 15, displayMetrics);

			b.setSingleLine(true);
			b.setEllipsize(TextUtils.TruncateAt.END);
			b.setTextSize(textSize);
			b.setText(cars.get(position).ShowName);

			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchCarModel scm = new SearchCarModel();
					// Reads hotCars, the list from the latest parse; the adapter holds that same
					// list whenever parsing gave a non-null result, so positions match.
					scm.id = hotCars.get(position).SerialID;
					scm.name = hotCars.get(position).ShowName;
					scm.setTime(System.currentTimeMillis());
					DbManager.replaceOrPopup(scm, true);

					QuestBySeriesFragmentActivityNew.open(getActivity(), hotCars.get(position).SerialID, hotCars.get(position).ShowName);
					getActivity().finish();
				}
			});

			return b;
		}

	}

}
