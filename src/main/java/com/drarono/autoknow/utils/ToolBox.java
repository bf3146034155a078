/*
 * Static helpers used across the app: login state, inflation and resources, package and meta-data
 * queries, dialogs and toasts, a picture cache, saving and sharing pictures, text parsing and
 * keyboard control. The UI helpers take an Activity and either post to its UI thread or skip one
 * that is finishing. The picture cache names each file by the MD5 of its URL under the app cache
 * directory, which is how getLocalPic finds what saveBitmap wrote.
 */
package com.drarono.autoknow.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide static helpers.
 */
public class ToolBox {

	private static final String TAG = "ToolBox";
	private static final String KEY_TITLE_PROGRESS = "title_progress";
	/**
	 * Captures the src of each img tag, whether quoted with ', with " or not at all. The lazy
	 * [^>]*? keeps the match inside one tag, and the capture stops at a quote, whitespace or >.
	 */
	private static final Pattern IMG_SRC = Pattern.compile(
			"<img[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

	/** API key of the running push, null when stopped (no push SDK in the tree). */
	private static String pushApiKey;

	/**
	 * Logged in means a positive stored user id; zero or negative counts as logged out.
	 */
	public static boolean isLogin() {
		return AutoKnowUserInfoPreferenceUtil.getUserId() > 0;
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(AutoKnowApplication.getInstance());
	}

	/**
	 * With no parent, the root's layout params are not applied until the view is added to a
	 * parent.
	 */
	public static View inflate(int layoutRes) {
		return getLayoutInflater().inflate(layoutRes, null);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest, so 3 dp at density 1.5 is 4.5 and becomes
		// 5 px rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getColor(int colorRes) {
		// Resolved through the application's resources, not an activity theme.
		return AutoKnowApplication.getInstance().getResources().getColor(colorRes);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// 0 signals that the package lookup failed.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		// context is not used; the name comes from the application object.
		return AutoKnowApplication.getInstance().getVersion();
	}

	/** The application's meta-data value for key, null when absent. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData == null || ai.metaData.get(key) == null) {
				return null;
			}
			// Meta-data values may be ints or booleans, so they are turned into text; an integer
			// 123 returns "123".
			return String.valueOf(ai.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stand-in for the push SDK start: takes the API key from meta-data metaKey and records it. */
	public static void startPush(Context context, String metaKey) {
		// Records null when the key is missing, and stopPush clears the value again.
		pushApiKey = getMetaValue(context, metaKey);
		Logger.v(TAG, "push started, api key " + pushApiKey);
	}

	/** Stand-in for the push SDK stop. */
	public static void stopPush(Context context) {
		pushApiKey = null;
		Logger.v(TAG, "push stopped");
	}

	public static void ExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定要退出吗？")
				.setPositiveButton(R.string.confirmed, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** Whether a task of this app is alive. */
	@SuppressWarnings("deprecation")
	public static boolean isRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks and matches on the package of each task's base activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo info : tasks) {
				if (info.baseActivity != null
						&& context.getPackageName().equals(info.baseActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks the Wi-Fi network itself, so this can be true while another network is the active
		// one.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	private static File getPicFile(String url) {
		File dir = new File(AutoKnowApplication.getInstance().getCacheDir(), "pics");
		// Runs on every call; mkdirs simply returns false when the folder already exists.
		dir.mkdirs();
		// The 32-character MD5 name is valid for any URL, and the same URL always maps to the same
		// file.
		return new File(dir, MD5.getMD5(url));
	}

	/** The picture saved for url by saveBitmap, null when absent. */
	public static Bitmap getLocalPic(String url) {
		if (isEmpty(url)) {
			return null;
		}
		File file = getPicFile(url);
		// decodeFile returns null for a file it cannot decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public static void saveBitmap(Context context, String url, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getPicFile(url));
			// PNG is lossless, so the quality of 100 has no effect. Failures are printed and
			// swallowed, and the stream is always closed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/** Saves bitmap as DCIM/autoknow/name.jpg and tells the media scanner. */
	public static boolean saveBitmapToDCIM(Context context, String name, Bitmap bitmap) throws IOException {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				Final.SOFTNAME);
		// false only when the folder neither exists nor can be made; other write failures throw
		// IOException.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		// A file with the same name is overwritten.
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		boolean ok;
		try {
			ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the file even if compress throws.
			out.close();
		}
		if (ok) {
			// The scanner is told only after a successful write, so the gallery lists just the
			// finished picture.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
		return ok;
	}

	public static void sysSharePhoto(Activity activity, String url, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Shares the text and the URL joined by a space, as plain text, not the image itself.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent pixels do not survive.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/** Decodes a picture sent as Base64 text; null when it is none. */
	public static Bitmap getPicFromBytes(String data) {
		if (isEmpty(data)) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException and yields null; bytes that are not
			// an image also give null, from decodeByteArray.
			byte[] bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		Reader reader = null;
		try {
			reader = new InputStreamReader(is, "UTF-8");
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the stream; if the reader could not be made, the raw
			// stream is closed directly.
			closeQuietly(reader != null ? reader : is);
		}
		// After a read error, the text read so far is returned.
		return sb.toString();
	}

	/** The src of each img tag of html, in order. */
	public static List<String> getImgStr(String html) {
		List<String> pics = new ArrayList<String>();
		if (isEmpty(html)) {
			return pics;
		}
		Matcher m = IMG_SRC.matcher(html);
		while (m.find()) {
			// For `<p><img src="a.jpg"><img alt=x src=b.png>` the list is [a.jpg, b.png]; tags
			// without src add nothing.
			pics.add(m.group(1));
		}
		return pics;
	}

	/** A size with its unit: degrees for the two angles, millimetres else. */
	public static String getParam(String value, boolean isAngle) {
		// A missing, empty or "0" value gives the placeholder text. " 45 " as an angle gives
		// "45°", and "1500" gives "1500mm".
		if (isEmpty(value) || "0".equals(value.trim())) {
			return "暂无";
		}
		return value.trim() + (isAngle ? "°" : "mm");
	}

	public static String getImage(String url, String size) {
		// size must be decimal digits, or NumberFormatException propagates.
		return StringFilter.imgUrlFilter(url, Integer.parseInt(size));
	}

	public static String getDate() {
		// A fresh SimpleDateFormat is built on each call, so no formatter is shared between
		// callers.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
	}

	/** Drops punctuation and symbols and trims the keyword. */
	public static String getStringFilter(String str) {
		if (str == null) {
			return "";
		}
		// \p{P} and \p{S} are the Unicode punctuation and symbol classes, so " A-B c! " becomes
		// "AB c"; null gives "".
		return str.replaceAll("[\\p{P}\\p{S}]", "").trim();
	}

	public static void hideSoftKeyBoard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// Falls back to the decor view so that a window token exists even when nothing has
			// focus.
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void showDialog(final Activity activity, final Dialog dialog) {
		if (activity == null || dialog == null) {
			return;
		}
		// Posted to the UI thread so background callers can use it. Nothing is shown on a
		// finishing activity or when the dialog is already up.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing() && !dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	public static void dismissDialog(final Activity activity, final Dialog dialog) {
		if (activity == null || dialog == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismissing only a showing dialog makes repeated calls harmless.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public static void showDialogNoTitle(Context context, int msgRes, int posRes,
			DialogInterface.OnClickListener posListener, int negRes,
			DialogInterface.OnClickListener negListener) {
		new AlertDialog.Builder(context).setMessage(msgRes).setPositiveButton(posRes, posListener)
				.setNegativeButton(negRes, negListener).show();
	}

	public static void showToast(Context context, String msg) {
		// context is not used here.
		T.showToast(msg, Toast.LENGTH_SHORT);
	}

	/** Shows or hides the shared loading indicator (PG2) with the text textRes. */
	public static void setTitleProgressBar(boolean show, Activity activity, int textRes) {
		if (show) {
			if (activity != null && !activity.isFinishing()) {
				// The same key goes to the show and dismiss calls, so hiding needs no activity. A
				// null or finishing activity shows nothing.
				PG2.show(activity, KEY_TITLE_PROGRESS, activity.getString(textRes));
			}
		} else {
			PG2.dismiss(KEY_TITLE_PROGRESS);
		}
	}

	public static void jumpThenFinish(Activity activity, Intent next) {
		if (next != null) {
			// A null next just finishes the activity.
			activity.startActivity(next);
		}
		activity.finish();
	}

	/**
	 * Close errors are printed and swallowed, so cleanup never throws.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
