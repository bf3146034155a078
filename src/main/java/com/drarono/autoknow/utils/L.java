/*
 * Logging helper: the level methods use the tag "hh" or a tag from the caller, prefix the message
 * with the calling file and method taken from the current thread's stack, and are gated by the
 * constant LOG_ENABLE. The print methods append timestamped lines to a per-day file in a directory
 * on external storage, creating the directory when it is missing. getPhoneInfo collects device
 * details into an array of StackTraceElement entries.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class L
{
	public static final boolean LOG_ENABLE = true;
	private static final boolean DETAIL_ENABLE = false;
	private static final String TAG = "hh";
	/**
	 * Resolved once when the class loads, from the external storage root.
	 */
	private static final String log_path = Environment.getExternalStorageDirectory().getPath()
	        + "/hans/log"; // 日志路径
	/**
	 * shortFormat names one log file per calendar day, and longFarmat stamps each line with date
	 * and time.
	 */
	private static final SimpleDateFormat shortFormat = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
	private static final SimpleDateFormat longFarmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

	public L()
	{
	}

	private static String buildMsg(String msg)
	{
		// prefixes the calling file and method
		return getCaller(5) + msg;
	}

	public static void v(String msg)
	{
		if (LOG_ENABLE)
			Log.v(TAG, buildMsg(msg));
	}

	public static void d(String tag, String msg)
	{
		if (LOG_ENABLE)
			Log.d(tag, buildMsg(msg));
	}

	public static void d(String msg)
	{
		if (LOG_ENABLE)
			Log.d(TAG, buildMsg(msg));
	}

	public static void i(String msg)
	{
		if (LOG_ENABLE)
			Log.i(TAG, buildMsg(msg));
	}

	/**
	 * Same output as i, at info level.
	 */
	public static void h(String msg)
	{
		if (LOG_ENABLE)
			Log.i(TAG, buildMsg(msg));
	}

	public static void w(String msg)
	{
		if (LOG_ENABLE)
			Log.w(TAG, buildMsg(msg));
	}

	public static void w(String msg, Exception e)
	{
		if (LOG_ENABLE)
			Log.w(TAG, buildMsg(msg), e);
	}

	public static void e(String msg)
	{
		if (LOG_ENABLE)
			Log.e(TAG, buildMsg(msg));
	}

	public static void e(String msg, Exception e)
	{
		if (LOG_ENABLE)
			Log.e(TAG, buildMsg(msg), e);
	}

	/** 保存 Log 到本地 */
	public static void print(String log)
	{
		// Null or whitespace-only text writes nothing; trimming also strips surrounding whitespace
		// from what is written.
		if (log == null || "".equals(log.trim())) {
			return;
		}
		
		File fileDir = new File(log_path);
		if (!fileDir.exists()) {
			// The mkdirs result is ignored; if it fails, opening the writer below throws and the
			// IOException is printed.
			fileDir.mkdirs();
		}
		
		Date date = new Date();
		// Files are named Log_ plus the yyyyMMdd stamp, so every write on the same day goes to the
		// same file.
		String strFileName = log_path + "/Log_" + shortFormat.format(date) + ".log";
		String strContent = longFarmat.format(date) + ": " + log.trim() + "\r\n";
		
		FileWriter fileWriter = null;
		try {
			// Append mode keeps earlier lines, and each entry ends with CRLF.
			fileWriter = new FileWriter(strFileName, true);
			fileWriter.write(strContent);
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		finally {
			// Closing in finally releases the file even when the write fails.
			if (fileWriter != null) {
				try {
					fileWriter.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void print(String fileName, String strLog)
	{
		if (strLog == null || "".equals(strLog.trim())) {
			return;
		}
		
		File fileDir = new File(log_path);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		
		Date date = new Date();
		// Same as the one-argument print, but the caller's fileName replaces the "Log" prefix.
		String strFileName = log_path + "/" + fileName + "_" + shortFormat.format(date) + ".log";
		String strContent = longFarmat.format(date) + ": " + strLog.trim() + "\r\n";
		
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(strFileName, true);
			fileWriter.write(strContent);
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String getCaller(int index)
	{
		StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();

		String result = traceElements[index].getFileName();
		// Drops the last five characters, the ".java" suffix, e.g. "MainActivity.java" becomes
		// "MainActivity"; a frame without a file name makes this throw.
		result = result.substring(0, result.length() - 5);
		result = "[ " + result + " : " + traceElements[index].getMethodName() + "] --- ";
		return result;
	}

	/**
	 * 获取设备信息
	 */
	@Deprecated
	public static StackTraceElement[] getPhoneInfo(Context context)
	{
		// Each entry uses the class, method, file and line fields as label, value, name and order
		// index, and dashed entries frame the list.
		StackTraceElement cut_off_rule1 = new StackTraceElement("---------------------",
		        "----------------", "---------------", 0);

		/* 获取MAC地址信息 */
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac_adress = "not_get_macaddress";
		if (wifiInfo != null)
		{
			mac_adress = wifiInfo.getMacAddress();
		}
		StackTraceElement mac_info = new StackTraceElement("MAC_adress ", mac_adress,
		        "mac adress", 1);

		/* IMEI信息 */
		TelephonyManager mTm = (TelephonyManager) context
		        .getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTm.getDeviceId();
		// Null or empty readings are replaced by fallback strings, so every entry carries text.
		if (imei == null || "".equals(imei))
		{
			imei = "not_get_imel";
		}
		StackTraceElement imei_info = new StackTraceElement("\nimei_info: ", imei, "imei_info", 2);

		/* IMSI信息 */
		String imsi = mTm.getSubscriberId();
		if (imsi == null || "".equals(imsi))
		{
			imsi = "null";
		}
		StackTraceElement imsi_info = new StackTraceElement("\nimsi_info: ", imsi, "imsi_info", 3);

		/* 机型信息 */
		String mtype = Build.MODEL;
		if (mtype == null || "".equals(mtype))
		{
			mtype = "null";
		}
		StackTraceElement mtype_info = new StackTraceElement("\nmtype_info: ", mtype, "mtype_info",
		        4);

		/* 手机号码信息 */
		String number = mTm.getLine1Number();
		if (number == null || "".equals(number))
		{
			number = "null";
		}
		StackTraceElement numer_info = new StackTraceElement("\nnumber_info: ", number,
		        "numer_info",
		        5);

		StackTraceElement cut_off_rule2 = new StackTraceElement("---------------------",
		        "----------------", "---------------", 6);
		// Returned order: divider, IMEI, IMSI, model, phone number, divider.
		return new StackTraceElement[] { cut_off_rule1, imei_info, imsi_info,
		        mtype_info, numer_info, cut_off_rule2 };
	}
}
