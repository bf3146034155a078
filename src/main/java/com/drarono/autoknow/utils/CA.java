/*
 * Adds a delete operation to ItemAdapter and passes owner, data and item class straight to it.
 */
package com.drarono.autoknow.utils;

import com.drarono.autoknow.widget.BI;

import java.util.List;

/**
 * ItemAdapter under its other name, for BI item views; adds delete.
 */
public class CA<T> extends ItemAdapter<T> {

	public CA(Object owner, List<T> data, Class<? extends BI<T>> itemClass) {
		super(owner, data, itemClass);
	}

	/**
	 * Removes the first element equal to item from the data list the adapter holds; a null list is
	 * ignored. The row is not redrawn here, so the caller must call notifyDataSetChanged.
	 */
	public void delete(T item) {
		if (data != null) {
			data.remove(item);
		}
	}
}
