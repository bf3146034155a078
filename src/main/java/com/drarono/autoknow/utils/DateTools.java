/*
 * Parses server date text leniently through parse, which tries several patterns in turn, then
 * reformats it or turns it into epoch milliseconds. Separately, it decides whether a cached list
 * is stale by reading its first row's update time, either as epoch millis or as a "yyyyMM" month.
 * All formatting uses the default time zone and locale.
 */
package com.drarono.autoknow.utils;

import com.drarono.autoknow.model.AutoKnowModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers. Server times come as "yyyy-MM-dd HH:mm:ss", possibly with a "T" for the space
 * and a ".fff" fraction; cache stamps are epoch milliseconds as text.
 */
public class DateTools {

	/**
	 * Patterns are tried from the most detailed to the least, so text that carries a time keeps it
	 * rather than being cut down to a date.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static Date parse(String str) {
		if (str == null) {
			return null;
		}
		// A 'T' separator becomes a space and '/' becomes '-'. A fraction after the first '.' is
		// then cut off, so "…T10:20:30.123" becomes "… 10:20:30".
		String s = str.trim().replace('T', ' ').replace('/', '-');
		int dot = s.indexOf('.');
		if (dot > 0) {
			s = s.substring(0, dot);
		}
		// A new SimpleDateFormat is made each time because instances are not thread-safe. When no
		// pattern matches, the result is null.
		for (String p : PATTERNS) {
			try {
				return new SimpleDateFormat(p, Locale.getDefault()).parse(s);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** Display text, "yyyy-MM-dd" or with withTime "yyyy-MM-dd HH:mm"; unparsable text unchanged. */
	public static String getDateTime(String str, boolean withTime) {
		Date date = parse(str);
		if (date == null) {
			// Text that will not parse is returned unchanged, and null becomes "". Callers
			// therefore never get null back.
			return str == null ? "" : str;
		}
		return format(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", date);
	}

	/** Epoch milliseconds of the text, 0 when unparsable. */
	public static long getDateMills(String str) {
		Date date = parse(str);
		return date == null ? 0 : date.getTime();
	}

	/** True (reload) for an empty list or when its first row was not stamped today. */
	public static boolean isListDepreCatedToDay(List<? extends AutoKnowModel> list) {
		if (list == null || list.isEmpty()) {
			return true;
		}
		// Only the first row is checked, so every row is assumed to share its stamp.
		return isDepreCatedToDay(list.get(0).getUpdateTime());
	}

	/** True (reload) for an empty list or when its first row was not stamped this month. */
	public static boolean isListDepreCated4Month(List<? extends AutoKnowModel> list) {
		if (list == null || list.isEmpty()) {
			return true;
		}
		String stamp = list.get(0).getUpdateTime();
		// A stamp that already equals the current "yyyyMM" counts as fresh. Any other stamp is
		// read as epoch millis, and text that is neither counts as stale.
		if (getMonth().equals(stamp)) {
			return false;
		}
		try {
			return !getMonth().equals(format("yyyyMM", new Date(Long.parseLong(stamp))));
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** True when epochMillis is not a time of today. */
	public static boolean isDepreCatedToDay(String epochMillis) {
		try {
			// Both sides are formatted as "yyyyMMdd" in the default time zone, so the day boundary
			// is local midnight.
			String day = format("yyyyMMdd", new Date(Long.parseLong(epochMillis)));
			return !day.equals(format("yyyyMMdd", new Date()));
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** The current month as "yyyyMM". */
	public static String getMonth() {
		return format("yyyyMM", new Date());
	}

	/** The current lottery period, "yyyyMM" followed by "a". */
	public static String getApplyMonth() {
		// For example, a current month of "yyyyMM" = X gives "Xa".
		return getMonth() + "a";
	}

	/** 1-12. */
	public static int getCurrentMonth() {
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
