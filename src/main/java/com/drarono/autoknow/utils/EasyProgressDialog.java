/*
 * Shows one shared, non-cancelable loading dialog with a frame animation and optional message
 * text; static fields hold it, so every caller sees the same instance. show posts its work to a
 * main-looper Handler that it creates on first use. That work reuses the current dialog when the
 * caller passes the same Context object, or otherwise builds a new one through getProgress, which
 * also resets the static view and animation fields. dismiss runs on the caller's thread and drops
 * pending posts before hiding the dialog. showDialog and dismissDialog post to the same handler,
 * so show must have run first.
 */
package com.drarono.autoknow.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;

public class EasyProgressDialog {
	/**
	 * The current dialog; it is replaced whenever show gets a different Context and is never set
	 * back to null.
	 */
	private static Dialog mProgressDialog;
	/**
	 * Frame animation taken from the progress image's background; getProgress reassigns it for
	 * each new dialog, so it always belongs to the most recently built one.
	 */
	private static AnimationDrawable animation;
	
	private static int default_width = 170;
	private static int default_height = 120;
	private static ImageView mProgress;
	private static TextView mProgressDesc;
	/**
	 * Returns the display's scale factor, e.g. 2.0 where one dp is two pixels.
	 */
	private static float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	private static Dialog getProgress(Context context, String text) {
		mProgressDialog = new Dialog(context, R.style.progress_dialog);
		mProgressDialog.setContentView(R.layout.dialog_progressdialog_utils);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDesc = (TextView) mProgressDialog.findViewById(R.id.contenttv);
		mProgress = (ImageView) mProgressDialog.findViewById(R.id.image_progress);
		// The cast requires the layout's image_progress background to be an AnimationDrawable,
		// otherwise a ClassCastException is thrown here.
		animation = (AnimationDrawable) mProgress.getBackground();
		// Null or empty text keeps the layout's default description.
		if (!ToolBox.isEmpty(text)) {
			mProgressDesc.setText(text);
		}
		Window window = mProgressDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity(context);
		// The window wraps its content and is centered, overriding the size from the theme.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		return mProgressDialog;
	}

	/**
	 * Created lazily by show; until then it is null, so dismiss skips clearing callbacks, and
	 * showDialog or dismissDialog cannot post.
	 */
	private static Handler handler;

	public static void show(final Context context, final String text) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// Everything below runs later on the main thread, so show returns before the dialog
		// appears, and a dismiss in between removes this runnable.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog == null) {
					getProgress(context, text).show();
					EasyProgressDialog.animation.start();
				} else {
					// Hidden first so the same dialog is shown again with the new text.
					if( mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					// Reference comparison: only the identical Context object reuses the dialog
					// and its views; any other Context gets a freshly built dialog.
					if (mProgressDialog.getContext() == context) {
						if (!ToolBox.isEmpty(text)) {
							mProgressDesc.setText(text);
						}
						mProgressDialog.show();
						EasyProgressDialog.animation.start();
					} else {
						getProgress(context, text).show();
						EasyProgressDialog.animation.start();
					}
				}
			}

		});
	}

	/**
	 * Runs on the calling thread, not posted. It drops any show still waiting on the handler, and
	 * otherwise does nothing if the dialog was never created or is already hidden.
	 */
	public static void dismiss() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgress.clearAnimation();
		}
	}

	/**
	 * Posts show for the given dialog, but starts the shared animation field, which belongs to the
	 * latest dialog built by getProgress.
	 */
	private static void showDialog(final Dialog dg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				dg.show();
				EasyProgressDialog.animation.start();
			}

		});
	}
	private static void dismissDialog(final Dialog dg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				dg.dismiss();
				EasyProgressDialog.mProgress.clearAnimation();
			}

		});
	}
}
