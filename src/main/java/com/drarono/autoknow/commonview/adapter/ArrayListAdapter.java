/*
 * Abstract BaseAdapter that keeps its rows in a List and answers count, item and id from it,
 * leaving getView to subclasses. setList is the one path that swaps the rows and refreshes the
 * attached views, and it moves to the main thread when called from another one. The activity,
 * inflater, string id and GridView are only held here for subclasses and callers to use.
 */
package com.drarono.autoknow.commonview.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

/**
 * Base of the list adapters: holds the rows (mList), the activity and an inflater; subclasses
 * only bind rows in getView. A null list shows no rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected List<T> mList;

	protected Activity mContext;

	protected LayoutInflater inflater;

	private String id;

	private GridView gridView;

	/**
	 * Leaves both the context and the inflater null, so a subclass using this constructor must set
	 * them before inflating.
	 */
	public ArrayListAdapter() {
	}

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * With this constructor mContext stays null until setmContext is called.
	 */
	public ArrayListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// A null list gives null, but a position outside a non-null list throws.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the rows are replaced.
		return position;
	}

	/** Replaces the rows and refreshes the list view (on the main thread: callers may be on a worker). */
	public void setList(final List<T> list) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.mList = list;
			notifyDataSetChanged();
		} else {
			// From a worker thread the swap is posted, so getList keeps returning the old rows
			// until the main thread runs it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					mList = list;
					notifyDataSetChanged();
				}
			});
		}
	}

	public List<T> getList() {
		return mList;
	}

	public Activity getmContext() {
		return mContext;
	}

	public void setmContext(Activity context) {
		this.mContext = context;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The grid showing this adapter, for adapters bound to one (see PictureAdapter). */
	public GridView getGridView() {
		return gridView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}
}
