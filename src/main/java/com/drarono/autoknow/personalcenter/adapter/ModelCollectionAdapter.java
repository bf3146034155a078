/*
 * Feeds saved car models to a ListView, one row per CollectionModel showing its photo, name,
 * question count and sale state. The adapter reads the list it holds on every call.
 * notifyDataSetChanged(List) swaps in a new list and then triggers the standard refresh, so
 * getCount and getView read the new data. getView inflates a row only when no convertView is
 * offered and caches its child views in a Holder tag.
 */
package com.drarono.autoknow.personalcenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.db.CollectionModel;
import com.drarono.autoknow.utils.AutoImageLoader;

import java.util.List;

public class ModelCollectionAdapter extends BaseAdapter {
	/**
	 * The list is not copied, and getCount and getItem read it on every call, so it must be
	 * non-null.
	 */
	private List<CollectionModel> collectionModels;

	public ModelCollectionAdapter(List<CollectionModel> collectionModels) {
		this.collectionModels = collectionModels;
	}

	/**
	 * The list is assigned before the refresh so that the redraw already sees the new items.
	 */
	public void notifyDataSetChanged(List<CollectionModel> collectionModels) {
		this.collectionModels = collectionModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collectionModels.size();
	}

	@Override
	public CollectionModel getItem(int position) {
		return collectionModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(parent.getContext(),
					R.layout.adapter_model_collection_item, null);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.tv_car_name = (TextView) convertView
					.findViewById(R.id.tv_car_name);
			holder.tv_question_count = (TextView) convertView
					.findViewById(R.id.tv_question_count);
			holder.tv_sale_state = (TextView) convertView
					.findViewById(R.id.tv_sale_state);
			// The tag keeps the Holder, so a recycled row skips all four findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CollectionModel model = getItem(position);
		String modelurl = model.imageUrl;
		// A URL template such as photo_{0}.jpg becomes photo_1.jpg, while a null URL is passed to
		// the loader unchanged.
		if (modelurl != null && modelurl.contains("{0}")) {
			modelurl = modelurl.replace("{0}", "1");
		}
		AutoImageLoader.getInstance().displayImage(modelurl, holder.iv_photo,
				AutoImageLoader.COMMON_IMAGE_OPTION);
		holder.tv_car_name.setText(model.carName);
		// questionCount is a String: null or empty shows the no_more_questions text, otherwise a
		// value of "5" is followed by the questions string.
		if(TextUtils.isEmpty(model.questionCount)){
			holder.tv_question_count.setText(parent.getResources().getString(R.string.no_more_questions));
		}else{
			holder.tv_question_count.setText(model.questionCount + parent.getResources().getString(R.string.questions));
		}
		holder.tv_sale_state.setText(model.saleState);
		return convertView;
	}

	private class Holder {
		ImageView iv_photo;
		TextView tv_car_name;
		TextView tv_question_count;
		TextView tv_sale_state;
	}

}
