/*
 * Base of the database models. It holds the row id and update time, fills them from a Cursor, and
 * builds the ContentValues for writes by reflecting over @Column fields. A subclass marks each
 * field it stores with @Column, giving the column name, and getContentValues writes each such
 * field as text.
 */
package com.drarono.autoknow.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.annotation.Column;

import java.lang.reflect.Field;

/**
 * Base of the models stored in the tables of DBOpenHelper: each row has _id and updateTime besides
 * the model's @Column fields.
 */
public abstract class AutoKnowModel {

	private String id;

	protected String updateTime;

	public AutoKnowModel() {
	}

	/** Reads _id and updateTime of the cursor's current row, where the projection holds them. */
	public AutoKnowModel(Cursor cursor) {
		int index = cursor.getColumnIndex("_id");
		if (index >= 0) {
			// A column missing from the projection leaves its field null. getString returns
			// numeric column values as text.
			id = cursor.getString(index);
		}
		index = cursor.getColumnIndex("updateTime");
		if (index >= 0) {
			updateTime = cursor.getString(index);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The runtime class's own @Column fields under their column names, as text, and updateTime
	 * stamped with the current epoch milliseconds.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		// id is not among these fields, so this method never writes _id.
		for (Field field : getClass().getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				field.setAccessible(true);
				try {
					Object value = field.get(this);
					// Example: an int field holding 3 becomes "3", and a null field is put as
					// null.
					cv.put(column.value(), value == null ? null : String.valueOf(value));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// This is put last, so it overrides any @Column field named updateTime.
		cv.put("updateTime", String.valueOf(System.currentTimeMillis()));
		return cv;
	}
}
