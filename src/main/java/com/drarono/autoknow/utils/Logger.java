/*
 * Level-filtered wrapper over android.util.Log, switched by DEBUGABLE and the threshold LEVER. A
 * call goes through only when LEVER is greater than its level number. With LEVER 6, all five
 * levels (1 to 5) pass; with LEVER 3, only verbose (1) and debug (2) would pass.
 */
package com.drarono.autoknow.utils;

import android.util.Log;

public class Logger {

	private static boolean DEBUGABLE = true; 
	
	private static final int LEVER = 6;

	private static final int VERBOSE = 1;

	private static final int DEBUG = 2;

	private static final int INFO = 3;

	private static final int WARN = 4;

	private static final int ERROR = 5;
	
	
	public static void v(String TAG, String message){
		if (DEBUGABLE) {
			if (LEVER > VERBOSE) {
				Log.v(TAG, message);
			}
		}
	}
	
	public static void d(String TAG, String message){
		if (DEBUGABLE) {
			if (LEVER > DEBUG) {
				Log.d(TAG, message);
			}
		}
	}
	
	public static void i(String TAG, String message){
		if (DEBUGABLE) {
			if (LEVER > INFO) {
				Log.i(TAG, message);
			}
		}
	}
	
	public static void w(String TAG, String message){
		if (DEBUGABLE) {
			if (LEVER > WARN) {
				Log.w(TAG, message);
			}
		}
	}
	
	public static void e(String TAG, String message){
		if (DEBUGABLE) {
			if (LEVER> ERROR) {
				Log.e(TAG, message);
			}
		}
	}
}
