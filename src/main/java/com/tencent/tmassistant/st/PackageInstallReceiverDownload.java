/*
 * Listens for package added, removed and replaced broadcasts through one shared receiver, which
 * register attaches to the application context. onReceive takes the package name from the intent's
 * data URI and tags a Message with 1 for added, 2 for removed or 3 for replaced. For added
 * packages it hands the name to AppInstallHandler unless the current process name contains
 * TMAssistantDownloadSDKService. getCurrentProcessName finds that name by matching this process id
 * against ActivityManager's running processes.
 */
package com.tencent.tmassistant.st;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmassistantbase.util.ContextHolder;

import java.util.List;

public class PackageInstallReceiverDownload extends BroadcastReceiver {
	protected final String logTag = "PackageInstallReceiver";

	private static PackageInstallReceiverDownload instance = null;
	protected boolean registered = false;

	/**
	 * Synchronized so that concurrent first calls still create a single receiver.
	 */
	public static synchronized PackageInstallReceiverDownload getInstance() {
		if (instance == null) {
			instance = new PackageInstallReceiverDownload();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TMLog.d(logTag, "halleytest intent Action" + intent.getAction());
		String intentPkgNameString = intent.getDataString();
		if (TextUtils.isEmpty(intentPkgNameString)) {
			TMLog.e(logTag, "intentPkgNameString == null ");
		} else {
			// A data string such as package:com.example.app splits into exactly two parts; any
			// other count is logged and dropped.
			String[] split = intentPkgNameString.split(":");
			if (split.length == 2) {
				String packageName = split[1];

				Message msg = Message.obtain();
				msg.obj = packageName;

				if (intent.getAction().equals(
						Intent.ACTION_PACKAGE_REMOVED)) {
					TMLog.d(logTag, "ACTION_PACKAGE_REMOVED >> "
							+ intentPkgNameString);
					msg.what = 2;
				} else if (intent.getAction().equals(
						Intent.ACTION_PACKAGE_REPLACED)) {
					TMLog.d(logTag, "ACTION_PACKAGE_REPLACED >> "
							+ intentPkgNameString);
					msg.what = 3;
				} else if (intent.getAction().equals(
						Intent.ACTION_PACKAGE_ADDED)) {
					TMLog.d(logTag, "ACTION_PACKAGE_ADDED >> "
							+ intentPkgNameString);
					msg.what = 1;
					String curProcess = getCurrentProcessName();
					// A null name, returned when the lookup fails, still calls the handler; any
					// Throwable from it is caught so it cannot escape onReceive.
					if (curProcess == null
							|| !curProcess
									.contains("TMAssistantDownloadSDKService")) {
						try {
							AppInstallHandler.getInstance().onPackageAdded(packageName);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			} else {
				TMLog.e(logTag, "packageName == null "
						+ intent.getDataString());
			}
		}
	}

	private String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		String processName = null;

		// Uses the context stored in ContextHolder; without one the result is null.
		Context mContext = ContextHolder.getInstance().getContext();
		if (mContext != null) {
			ActivityManager manager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<RunningAppProcessInfo> processList = manager
					.getRunningAppProcesses();
			if (processList != null && processList.size() > 0) {
				for (RunningAppProcessInfo appInfo : processList) {
					if (appInfo.pid == pid) {
						processName = appInfo.processName;
						break;
					}
				}
			}
		}
		return processName;
	}

	public void register(Context context) {
		if (context != null) {
			// Registering on the application context keeps the receiver independent of the
			// caller's lifetime.
			Context mContext = context.getApplicationContext();
			if (null != mContext) {
				IntentFilter filter = new IntentFilter();
				// These broadcasts carry a package: data URI, so without this scheme the filter
				// would match none of them.
				filter.addDataScheme("package");

				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addAction(Intent.ACTION_PACKAGE_REPLACED);

				mContext.registerReceiver(this, filter);
				registered = true;
			}
		}
	}
}
