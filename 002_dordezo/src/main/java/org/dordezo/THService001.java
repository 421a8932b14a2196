/*
 * Background service that shows a recurring reminder notification once a stored time has passed.
 * The static setters and getters keep the next notify time, the title, the text and an enable flag
 * in the private "dordezo" preferences, read through the running instance. onCreate starts a
 * daemon timer that runs notify_check_task every 2000 ms after a 10000 ms delay. When the stored
 * time has passed, the task sends the notification if enabled and pushes the next time forward by
 * NOTIFY_INTERVAL. onDestroy cancels the timer.
 */
package org.dordezo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class THService001 extends Service{
	private static final String TAG = "dordezo";
	/**
	 * The delay, in milliseconds, added to the current time after each notification.
	 */
	private static long NOTIFY_INTERVAL = 86520000;
	private static long CHECK_INTERVAL = 10000;
	/**
	 * The number of upcoming checks to skip. It starts at 1, so the first check that sees a stored
	 * time never notifies.
	 */
	private static long mNotNotify = 1;
	private static THService001 _instance = null;
	private Timer timer;

	/**
	 * Sets the counter to 1 so the next timer check that finds a stored time is skipped, even if
	 * that time has already passed.
	 */
	public static void preventRewardNotifyOneTime(){
		mNotNotify = 1;
	}
	
	public static long getCurrentTime(){
		return System.currentTimeMillis();
	}
	
	/**
	 * The Context argument is ignored; preferences come from _instance. Before the service is
	 * created this returns 0, which the task treats as "nothing scheduled".
	 */
	public static long getNextRewardNotifyTime(Context c){
		long _t = 0;
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			_t = pf.getLong("nextRewardNotifyTime", 0);
		}
		return _t;
	}
	
	/**
	 * Stores the current time plus delay, so delay 5000 at time 1000000 stores 1005000. The call
	 * is silently dropped if the service is not running.
	 */
	public static void setNextRewardTimeDelay(Context c,long delay){
		if(_instance != null){
			Log.i("setNextRewardTimeDelay", String.valueOf(delay));
			
			long _t = getCurrentTime()+delay;
			
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			pf.edit().putLong("nextRewardNotifyTime", _t).commit();
		}
	}
	
	public static void setNextNotifyText(Context c,String text){
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			pf.edit().putString("NextRewardText", text).commit();
		}
	}
	
	/**
	 * Without a running service this returns "1"; with one and no stored text, it returns the
	 * preference default.
	 */
	public static String getNextRewardText(Context c){
		String _text = "1";
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			_text =  pf.getString("NextRewardText", "通知内容");
		}
		return _text;
	}
	
	public static void setNotifyTitle(Context c,String text){
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			pf.edit().putString("NotifyTitle", text).commit();
		}
	}
	
	public static String getNotifyTitle(Context c){
		String _text = "2";
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			_text =  pf.getString("NotifyTitle", "");
		}
		return _text;
	}
	
	/**
	 * Returns 0 (disabled) when the service is not running, but 1 when the service is running and
	 * nothing has been stored.
	 */
	public static int isNotifyEnable(Context c){
		int enable = 0;
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			enable = pf.getInt("isNotifyEnable", 1);
		}
		return enable;
	}
	
	public static void setNotifyEnable(Context c,int bEnable){
		if(_instance != null){
			SharedPreferences pf = _instance.getSharedPreferences(TAG, MODE_PRIVATE);
			pf.edit().putInt("isNotifyEnable", bEnable).commit();
		}
	}
		
	@Override
	public void onCreate() {
		Log.i(TAG,"THService001 onCreate--->");
		super.onCreate();
		_instance = this;
		
		// A daemon timer does not keep the process alive. The first check runs after
		// CHECK_INTERVAL ms and later checks every 2000 ms.
		timer = new Timer(true);
		timer.schedule(notify_check_task, CHECK_INTERVAL, 2000);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG,"THService001 onStart--->");
		super.onStart(intent, startId);		
	}


	@Override
	public void onDestroy() {
		Log.i(TAG,"THService001 onDestroy--->");
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	//定时检查是否到了发送奖励通知的时间
	TimerTask notify_check_task = new TimerTask(){
		@Override
		public void run() {
			// A stored time of 0 or less means no reminder is scheduled, so nothing, not even the
			// skip counter, changes.
			if(getNextRewardNotifyTime(THService001.this) > 0){
				long delta = getCurrentTime() - getNextRewardNotifyTime(THService001.this);
				// The skip counter drops on any check that sees a scheduled time, whether or not
				// that time has passed.
				if(mNotNotify > 0){
					mNotNotify --;
				}else{
					if(delta > 0){
						if(isNotifyEnable(THService001.this) > 0){							
							sendNotifyMessage(getNotifyTitle(JNIMain.getMainActivity()),getNextRewardText(THService001.this));
						}
						// The next time is moved forward even when notifications are disabled, so
						// a passed time does not fire again on the next 2000 ms tick.
						setNextRewardTimeDelay(THService001.this,NOTIFY_INTERVAL);
					}
				}
			}
		}
	};
	
	public void sendNotifyMessage(String msg,String text) {		
		NotificationManager manager = 
			(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		// 定义Notification的各种属性  
		Notification baseNF =  
				new Notification();
		baseNF.icon = 
				this.getApplicationInfo().icon;  // 设置状态栏中的小图片
		baseNF.tickerText = msg;    //会显示在通知栏上
		baseNF.defaults = Notification.DEFAULT_SOUND;  // 设置默认声音  
		
		baseNF.flags = 
				Notification.FLAG_AUTO_CANCEL;//点击该消息后，自动消失

		CharSequence contentTitle = msg;
		CharSequence contentText  = text; 	
		
		PackageManager pm = getPackageManager();
		
		// Tapping the notification opens this app's own launch activity.
		Intent notificationIntent = pm.getLaunchIntentForPackage(
				this.getApplicationInfo().packageName);
        PendingIntent contentIntent =  
        		PendingIntent.getActivity(this, 0, notificationIntent, 0);
        
        baseNF.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
        
        // The notification ID is fixed, so each new notification replaces the previous one.
        manager.notify(888,baseNF);
   }
}
