/*
 * Keeps the current upload tasks in a map keyed by task key, starting and stopping each task and
 * keeping the map in step with those calls. All map access is synchronized on the map itself, so
 * calls from several threads see a consistent map.
 */
package com.tencent.qqlive.uploadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传任务管理器实现类
 *
 */
public class UploadManager implements IUploadManager {
	
	/**
	 * Keyed by mTaskKey. A task with the same key replaces the earlier entry, which is stopped.
	 */
	private HashMap<String, UploadTask> mTasks;
	
	public UploadManager() {

		mTasks = new HashMap<String, UploadTask>();
	}	
	
	@Override
	public boolean startTask(UploadTask task) {

		boolean ret = false;
		
		//上传参数错误
		if(task == null)
		{
			return ret;
		}
		
		// The task is started outside the lock, before it is registered.
		task.startTask();
		// 放入集合,便于管理
		synchronized (mTasks) {
			
			UploadTask old = mTasks.put(task.mTaskKey, task);
			// The identity check keeps a task that is started twice from stopping itself.
			if (old != null && old != task) {
				old.stopTask();
			}
		}
		ret = true;
		return ret;
	}

	@Override
	public boolean stopTask(UploadTask task) {
		
		boolean ret = false;
		
		if (task == null)
		{
			return ret;
		}
	
		task.stopTask();
		
		ret = true;
		synchronized (mTasks) {
			
			// Removal is by key, so it drops whatever task is stored under this key, even a
			// different object.
			mTasks.remove(task.mTaskKey);
		}
		
		return ret;
	}

	@Override
	public boolean stopAllTask() {
		
		synchronized (mTasks) {
			
			for (Map.Entry<String, UploadTask> t : mTasks.entrySet()) {
				
				// Each task is stopped while the lock is held, before the map is cleared.
				t.getValue().stopTask();
			}
			
			// 将集合清空
			mTasks.clear();
		}
		
		return true;
	}

	@Override
	public int getTaskCount() {
		synchronized (mTasks) {
			
			return mTasks.size();
		}		
	}
}
