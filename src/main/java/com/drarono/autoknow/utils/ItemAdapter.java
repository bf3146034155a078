/*
 * Gives every row of a list a BaseItemView of one class and creates that view by reflection when
 * no recycled view of the class is available. After getting a row view, getView asks the adapter
 * for the row's item and binds it to the view with its position. The data list is kept by
 * reference and replaced only through setData.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarono.autoknow.widget.BaseItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * A list adapter with one item view per row, built from the item class: an inner class of the
 * owner with the constructor (owner, Context), or a static one with (Context).
 */
public class ItemAdapter<T> extends BaseAdapter {

	private final Object owner;
	private final Class<? extends BaseItemView<T>> itemClass;
	/**
	 * Protected so that subclasses such as CA can edit the list. It may be null, in which case the
	 * adapter shows no rows.
	 */
	protected List<T> data;

	public ItemAdapter(Object owner, List<T> data, Class<? extends BaseItemView<T>> itemClass) {
		this.owner = owner;
		this.data = data;
		this.itemClass = itemClass;
	}

	/**
	 * Only the reference is replaced. Call notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		// Only called with positions below getCount, so a null list never reaches it.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseItemView<T> item;
		// isInstance is false for a null convertView or a view of another class. In both cases a
		// new item view is built.
		if (itemClass.isInstance(convertView)) {
			item = (BaseItemView<T>) convertView;
		} else {
			item = newItem(parent.getContext());
		}
		// Every call binds the item, so a recycled view shows this row and not the row it held
		// before.
		item.bind(getItem(position), position);
		return item;
	}

	private BaseItemView<T> newItem(Context context) {
		try {
			// A non-static nested, local or anonymous class takes its outer instance as a hidden
			// first constructor argument. owner must then be an instance of the enclosing class.
			boolean inner = itemClass.getEnclosingClass() != null && !Modifier.isStatic(itemClass.getModifiers());
			if (inner) {
				Constructor<? extends BaseItemView<T>> c = itemClass.getDeclaredConstructor(
						itemClass.getEnclosingClass(), Context.class);
				// Allows private constructors, which item classes often have.
				c.setAccessible(true);
				return c.newInstance(owner, context);
			}
			Constructor<? extends BaseItemView<T>> c = itemClass.getDeclaredConstructor(Context.class);
			c.setAccessible(true);
			return c.newInstance(context);
		} catch (Exception e) {
			// Any reflection failure, such as a missing constructor, a wrong owner type or an
			// exception in the constructor, ends as this unchecked exception with the cause
			// attached.
			throw new IllegalStateException("cannot build " + itemClass.getName(), e);
		}
	}
}
