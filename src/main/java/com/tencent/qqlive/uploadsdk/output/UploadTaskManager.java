/*
 * Single entry point for apps: a lazily created singleton that forwards task operations to
 * UploadModel and wraps each UploadTask it returns in an UploadTaskWrapper. addListener registers
 * one internal UploadListener with the model. That listener turns model callbacks into calls on
 * the single outside listener, if one is set. setAppInfo stores the app version and platform in
 * static fields, which the getters later read.
 */
package com.tencent.qqlive.uploadsdk.output;

import android.content.Context;

import com.tencent.qqlive.uploadsdk.UploadListener;
import com.tencent.qqlive.uploadsdk.UploadLog;
import com.tencent.qqlive.uploadsdk.UploadModel;
import com.tencent.qqlive.uploadsdk.UploadTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UploadTaskManager {
	private static final String TAG = "UploadTaskManager";

	/**
	 * Set only by the first getInstance call; contexts passed to later calls are ignored.
	 */
	public static Context application;
	
	private UploadModel model;
	private UploadListener listener;
	private TVLiveUploadSdk_EventListener outListener;
	private static volatile UploadTaskManager instance = null;

	public static UploadTaskManager getInstance(Context application) {
		if (instance == null) {
			// Double-checked locking. The volatile instance field makes the fully constructed
			// object visible to other threads before they skip the lock.
			synchronized (UploadTaskManager.class) {
				if (instance == null) {
					instance = new UploadTaskManager(application);
					UploadTaskManager.application = application;
				}
			}
		}
		return instance;
	}
	
	public static Context getApplication(){
		return application;
	}

	private UploadTaskManager(Context application) {
		// Java assertions are off unless enabled, so a null context is normally passed on to
		// UploadModel.
		assert application != null;
		model = UploadModel.getSingleInstance(application);

		UploadLog.info(TAG, "upload sdk_ver:" + UPLOAD_SDK_VER);

		this.listener = new UploadListener() {

			@Override
			public void onUploadEvent(UploadTask task, int gb, long taskCurSize,
					long taskTotalSize, int reserve) {
				if (outListener != null) {
					UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
					// Arguments are passed by position, so the listener's gb lands in eventType
					// and reserve lands in the outside gb parameter.
					outListener.onUploadEvent(taskWrapper, gb, taskCurSize,
							taskTotalSize, reserve);
				}

			}

			@Override
			public void onUploadFinished(UploadTask task, long errorCode) {
				if (outListener != null) {
					// Each callback builds a new wrapper, so wrappers for the same task are
					// different objects; match them with getTaskKey.
					UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
					outListener.onUploadFinished(taskWrapper,
							getErrorMessage((int) errorCode));
				}

			}

			@Override
			public void onUploadProgressChanged(UploadTask task) {
				if (outListener != null) {
					UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
					outListener.onUploadProgressChanged(taskWrapper);
				}

			}

		};
	}
	
	/**
	 * 设置用户信息
	 * @param openKey
	 * @param Token
	 */
	public void setUserInfo(String openKey, String Token) {
		model.setUserInfo(openKey, Token);
	}

	/**
	 * Only one outside listener is kept; a later call replaces the earlier one.
	 */
	public void addListener(TVLiveUploadSdk_EventListener listener) {
		this.outListener = listener;
		model.addListener(this.listener);
	}

	/**
	 * Ignores its argument and clears the outside listener whatever was passed.
	 */
	public void removeListener(TVLiveUploadSdk_EventListener listener) {
		this.outListener = null;
		model.removeListener(this.listener);
	}
	
	public void setLogListener(TVLiveUploadSdk_LogListener log) {
		TVLiveUploadSdk_Manager.setLogListener(log);
	} 

	public UploadTaskWrapper addTask(String filePath, String taskKey) {
		UploadTaskWrapper result = null;
		UploadTask task = model.addTask(filePath);
		if (task != null) {
			result = new UploadTaskWrapper(task);
		}
		return result;
	}

	public void startTasks(ArrayList<String> taskKeys) {
		model.startTasks(taskKeys);
	}

	public void removeTasks(ArrayList<String> taskKeys) {
		model.removeTasks(taskKeys);
	}

	public void stopTasks(ArrayList<String> taskKeys) {
		model.stopTasks(taskKeys);
	}

	public List<UploadTaskWrapper> getAllTasks() {
		// Returns an empty list, never null, when the model has no tasks or returns null.
		List<UploadTaskWrapper> resultTasks = new LinkedList<UploadTaskWrapper>();
		List<UploadTask> tasks = model.getAllTasks();
		if (tasks != null) {
			for (UploadTask task : tasks) {
				resultTasks.add(new UploadTaskWrapper(task));
			}
		}

		return resultTasks;
	}
	
	public boolean isTaskExist(String taskKey){
		return model.isTaskExist(taskKey);
	}


	public String getErrorMessage(int errCode) {
		return model.getErrorMessage(errCode);
	}

	private static String m_strAppVer = "";
	private static int m_nPlatform = -1;
	private static String UPLOAD_SDK_VER = "1.0.1.1";

	public static void setAppInfo(String appVer, int nPlatform) {
		m_strAppVer = appVer;
		m_nPlatform = nPlatform;
	}

	public static String getAppVer() {
		return m_strAppVer;
	}

	public static int getPlatform() {
		return m_nPlatform;
	}
}
