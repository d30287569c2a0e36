/*
 * Read-only view of an UploadTask handed to apps, which reads the task's fields directly or
 * delegates to its methods.
 */
package com.tencent.qqlive.uploadsdk.output;

import com.tencent.qqlive.uploadsdk.UploadTask;

public class UploadTaskWrapper {
	/**
	 * Nothing in this class uses these states; getState returns the task's mState as it is.
	 */
	public static final int DEFAULT = 0;
	public static final int WAITING = 1;
	public static final int INITING = 2;
	public static final int UPLOADING = 3;
	public static final int STOPPED = 4;
	public static final int COMPLETED = 5;
	private UploadTask task;
	
	/**
	 * Accepts null. The asserts in the getters only fire when assertions are enabled, otherwise
	 * every getter throws NullPointerException on a null task.
	 */
	public UploadTaskWrapper(UploadTask task) {
		this.task = task;
	}
	
	public int getState(){
		assert task != null;
		return task.mState;
	}
	
	//get task key for user
	public String getTaskKey(){
		assert task != null;
		return task.mTaskKey;
	}
	
	//get Vid
	public String getVid(){
		assert task != null;
		return task.mVid;
	}
	
	
	//get task file size
	public long getFileSize(){
		assert task != null;
		return task.mFileSize;
	}
	
	//get task file name
	public String getFileName(){
		assert task != null;
		return task.mFileName;
	}
	
	public long getUploadedBytes(){
		assert task != null;
		return task.getUploadedBytes();
	}
	
	public long getCurrentSpeed() {
		assert task != null;
		return task.getCurrentSpeed();
	}
	
	public boolean hasSpeedEvalutor() {
		assert task != null;
		return task.mSpeedEvaluator != null;
	}
	
	public boolean isUploading(){
		assert task != null;
		return task.isUploading();
	}
	
	public boolean isStopped(){
		assert task != null;
		return task.isStoped();
	}
	
	/**
	 * Returns the same value as getErrorCode.
	 */
	public long getSubErrorCode() {
		 return task.getErrorCode();
	}
	
	public String getMD5() {
		return task.getMD5();
	}
	
	public String getSHA1() {
		return task.getSHA1();
	}
	
	public long getErrorCode() {
		 return task.getErrorCode();
	}
	
	public String getFilePath() {
		return task.getFilePath();
	}

}
