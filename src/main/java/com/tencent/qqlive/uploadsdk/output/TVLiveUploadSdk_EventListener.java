/*
 * Callback contract an app implements to receive upload progress, finish and event notifications,
 * plus the public error codes. UploadTaskManager calls these methods with fresh UploadTaskWrapper
 * objects and passes the text from getErrorMessage to onUploadFinished as extMsg.
 */
package com.tencent.qqlive.uploadsdk.output;

public interface TVLiveUploadSdk_EventListener
{
	///////////////////////////////
	//错误码
	public static final int ERRORCODE_UPLOAD_SUCCESS = 0;			//上传成功
	public static final int ERRORCODE_UPLOAD_STOPED = -1;			//上传停止
	
	/**
	 * The list stops at 100007. UploadNative defines further codes from 100008 up and in the
	 * 110000 range, and these have no constant here.
	 */
	public static final int ERRORCODE_UPLOAD_UNKNOWERROR = 100000;			//未知错误
	public static final int ERRORCODE_UPLOAD_UPLOADINFOLOADFAIL = 100001;	//获取上传的视频信息失败
	public static final int ERRORCODE_UPLOAD_UPLOADINFOERROR = 100002;		//获取的上传信息校验失败
	public static final int ERRORCODE_UPLOAD_FILEOPENFAILED = 100003;		//打开文件失败
	public static final int ERRORCODE_UPLOAD_LOGININFOLACK = 100004;		//登陆信息不足，包括没有vid／openid和openkey等
	public static final int ERRORCODE_UPLOAD_UPLOADFILE_CONNECTFAIL = 100005; //上传文件时，连接上传地址失败
	public static final int ERRORCODE_UPLOAD_UPLOADFILE_SENDFAIL = 100006;	//上传文件时发送数据失败	
	public static final int ERRORCODE_UPLOAD_UPLOADFILE_RECVFAIL = 100007;	//上传文件时接受数据失败
	
	/**
	 * 处理上传进度改变的事件
	 * @param task 进度改变的任务
	 */
	void onUploadProgressChanged(UploadTaskWrapper task);
	
	/**
	 * 处理上传完成的事件
	 * @param task 完成的任务
	 */
	void onUploadFinished(UploadTaskWrapper task, String extMsg);
	
	/**
	 * 处理上传事件
	 * @param task 产生事件的任务
	 */
	void onUploadEvent(final UploadTaskWrapper task, final int eventType, final long taskCurSize, final long taskTotalSize, final int gb);
}
