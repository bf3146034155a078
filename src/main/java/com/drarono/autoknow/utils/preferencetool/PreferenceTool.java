/*
 * Static access to one private SharedPreferences file. Reads go straight to the file, while puts
 * and removes queue on a single shared editor until commit() saves them. initialize must run
 * before any other call, or the static fields are still null.
 */
package com.drarono.autoknow.utils.preferencetool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file (the "hans" file that utils.SP also uses) with one shared editor: put and
 * remove stay pending until commit().
 */
public class PreferenceTool {

	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	public static void initialize(Context context) {
		// The application context is used so no activity is held by the static field.
		sp = context.getApplicationContext().getSharedPreferences("hans", Context.MODE_PRIVATE);
		// One editor serves every caller, so one caller's commit also saves another caller's
		// pending changes.
		editor = sp.edit();
	}

	/** "" when absent. */
	public static String get(String key) {
		// getString throws ClassCastException if the key holds a value that is not a string.
		return sp.getString(key, "");
	}

	public static String get(String key, String def) {
		return sp.getString(key, def);
	}

	public static int get(String key, int def) {
		return sp.getInt(key, def);
	}

	public static long get(String key, long def) {
		return sp.getLong(key, def);
	}

	public static boolean get(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public static void put(String key, String value) {
		editor.putString(key, value);
	}

	public static void put(String key, int value) {
		editor.putInt(key, value);
	}

	public static void put(String key, long value) {
		editor.putLong(key, value);
	}

	public static void put(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public static void remove(String key) {
		editor.remove(key);
	}

	public static void commit() {
		// commit writes on the calling thread and its success flag is dropped; reads before commit
		// still return the old values.
		editor.commit();
	}
}
