/*
 * Loads the native library named Upload once when the class initialises and hands out a single
 * lazily created UploadNative, or null when loading or construction failed. Callers use the
 * returned instance to drive per-task native calls keyed by an int id, and register a callback
 * through setUploadNativeCallBack. Events then reach onEvent, which passes them to the callback
 * held in a static field shared by every instance, so events that arrive before a callback is
 * registered are dropped.
 */
package com.tencent.qqlive.uploadsdk;

public class UploadNative
{
	private static final String FILE_NAME = "UploadNative.java";
	
	/**
	 * Returns null for good once the library failed to load or construction has thrown, without
	 * retrying. Otherwise it creates the instance lazily on the first call.
	 */
	public static UploadNative GetUploadInstance()
	{
		UploadNative result = null;
		if(isLoadFailed == false)
		{
			if(gInstance == null)
			{
				try
				{
					gInstance = new UploadNative();
				}
				catch(Exception e)
				{
					gInstance = null;
					isLoadFailed = true;
				}				
			}
			result = gInstance;
		}

		return result;
	}
	
	/**
	 * Must stay above the static block: static initialisers run in text order, so moving these
	 * fields below the block would reset isLoadFailed to false after a failed load.
	 */
	private static boolean isLoadFailed = false;
	private static UploadNative gInstance = null;
	
	private UploadNative()
	{

	}

	/**
	 * Throwable is caught so a missing library does not abort class initialisation. In that case
	 * isLoadFailed is set, so GetUploadInstance returns null.
	 */
	static 
	{
		try
		{
			System.loadLibrary("Upload");
			UploadLog.verbose(UploadNative.TAG, "loadLibrary success!");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			isLoadFailed = true;
		}
	}

	/**
	 * Values 0, -1 and 100000 to 100007 match the constants of the same name in
	 * TVLiveUploadSdk_EventListener; the codes from 100008 up and in the 110000 range have no
	 * counterpart there.
	 */
	public static final int ERRORCODE_UPLOAD_SUCCESS = 0;			//上传成功
	public static final int ERRORCODE_UPLOAD_STOPED = -1;			//上传停止
	
	public static final int ERRORCODE_UPLOAD_UNKNOWERROR = 100000;			//未知错误
	public static final int ERRORCODE_UPLOAD_UPLOADINFOLOADFAIL = 100001;	//获取上传的视频信息失败
	public static final int ERRORCODE_UPLOAD_UPLOADINFOERROR = 100002;		//获取的上传信息校验失败
	public static final int ERRORCODE_UPLOAD_FILEOPENFAILED = 100003;		//打开文件失败
	public static final int ERRORCODE_UPLOAD_LOGININFOLACK = 100004;		//登陆信息不足，包括没有vid / 动漫token ／ openid和openkey等
	public static final int ERRORCODE_UPLOAD_UPLOADFILE_CONNECTFAIL = 100005; //上传文件时，连接上传地址失败
	public static final int ERRORCODE_UPLOAD_UPLOADFILE_SENDFAIL = 100006;	//上传文件时发送数据失败	
	public static final int ERRORCODE_UPLOAD_UPLOADFILE_RECVFAIL = 100007;	//上传文件时接受数据失败
	public static final int ERRORCODE_UPLOAD_STARTUPLOADINFOFAIL = 100008;	//依据用户的信息，开始上传视频的时候返回了一个错误。一般请求真正的上传信息时会出这种错误
	public static final int ERRORCODE_UPLOAD_CHECKVERIFYFAIL = 100009;
	public static final int ERRORCODE_UPLOAD_SERVER_RETURN_ERR = 100010;
	public static final int ERRORCODE_UPLOAD_PARSE_JSON_FAILED = 100011;
	public static final int ERRORCODE_UPLOAD_GET_FILE_MD5_FAILED = 100012;
	public static final int ERRORCODE_UPLOAD_GET_FILE_SHA_FAILED = 100013;
	public static final int ERRORCODE_UPLOAD_SERVER_INFO_EMPTY = 110001;
	public static final int ERRORCODE_UPLOAD_SERVER_FAILED = 110002;
	public static final int EV_UPLOAD_UNKNOW = 0;
	public static final int EV_UPLOAD_INITING = 1;
	public static final int EV_UPLOAD_UPLOADING = 2;
	public static final int EV_UPLOAD_PROGRESSCHANGE = 3; 
	public static final int EV_UPLOAD_FINISHED = 4;
	public static final int EV_UPLOAD_REQUEST_FINISHED = 5;
	public static final int EV_UPLOAD_CGI_FINISHED = 6;
	public static final int EV_UPLOAD_MAIN_FINISHED = 7;
	public static final int EV_UPLOAD_MD5_BEGIN = 101;
	public static final int EV_UPLOAD_MD5_PROGRESS = 102;
	public static final int EV_UPLOAD_MD5_END = 103;
	public static final int EV_UPLOAD_SHA_BEGIN = 201;
	public static final int EV_UPLOAD_SHA_PROGRESS = 202;
	public static final int EV_UPLOAD_SHA_END = 203;
	

	private static final String TAG = "UploadNative";

	/**
	 * Implemented by the library loaded in the static block; calling a native method when that
	 * load failed throws UnsatisfiedLinkError, and GetUploadInstance returns null in that case, so
	 * callers get no instance to call them on.
	 */
	public native int addTask(String taskId, long fileSize);

	public native int remove(int id);

	public native int prepareStart(int id, String vid, int port, String commonKey, String domainList, String urlList);

	public native int start(int id);

	public native int stop(int id);

	public native long getUploadedBytes(int id);

	public native long getRealUploadBytes(int id);

	private void onPrintLog(byte[] tag, int level, int line,
			byte[] file, byte[] info)
	{
	}
	
	
	
	/**
	 * Static, so setting it through any instance replaces the callback for all of them; null turns
	 * forwarding off.
	 */
	private static UploadNativeCallback mCallBack = null;
	public void setUploadNativeCallBack(UploadNativeCallback callBack)
	{		
		mCallBack = callBack;
	}
	
	public void onEvent(int taskID, int type, long uploadedBytes, long totalBytes)
	{
		// Reads the field once, so a concurrent set to null between the check and the call cannot
		// cause a NullPointerException.
		UploadNativeCallback callBack = mCallBack;
		if(callBack != null)
		{
			callBack.onEvent(taskID, type, uploadedBytes, totalBytes);
		}
	}
}
