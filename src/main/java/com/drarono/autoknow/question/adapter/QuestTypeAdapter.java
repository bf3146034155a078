/*
 * Backs a list of question types. Each row inflates adapter_quest_type and shows one string from
 * the list given to the constructor. The list is kept by reference and is never copied.
 */
package com.drarono.autoknow.question.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.autoknow.R;

import java.util.ArrayList;

/**
 * 问题类型列表，每行一个类型名
 */
public class QuestTypeAdapter extends BaseAdapter {

	private ArrayList<String> mList;

	public QuestTypeAdapter(ArrayList<String> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// This is only called with positions below getCount, so the null list that getCount allows
		// never reaches it.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused and only its text is replaced, so the row layout is
		// inflated at most once per visible row.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quest_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.quest_type_txt)).setText(getItem(position));
		return convertView;
	}
}
