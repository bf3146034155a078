/*
 * Sets up process-wide services once when the app process starts: an image soft cache, the image
 * loader, screen metrics, a static self reference, a Baidu map manager, preferences, the database,
 * Msc and a background thread pool. Other code reaches these through getInstance() and the
 * getters. MyGeneralListener receives the map manager's network and permission callbacks and
 * reports them with toasts. It reaches the application through getInstance(), so the static
 * instance must be set before the map manager is initialised.
 */
package com.drarono.autoknow;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.hans.mydb.in.DBConfig;
import com.hans.mydb.in.DD;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.BackThreadPool;
import com.drarono.autoknow.utils.ImageSoftCache;
import com.drarono.autoknow.utils.Msc;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

public class AutoKnowApplication extends Application {
	public BMapManager mBMapMan = null;
	public String mStrKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Only MyGeneralListener changes this, setting it to false on permission code 300; nothing
	 * here sets it back to true.
	 */
	boolean m_bKeyRight = true;
	public static final String CACHE_FOLDER_NAME ="autoknowfile";
	private ImageSoftCache mImageSoftCache;
	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	private Intent intent;
	private DisplayMetrics displayParams;

	private void initDisplayParams() {
		displayParams = getResources().getDisplayMetrics();
	}

	public DisplayMetrics getDisplayParams() {
		return displayParams;
	}

	/**
	 * Assigned in onCreate, so it is null until the application has been created.
	 */
	private static AutoKnowApplication instance;

	public static AutoKnowApplication getInstance() {
		return instance;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		mImageSoftCache=new ImageSoftCache();
		AutoImageLoader.getInstance().init(getApplicationContext());
		initDisplayParams();
		// Assigned before the map manager is created and initialised because MyGeneralListener
		// reads the context and m_bKeyRight through getInstance().
		instance = this;
		mBMapMan = new BMapManager(this);
		mBMapMan.init(this.mStrKey, new MyGeneralListener());
		PreferenceTool.initialize(this);
		initDB();
		Msc.getDefault().init();
		BackThreadPool.init();
	}

	/**
	 * Returns the manifest versionName, or keeps "0.0.0" when the package lookup throws
	 * NameNotFoundException.
	 */
	public String getVersion() {
		String versionName = "0.0.0";
		// 获取package manager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);

			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onTerminate() {
		// Clearing the field after destroy makes a second call skip destroy.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}

		super.onTerminate();
	}
	private void initDB() {
		// Table names come from the hans_tables string-array resource and go to DBConfig with the
		// file name autoknow.db before DD.init.
		String[] ts = getResources().getStringArray(R.array.hans_tables);
		DBConfig dc = new DBConfig(this, ts, 18, "autoknow.db");
		DD.init(dc);
	}
	public ImageSoftCache getImageSoftCache(){
		return mImageSoftCache;
	}

	/**
	 * Static, so it holds no reference to the application and reaches it only through
	 * getInstance().
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(
					AutoKnowApplication.getInstance().getApplicationContext(),
					"您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any other permission code is ignored.
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(
						AutoKnowApplication.getInstance()
								.getApplicationContext(), "请在为百度地图输入正确的授权Key",
						Toast.LENGTH_LONG).show();

				AutoKnowApplication.getInstance().m_bKeyRight = false;
			}
		}
	}

}
