/*
 * Base list row that inflates its own layout into itself. bind records the item before calling the
 * subclass's setData, so getData returns it.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One list row of an utils.ItemAdapter: inflates getLayoutID() into itself, then findViews() and
 * init(); the adapter binds each item through setData.
 */
public abstract class BaseItemView<T> extends FrameLayout implements View.OnClickListener {

	private T mData;

	public BaseItemView(Context context) {
		super(context);
		// These three run inside the superclass constructor, before the subclass's field
		// initialisers, so they must not depend on those fields.
		LayoutInflater.from(context).inflate(getLayoutID(), this, true);
		findViews();
		init();
	}

	protected abstract int getLayoutID();

	protected abstract void findViews();

	protected abstract void init();

	protected abstract void setData(T data, int position);

	/** Called by the adapter for each bind. */
	public void bind(T data, int position) {
		mData = data;
		setData(data, position);
	}

	/** The item bound last. */
	public T getData() {
		return mData;
	}

	@Override
	public void onClick(View v) {
	}
}
