package com.garvotor.outsdk;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Process-wide singleton. The context is held only weakly, so isInForeground returns false once it
 * has been collected.
 */
public final class ForegroundMonitor {
	
	//静态单例
	private static ForegroundMonitor instance;
	
	private Thread monitorThread;
	String connectedQid;
	int delaySeconds = 1;
	
	
	WeakReference contextRef;
	ArrayList listeners;
	
	String pendingQid;
	

	/**
	 * Constructor
	 * @param context
	 */
	private ForegroundMonitor(Context context) {
			
		this.contextRef = new WeakReference<Context>(context);
		
		this.listeners = new ArrayList();
		
		this.monitorThread = new Thread(new HeartBeatTask(this));
	}
	
	/**
	 * to get the singleton
	 * @return
	 */
	public static synchronized ForegroundMonitor getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is kept; contexts passed later are ignored.
			instance = new ForegroundMonitor(context);
		}
		return instance;
	}

	/**
	 * whether our package is on top and the screen is not locked
	 * @param monitor
	 * @return
	 */
	static boolean isInForeground(ForegroundMonitor monitor) {
		Context context = (Context) monitor.contextRef.get();
		if (context != null) {
			// Counts as foreground only when the top task belongs to this package and the keyguard
			// is not restricting input.
			String topPackageName = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0).topActivity.getPackageName();
			String topMessage = "top package: " + topPackageName;
			Logger.debug(topMessage);
			boolean locked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
					.inKeyguardRestrictedInputMode();
			String lockMessage = "is in keyguard mode? " + locked;
			Logger.debug(lockMessage);
			if (context.getPackageName().equals(topPackageName) && !locked) {
				return true;
			}
		}
		return false;
	}

	/**
	 * walks through the listeners
	 * @param monitor
	 */
	static void notifyListeners(ForegroundMonitor monitor) {
		synchronized (monitor) {
			int size = monitor.listeners.size();
			for (int index = 0; index < size; index++) {
				monitor.listeners.get(index);
			}
		}
	}

	/**
	 * sets the pending qid and starts the monitor thread
	 * @param qid
	 */
	public final void submit(String qid) {
		
		//ignore the invalid qid
		if (TextUtils.isEmpty(qid)) {	
			// An empty qid is dropped and the pending qid stays as it was.
			return;
		}
		   
		//synchronized to change the pending qids
		synchronized (this) {
			// The pending qid is replaced, not queued, so only the latest submitted qid is kept.
			this.pendingQid = qid;
		}

		//to start the monitor thread.
		if (this.monitorThread.isAlive() == false) {
			this.monitorThread.start();
		}
	}
}
