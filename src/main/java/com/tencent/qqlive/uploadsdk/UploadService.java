/*
 * Android service that owns one task scheduler, created in onCreate, and exposes it to bound
 * clients through UploadBinder, whose calls delegate to that scheduler. onStartCommand records the
 * latest start id, sets the static running flag and makes sure the UploadModel singleton exists.
 * onDestroy clears the flag.
 */
package com.tencent.qqlive.uploadsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class UploadService extends Service {
	public class UploadBinder extends Binder implements TaskScheduler {

		@Override
		public boolean addTask(UploadTask task) {
			return scheduler.addTask(task);
		}

		@Override
		public boolean removeTask(UploadTask task) {
			boolean result = scheduler.removeTask(task);
			if (0 == scheduler.getTaskCount()) {
				// stopSelf with an id stops the service only if no newer start request has arrived
				// since that id was recorded.
				stopSelf(startId);
				UploadLog.debug(TAG, "Service-->removeTask.stopSelf");
			}
			return result;
		}

		@Override
		public int getTaskCount() {
			return scheduler.getTaskCount();
		}
	}

	private static final String TAG = "UploadService";
	
	private TaskScheduler scheduler;

	private int startId;

	private static boolean running = false;
	
	public static boolean isRunning() {
		return running;
	}	

	@Override
	public void onCreate() {
		UploadLog.debug(TAG, "Service-->onCreate");
		super.onCreate();
		scheduler = new DefaultTaskScheduler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UploadLog.debug(TAG, "Service-->onStartCommand");
		running = true;
		this.startId = startId;
		UploadModel.getSingleInstance(getApplicationContext());
		// START_STICKY asks the system to recreate the service after it is killed and then call
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		UploadLog.debug(TAG, "Service-->onDestroy");	
		running = false;
		super.onDestroy();
		binder = null;
	}
	
	private UploadBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		UploadLog.debug(TAG, "Service-->onBind");
		if (null == intent) {
			return null;
		}
		binder = new UploadBinder();
		return binder;
	}	
}
