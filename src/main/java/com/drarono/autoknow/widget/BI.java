/*
 * Abstract alias of BaseItemView; subclasses implement the same abstract methods.
 */
package com.drarono.autoknow.widget;

import android.content.Context;

/**
 * Item view of utils.CA: the same as BaseItemView.
 */
public abstract class BI<T> extends BaseItemView<T> {

	public BI(Context context) {
		super(context);
	}
}
