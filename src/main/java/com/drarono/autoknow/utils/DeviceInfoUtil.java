/*
 * Reports whether external storage is currently mounted for reading and writing.
 */
package com.drarono.autoknow.utils;

import android.os.Environment;

public class DeviceInfoUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
