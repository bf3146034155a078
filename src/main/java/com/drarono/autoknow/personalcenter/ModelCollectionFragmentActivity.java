/*
 * Lists the car series the user has collected, as stored in the local CollectionModel table.
 * MyAsyncTask reloads the rows off the UI thread on every onResume and after each deletion. It
 * fills each row's question count from SeriesDao where one exists, then hands the list to the
 * single shared adapter. Tapping a row opens the question list for that series, long-pressing asks
 * before deleting it, and the add button opens AddCollectionFragmentActivity. setEventListener
 * uses the views found in initView, so initView must run first.
 */
package com.drarono.autoknow.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.SeriesDao;
import com.drarono.autoknow.db.CollectionModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.personalcenter.adapter.ModelCollectionAdapter;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;
import com.drarono.autoknow.utils.ToolBox;

import java.util.List;

public class ModelCollectionFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public String TAG = getClass().getSimpleName();
	private View tv_add_collection;
	private ListView lv;
	private ModelCollectionAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in initData picks up collections that changed while another
		// screen was in front.
		new MyAsyncTask().execute();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_model_collection);
		TitleView mTitleView = (TitleView) findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE | TitleView.BACK);
		mTitleView.setTitleText(getString(R.string.setting_model_collection));

		View tv_empty = findViewById(R.id.tv_empty);
		tv_add_collection = findViewById(R.id.tv_add_collection);
		lv = (ListView) findViewById(R.id.lv);
		// When the adapter holds no rows, the tv_empty view is shown in place of the list.
		lv.setEmptyView(tv_empty);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initNetData() {
	}

	@Override
	public void setEventListener() {
		// The activity itself is passed as a View.OnClickListener, so the base activity must
		// implement it; onClick below overrides that method and calls it first.
		tv_add_collection.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_add_collection:
			Intent intent = new Intent(this, AddCollectionFragmentActivity.class);
			intent.putExtra("cartype", 300);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item clicks can only happen once the first load has set the adapter on the list, so the
		// adapter is non-null here.
		CollectionModel model = adapter.getItem(position);
		if (model != null) {
			Intent intent = new Intent(this, QuestBySeriesFragmentActivityNew.class);
			intent.putExtra("serialid", model.seriousID);
			intent.putExtra("carname", model.carName);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final CollectionModel model = adapter.getItem(position);
		ToolBox.showDialogNoTitle(parent.getContext(), R.string.delete_collection, R.string.confirmed, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 删除
				DD.delete(CollectionModel.class, new SeLectInfo().selection(" seriousID = ? ").selectionArgs(new String[] { model.getSeriousID() }));
				new MyAsyncTask().execute();
			}
		}, R.string.cancel, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		return true;
	}

	private class MyAsyncTask extends AsyncTask<Void, Void, List<CollectionModel>> {

		MyAsyncTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<CollectionModel> doInBackground(Void... params) {
			List<CollectionModel> seriesModels = DD.get(CollectionModel.class, null);
			// 引用进行修改
			for (int i = 0; i < seriesModels.size(); i++) {
				String seriousID = seriesModels.get(i).seriousID;
				SerialModel querySingleSerial = SeriesDao.getInstance().querySingleSerial(seriousID);
				// If SeriesDao does not know the series or has no count for it, the row keeps
				// whatever questionCount it already had.
				if (querySingleSerial != null && querySingleSerial.getQuestCount() != null) {
					seriesModels.get(i).questionCount = querySingleSerial.getQuestCount();
				}
			}
			return seriesModels;
		}

		@Override
		protected void onPostExecute(List<CollectionModel> result) {
			super.onPostExecute(result);
			// The first result creates the adapter; later loads reuse it and just pass in the new
			// list.
			if (adapter == null) {
				adapter = new ModelCollectionAdapter(result);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged(result);
			}
		}

	}

}
