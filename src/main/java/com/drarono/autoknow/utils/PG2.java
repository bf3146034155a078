/*
 * Shared progress dialog held open by a set of caller keys, so overlapping tasks each show it and
 * it hides only when the last key is released. show and dismiss run on the main thread, either
 * directly or posted through a lazily created main-looper Handler, and they lock on the class.
 * show records the key and builds a new PDialog when none exists or the Context differs; dismiss
 * removes the key and tears the dialog down once the set is empty. CD is the Dialog base that
 * applies the layout, style and a centered window size; PDialog adds the animated image and the
 * message text.
 */
package com.drarono.autoknow.utils;

import android.annotation.SuppressLint;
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

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 进度框，防止Context泄漏
 */
public class PG2
{
	/**
	 * Used whenever a caller passes a null or empty key.
	 */
	private static final String DEFAULT_KEY = "default";
	private static PDialog mProgressDialog;
	
	/**
	 * Keys currently holding the dialog open; emptying it lets dismiss hide the dialog.
	 */
	private static Set<String> keys = new HashSet<String>();
	public static float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}
	
	public static class PDialog extends CD 
	{
		
		/**
		 * getmContext returns null once this Context is collected, so show's comparison then
		 * treats the dialog as belonging to another Context.
		 */
		private Reference<Context> contextRef;
		private AnimationDrawable animation;
		
		private ImageView mProgress;
		private TextView mProgressDesc ;
		
		public Context getmContext() {
			return contextRef.get();
		}
		
		@SuppressLint("InflateParams")
		public PDialog(Context context)
		{
			super(context, R.layout.dialog_progressdialog_utils,R.style.progress_dialog);
			
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			
			contextRef = new WeakReference<Context>(context);
			
			
			
			// findViewById works here because the CD constructor has already set the content view.
			mProgressDesc = (TextView) findViewById(R.id.contenttv);
			mProgress = (ImageView) findViewById(R.id.image_progress);
			animation = (AnimationDrawable) mProgress.getBackground();
			
		}
		/**
		 * Null text keeps the current message; off the main thread the show is posted through the
		 * shared handler.
		 */
		public void show(String text) {
			if (text != null) {
				mProgressDesc.setText(text);
			}
			
			if (isMainThread()) {
				show();
			}
			else {
				boolean isHandleCreated = initHandler();
				if (isHandleCreated) {
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							show();
						}
					});
				}
				else {
					L.h("show dialog failed,handler not created!");
				}
			}
		}
		@Override
		public void show() {
			super.show();
			// The animation starts after the window is shown.
			animation.start();
		}
		@Override
		public void dismiss(){
			super.dismiss();
			mProgress.clearAnimation();
		}
	}
	

	private static Handler mHandler;

	public static void show(Context context, String text)
	{
		show(context, DEFAULT_KEY, text);
	}

	public static void dismiss()
	{
		dismiss(DEFAULT_KEY);
	}
	
	public static void show(final Context context, final String key, final String text) {
		if (context == null) {
			throw new RuntimeException("Context is null");
		}
		doMain(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (PG2.class)
				{
					// A new dialog is built when none exists or the Context is a different object,
					// e.g. a call from a second Activity discards the first dialog along with all
					// its keys.
					boolean needCreate = PG2.mProgressDialog == null
					        || (PG2.mProgressDialog.getmContext() != context);
					
					if (needCreate) {
						if (PG2.mProgressDialog != null)
						{
							PG2.mProgressDialog.dismiss();
						}
						keys.clear();
						if (ToolBox.isEmpty(key)) {
							keys.add(DEFAULT_KEY);
						} else {
							keys.add(key);
						}
						
						PG2.mProgressDialog = new PDialog(context);
						PG2.mProgressDialog.show(text);
					}
					else {
						// Clears keys left over from a dialog that was hidden some other way, so
						// they cannot keep the reshown dialog open.
						auth();
						if (ToolBox.isEmpty(key)) {
							keys.add(DEFAULT_KEY);
						} else {
							keys.add(key);
						}
						// If the dialog is already showing, only the key is added and the text
						// stays as it was.
						if (!PG2.mProgressDialog.isShowing()) {
							PG2.mProgressDialog.show(text);
						}
					}
				}
			}
		});
	}

	public static void dismiss(final String key)
	{
		doMain(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (PG2.class)
				{
					auth();
					// No dialog showing means nothing to release; auth above has already cleared
					// the keys in that case.
					if (PG2.mProgressDialog == null
					        || !PG2.mProgressDialog.isShowing())
					{
						return;
					}
					if (ToolBox.isEmpty(key)) {
						keys.remove(DEFAULT_KEY);
					} else {
						keys.remove(key);
					}
					// E.g. with keys "a" and "b", dismiss("a") leaves the dialog up, and
					// dismiss("b") hides it and drops it, so the next show builds a fresh one.
					if (keys.isEmpty()) {
						PG2.mProgressDialog.dismiss();
						PG2.mProgressDialog = null;
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread without the lock, and hides the dialog whatever keys remain.
	 */
	public static void forceDismiss()
	{
		if (mProgressDialog == null) {
			keys.clear();
		} else {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			keys.clear();
		}
	}

	/**
	 * On the main thread r runs at once, so show and dismiss finish before returning; on other
	 * threads they are posted and run later.
	 */
	private static void doMain(Runnable r)
	{
		if (isMainThread())
		{
			r.run();
		}
		else
		{
			boolean b = initHandler();
			if (b)
			{
				mHandler.post(r);
			}
			else
			{
				L.e("创建Handler失败不能在主线程中调用方法");
			}
		}
	}

	private static boolean isMainThread()
	{
		try
		{
			// Compares the current thread's Looper with the main one; any exception counts as not
			// on the main thread.
			return Looper.myLooper() == Looper.getMainLooper();
		}
		catch (Exception e)
		{
		}
		return false;
	}

	private static void auth() {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			keys.clear();
		}
	}
	
	/**
	 * Creates the main-looper handler once and reports whether one exists.
	 */
	private static boolean initHandler()
	{
		if (mHandler == null)
		{
			try
			{
				mHandler = new Handler(Looper.getMainLooper());
				if (mHandler == null)
					return false;
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Dialog that sets a content layout and theme style, centers its window and sizes it to the
	 * given width and height, wrapping content by default.
	 */
	public static class CD extends Dialog {
		private static int default_width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		private static int default_height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		public CD(Context context, int layout,int style) {
			this(context, default_width, default_height, layout, style);
		}
		
		public CD(Context context, int width , int height, int layout,int style,
				boolean cancelable, OnCancelListener cancelListener) {
			this(context, width, height, layout, style);
			setCancelable(cancelable);
			setOnCancelListener(cancelListener);
		}
		
		public CD(Context context, int width
				, int height, int layout,int style) {
			// The style is passed as the Dialog theme before the content view is set.
			super(context,style);
			setContentView(layout);
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			params.height = height;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}
	}
}
