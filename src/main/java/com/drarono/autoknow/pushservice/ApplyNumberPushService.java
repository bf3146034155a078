/*
 * Started by the daily noon alarm, the service checks whether the current time lies within a short
 * window on the 26th, 27th or 28th of the current month, and if so asks the server for
 * apply-number results. On the 26th the current-month query always runs. On the 27th and 28th a
 * push query runs only if the stored apply_numberid differs from DateTools.getApplyMonth().
 * Results reach update through DataCallBack; update posts notification id 2, stores any new number
 * id so later days skip the request, and stops the service. Outside these windows no request is
 * made and stopSelf is not called.
 */
package com.drarono.autoknow.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.drarono.autoknow.LaunchActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.model.ApplyNumberInfoModel;
import com.drarono.autoknow.net.controller.OtherController;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.tools.CarToolsFragmentActivity;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

import java.util.Calendar;
import java.util.Map;

/**
 * 后台运行服务 
 *Service   后台运行 	
 *功能： 自动消息推送（定时更新、拉取、提醒）
 */
public class ApplyNumberPushService extends Service {

	private static final String TAG = "ApplyNumberPushService";
	public static final String ACTION_START_PUSHSERVICE = "com.drarono.autoknow.ApplyNumberPushService.start";
	private NotificationManager nm;
	/**
	 * This holds the service itself, set in onCreate, and is used to build notifications.
	 */
	private Context  context;
	/**
	 * This is reread from preferences on every start, before any request is sent. update compares
	 * it with the returned id, so the value is always loaded by the time the callback runs.
	 */
	private String  numberid;

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		context = this;
		Logger.v(TAG, "PushService onCreate");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.v(TAG, "PushService onStartCommand");
		
				
		Calendar current = Calendar.getInstance();
		// Each before/after pair bounds a six-second window. For 26 it runs from 11:59:59 to
		// 12:00:05 on the 26th of the current month, so a noon alarm on that day falls inside.
		long before26 = calculatebeforeApplyTriggerTime(26);
		long after26 = calculateafterApplyTriggerTime(26);
		long before27 = calculatebeforeApplyTriggerTime(27);
		long after27 = calculateafterApplyTriggerTime(27);
		long before28 = calculatebeforeApplyTriggerTime(28);
		long after28 = calculateafterApplyTriggerTime(28);
		long curren = current.getTimeInMillis();
		String currenMonth = DateTools.getApplyMonth();
		Logger.v(TAG, "current = "+current.getTime());
		Logger.v(TAG, "before = "+before26);
		Logger.v(TAG, "after = "+after26);
		Logger.v(TAG, "curren = "+curren);
		// When nothing is stored, the default "" never equals a month string, so the 27th and 28th
		// queries still run.
		numberid = PreferenceTool.get("apply_numberid","");
		Logger.v(TAG, "setting numberid = "+numberid);
		if(curren >= before26 && curren <= after26){
			//本月摇号信息
			OtherController.getCurrentMonthApplyNumberInfo(null, new DataCallBack());
		}else if(curren >= before27  && curren <=after27){
			// The retry runs only when the stored id does not match the apply month, which means
			// an earlier day did not save this month's result.
			if(currenMonth!=null && !currenMonth.equals(numberid)){
				OtherController.getPushApplyNumberInfo(null, new DataCallBack(),"gz","1");
			}
		}else if(curren >=before28 && curren <=after28){
			if(currenMonth!=null && !currenMonth.equals(numberid)){
				OtherController.getPushApplyNumberInfo(null, new DataCallBack(),"gz","1");
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	

	/**
	 * 停止后台服务
	 */
	private void stopPushService() {
		stopSelf();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.v(TAG, "PushService onDestroy");
	}
	
	private void showNewMsgOnNotificatinoBar(Context context,int icon,String tickerText,String title,String content) {  
		 // This bundle is filled and attached only in the branch where the app is not running.
		 Bundle b = new Bundle(); 
		
         Notification messageNotification = null;  
         PendingIntent messagePendingIntent = null;  
             messageNotification = new Notification(icon, tickerText,  
                     System.currentTimeMillis());  
             messageNotification.defaults = Notification.DEFAULT_SOUND;  
             // The notification plays the default sound and is removed when the user taps it.
             messageNotification.flags = Notification.FLAG_AUTO_CANCEL;  
         Intent messageIntent=null;
         // If the app is already running, the tap opens CarToolsFragmentActivity with cartools=2;
         // otherwise it opens LaunchActivity with newsid "applynum".
         if(ToolBox.isRunning(context)){
        	 Logger.v(TAG, "应用已经启动");
        	 messageIntent = new Intent(this, CarToolsFragmentActivity.class); 
        	 messageIntent.putExtra("cartools", 2);
         }else{
        	 Logger.v(TAG, "应用未启动");
        	 messageIntent = new Intent(this, LaunchActivity.class); 
        	 b.putString("newsid", "applynum");
        	 messageIntent.putExtras(b);
         }
         
       
               
         // A time-based data URI makes each intent differ under intent equality, so request code 0
         // does not match an older PendingIntent.
         messageIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));  
         messagePendingIntent = PendingIntent.getActivity(this, 0,  
                 messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
         
         messageNotification.setLatestEventInfo(context, title, content,  
                  messagePendingIntent);  
         // The fixed id 2 means a newer result notification replaces the previous one.
         nm.notify(2, messageNotification);  
     } 

	
	/**
	 * 摇号配置时间－指定日期的11:59:59
	 * @return
	 */
	private static long calculatebeforeApplyTriggerTime(int i){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 11);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		// The day is set after the time fields; it keeps the current month and year, for example
		// the 27th at 11:59:59.
		calendar.set(Calendar.DATE, i);
		Logger.v(TAG, "calculatebeforeApplyTriggerTime calendar = "+calendar.getTime());
		return calendar.getTimeInMillis();
	}
	/**
	 * 指定日期的12:00:05
	 * @return
	 */
	private static long calculateafterApplyTriggerTime(int i){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 5);
		calendar.set(Calendar.DATE, i);
		Logger.v(TAG, "calculateafterApplyTriggerTime calendar = "+calendar.getTime());
		return calendar.getTimeInMillis();
	}
	
	public void update(Map<String, Object> hashmap) {
		
		// "allcity" carries bjInfo and gzInfo from the current-month query; "gz" carries "info"
		// from the push query.
		String flag = (String) hashmap.get("flag");
		Logger.v(TAG, hashmap.toString());
		if("allcity".equals(flag)){
			ApplyNumberInfoModel bjInfo = (ApplyNumberInfoModel) hashmap.get("bjInfo");
			ApplyNumberInfoModel gzInfo = (ApplyNumberInfoModel) hashmap.get("gzInfo");
			// The winning text is shown when either city's query list has at least one entry;
			// otherwise the generic text is used.
			if ((bjInfo != null && bjInfo.getQueryList() != null && bjInfo.getQueryList().size() > 0)||
				(gzInfo != null && gzInfo.getQueryList() != null && gzInfo.getQueryList().size() > 0)) {
				int month = DateTools.getCurrentMonth();
				showNewMsgOnNotificatinoBar(context, R.drawable.icon, month+"月的摇号结果已经揭晓了", month+"月的摇号结果已经揭晓了",
					"恭喜你！摇号中了！可以买车了！快来看看，记得分享攒人品噢！");
			}else{
				int month = DateTools.getCurrentMonth();
				showNewMsgOnNotificatinoBar(context, R.drawable.icon, month+"月的摇号结果已经揭晓了", month+"月的摇号结果已经揭晓了",
						"快来看看结果吧！祝您好运^_^");
			}
			if(gzInfo != null ){
				Logger.v(TAG, "update numberid = "+numberid);
				Logger.v(TAG, "gzInfo.getNumberId() = "+gzInfo.getNumberId());
				// The id is saved only when it is non-empty and differs from the stored one.
				// numberid is never null here, because its default is "".
				if(gzInfo.getNumberId() != null && !gzInfo.getNumberId().equals("") &&  !numberid.equals(gzInfo.getNumberId())){
					PreferenceTool.put("apply_numberid", gzInfo.getNumberId());
					PreferenceTool.commit();
				}				
			}
		}else if("gz".equals(flag)){
			ApplyNumberInfoModel gzInfo = (ApplyNumberInfoModel) hashmap.get("info");
			if(gzInfo != null ){
				Logger.v(TAG, "gz update numberid = "+numberid);
				Logger.v(TAG, "gz gzInfo.getNumberId() = "+gzInfo.getNumberId());
				// In this branch the notification is shown only for a new id, so a start on the
				// 28th after a save on the 27th posts nothing.
				if(gzInfo.getNumberId() != null && !gzInfo.getNumberId().equals("") &&  !numberid.equals(gzInfo.getNumberId())){	
					if ((gzInfo.getQueryList() != null && gzInfo.getQueryList().size() > 0)) {					
						int month = DateTools.getCurrentMonth();
						showNewMsgOnNotificatinoBar(context, R.drawable.icon, month+"月的摇号结果已经揭晓了", month+"月的摇号结果已经揭晓了",
							"恭喜你！摇号中了！可以买车了！快来看看，记得分享攒人品噢！");
					}else{
						int month = DateTools.getCurrentMonth();
						showNewMsgOnNotificatinoBar(context, R.drawable.icon, month+"月的摇号结果已经揭晓了", month+"月的摇号结果已经揭晓了",
								"快来看看结果吧！祝您好运^_^");
					}
					
					PreferenceTool.put("apply_numberid", gzInfo.getNumberId());
					PreferenceTool.commit();
					
				}
			}
		}
		// The service stops after every callback, whatever the flag, including unknown flags.
		stopPushService();
	}
	
	/**
	 * As an inner class it calls update on this service instance. loadingStep is ignored.
	 */
	class DataCallBack extends DefaultHttpCallback<Map<String, Object>> {

		@Override
		public void onReceive(Map<String, Object> result, int loadingStep) {
			update(result);
		}

	}
	
	
}
