/*
 * Schedules and cancels a daily alarm that starts the service registered under
 * ApplyNumberPushService.ACTION_START_PUSHSERVICE. setApplyPushAlarm first checks that the dao
 * returns at least one apply number and that the push preference is on. It then creates the shared
 * AlarmManager and PendingIntent once, kept in static fields, and registers an RTC alarm that
 * repeats every day at 12:00. The first trigger is today's noon, or tomorrow's if noon has passed.
 * cancelApplyPushAlarm goes through the same setup, so it cancels an equal PendingIntent, and then
 * removes every notification the app has posted.
 */
package com.drarono.autoknow.pushservice;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drarono.autoknow.dao.ApplyNumberdao;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.preferencetool.ToolPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 为AlarmManager提供静态方法，用以启动
 * 
 */
public class Alarm {
	
	private static final String TAG = "Alarm";
	
	private static AlarmManager am;  
	private static PendingIntent pendingIntent;
	
	/**
	 * These are created once by initApplyNumberam and kept for the life of the process, so setting
	 * and cancelling act on the same PendingIntent.
	 */
	private static AlarmManager applyNumberam;  
	private static PendingIntent appPendingIntent;
	 
	/**
	 * Only the first context passed in is stored; later calls keep it.
	 */
	private static Context mContext; 
	
	/**
	 * This value is in minutes after midnight: 660 / 60 = 11 hours and 660 % 60 = 0 minutes, which
	 * gives 11:00.
	 */
	private static final int CONFIGED_UPDATE_TIME = 660;  //11点
	
	public static void setApplyPushAlarm(Context context){
		if(isPushApply(context)){
			initApplyNumberam(context);
			setAlarmOnce(context);
		}
	}
	
	private static boolean isPushApply(Context context){
		ArrayList<ApplyNumberModel> numbers = ApplyNumberdao.getInstance().query();
		Logger.v(TAG, numbers.size()+"skkdk");
		boolean applynumber_check = ToolPreferenceUtils.getAppNumPush();
		Logger.v(TAG, numbers.size()+"skkdk"+applynumber_check);
		// Returns true only when at least one stored number exists and the preference is enabled.
		return numbers!=null && numbers.size() > 0 && applynumber_check;
	}
	
	private static void setAlarmRepeat(Context context) {
		am.setRepeating(AlarmManager.RTC, calculateFirstTriggerTime(), 24*60*60*1000, pendingIntent);
	}
	/**
	 * 相隔1天执行一次
	 * @param context
	 */
	private static void setAlarmOnce(Context context) {
		// The interval is 24*60*60*1000 = 86,400,000 ms, one day. RTC alarms do not wake a
		// sleeping device and are delivered when it next wakes.
		applyNumberam.setRepeating(AlarmManager.RTC,calculateFirstApplyTriggerTime(), 24*60*60*1000 , appPendingIntent);
	}
	
	private static void initApplyNumberam(Context context){
		if(mContext == null){
			mContext = context;
		}
		// Each field is filled only while it is null, so repeated calls reuse the existing
		// objects.
		if(applyNumberam == null){
			applyNumberam = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		}
		if(appPendingIntent == null){
			Intent intent = new Intent(ApplyNumberPushService.ACTION_START_PUSHSERVICE);
			// With request code 0 and flags 0, an equal intent gets back a matching PendingIntent,
			// which is what lets cancel() find this alarm.
			appPendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
		}
		
	}

	/**
	 * 默认更新时间为11点（以分钟计）
	 * @return
	 */
	private static int getConfigedUpdateTime(){
		return CONFIGED_UPDATE_TIME;
	}
	
	private static boolean isCurrentTimeBeforeConfigedUpdateTime(){
		Calendar current = Calendar.getInstance();
		Calendar configedTime = getTodayAutoPushTime();
		
		return current.before(configedTime);
	}
	
	private static boolean isApplyCurrentTimeBeforeConfigedUpdateTime(){
		Calendar current = Calendar.getInstance();
		Calendar configedTime = getTodayApplyAutoPushTime();
		
		return current.before(configedTime);
	}
	
	private static long calculateFirstTriggerTime(){
		Calendar calendar;
		if(!isCurrentTimeBeforeConfigedUpdateTime()){
			calendar = getTomorrowAutoPushTime();
		}else{
			calendar = getTodayAutoPushTime();
		}
		return calendar.getTimeInMillis();
	}
	
	private static long calculateFirstApplyTriggerTime(){
		Calendar calendar;
		// For example, at 13:30 it is no longer before noon, so the first trigger is tomorrow at
		// 12:00; at 09:00 it is today at 12:00.
		if(!isApplyCurrentTimeBeforeConfigedUpdateTime()){
			calendar = getTomorrowApplyAutoPushTime();
		}else{
			calendar = getTodayApplyAutoPushTime();
		}
		
		Logger.v(TAG, "calculateFirstApplyTriggerTime calendar = "+calendar.getTime());
		Logger.v(TAG, "calendar.getTimeInMillis() = "+calendar.getTimeInMillis());
		
		return calendar.getTimeInMillis();
	}

	private static Calendar getTodayAutoPushTime(){
		Calendar calendar = Calendar.getInstance();
		int configedHour = getConfigedUpdateTime() / 60;
		int configedMinute = getConfigedUpdateTime() % 60;
				 
		calendar.set(Calendar.HOUR_OF_DAY, configedHour);
		calendar.set(Calendar.MINUTE, configedMinute);
		calendar.set(Calendar.SECOND, 0);
		
		return calendar;
	}
	
	private static Calendar getTodayApplyAutoPushTime(){
		Calendar calendar = Calendar.getInstance();
				 
		// Noon is fixed here and does not come from CONFIGED_UPDATE_TIME. The millisecond field
		// keeps the current value.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);
		
		Logger.v(TAG, "getTodayApplyAutoPushTime calendar = "+calendar.getTime());
		return calendar;
	}

	private static Calendar getTomorrowAutoPushTime(){
		Calendar calendar = getTodayAutoPushTime();
		calendar.add(Calendar.DATE, 1);
		
		return calendar;
	}
	
	private static Calendar getTomorrowApplyAutoPushTime(){
		Calendar calendar = getTodayApplyAutoPushTime();
		
		// Adding to DATE rolls over month and year, so 31 Dec becomes 1 Jan.
		calendar.add(Calendar.DATE, 1);
		
		return calendar;
	}
	
	public static void cancelApplyPushAlarm(Context context){
		Logger.v(TAG, "cancelApplyPushAlarm");
		initApplyNumberam(context);		
		// The alarm is cancelled first, then every notification from this app is cleared.
		applyNumberam.cancel(appPendingIntent);
		
	    NotificationManager nm =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    //清除所有notification
	    nm.cancelAll();
	}
	
}
