// Replacement for the outside com.hans.mydb ORM: WHERE clause, its arguments and ORDER BY of a query.
package com.hans.mydb.model;

import com.hans.mydb.annotation.APK;

import java.lang.reflect.Field;

public class SeLectInfo {
	private String selection;
	private String[] selectionArgs;
	private String orderBy;

	public SeLectInfo selection(String selection) {
		this.selection = selection;
		return this;
	}

	public SeLectInfo selectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
		return this;
	}

	public SeLectInfo orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public String getOrderBy() {
		return orderBy;
	}

	/** Selects the row whose @APK field equals pk. */
	public static SeLectInfo _PkValueIs(Class<?> clazz, String pk) {
		for (Field f : clazz.getDeclaredFields()) {
			if (f.isAnnotationPresent(APK.class)) {
				return new SeLectInfo().selection(f.getName() + " = ?").selectionArgs(new String[] { pk });
			}
		}
		throw new IllegalArgumentException(clazz.getName() + " has no @APK field");
	}
}
