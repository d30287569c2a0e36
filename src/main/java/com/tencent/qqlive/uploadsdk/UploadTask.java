/*
 * Drives one file upload through the states declared below, handing the actual transfer to the
 * shared UploadNative instance under the ID that addTask returns. startTask registers the task and
 * starts MD5 and SHA1 threads for any hash still missing; once both hashes and the server details
 * are present, _StartUploadThread calls prepareStart and then start. When the hashes exist but the
 * server details do not, onInitInfoFinish posts a request runnable to the handler. The request's
 * reply is stored in mRequestResult and parsed in a second runnable, which fills in the check key,
 * vid and server, then starts the upload. mState is shared by both runnables and by stopTask.
 */
package com.tencent.qqlive.uploadsdk;

import android.os.Handler;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.json.JSONObject;

public class UploadTask {
	// 上传流程时的状态
	public static final int DEFAULT=0;	// 默认
	public static final int WAITING=1;	// 等待上传
	public static final int INITING=2;	// 信息初始化(sha、md5、uploadserver、checkkey)
	public static final int UPLOADING=3;	// 上传中
	public static final int STOPPED=4;	// 停止
	public static final int COMPLETED=5;	// 上传完成
	public int mState = DEFAULT;
	public long mErrorCode = 0; //错误码
	
	public SpeedEvaluator mSpeedEvaluator;	//速度的测试计算类
	
	public int mTaskID = -1;	// 任务的ID
	
	private MD5Thread mMD5Thread = null;	// 线程计算的MD5
	private SHA1Thread mSHA1Thread = null;	// 线程计算的SHA
	public String mSHA1 = null;	// 计算好的SHA
	public String mMD5 = null;	// 计算好的MD5
	public String mRequestResult = null;// RequestUploadInfo请求返回的结果
	
	public String mCheckKey = null;		// 上传校验Key
	public int mServerPort = 0;			// 上传服务器端口
    public String mServerName = null; 	// 上传服务器IP(域名)
	public String mFileName;			// 上传文件的名称
	public String mFilePath;			// 上传文件的全路径
	public long mFileSize;              // 文件大小
	public String bid;
	public String mCookieUserInfo;		// 用户信息
	
	public String mTaskKey;				// 计算TaskKey
	public String mVid;				// 上传成功的vid
	
	public long mUploadedSize;
	
	public boolean mIsOwnUploadingCount = false;	// 上传任务是否占用了一个当前上传任务数
	public boolean mIsWaitIniting = false;	//是否在预备状态，即是否在获取缺失的sha、uploadserver、checkkey

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so that
	 * thread must have one; both runnables below run on it.
	 */
	private Handler mHandler = new Handler();
	private UploadNative mUploadNative = UploadNative.GetUploadInstance();
	private static final String TAG = "UploadTask";
	
	/*
	 * 根据路径的MD5计算TaskKey
	 */
	static public String createTaskKey(String templatePath) {
		String key = null;
		if (templatePath != null && templatePath.length() > 0) {
			MessageDigest messageDigest;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(templatePath.getBytes());

				byte[] byteArray = messageDigest.digest();
				StringBuffer md5StrBuff = new StringBuffer();

				for (byte b : byteArray) {
					md5StrBuff.append(Integer.toHexString(b));
				}

				key = new String(md5StrBuff);
			} catch (NoSuchAlgorithmException e) {
				key = null;
			}
		} 
		
		return key;
	}
	
	
	/*
	 * 文件信息初始化完毕,告诉服务器(上传流程第一步)
	 */
    public void onInitInfoFinish() {    	
    	mHandler.post(mRunnableRequestUploadInfo);
    }
	
    /*
     * 初始化完sha、upload server 信息后，启动真正的上传线程
     */
  	private boolean _StartUploadThread() {
		boolean ret = false;
		// All five fields must be set; otherwise it returns false and leaves mState as it was.
		if (mCheckKey != null && mSHA1 != null && mMD5 != null && mServerName != null && mServerPort > 0) {
			mState = UPLOADING;
			// prepareStart hands over the server and hashes before start, so the native side has
			// them when the transfer begins.
			mUploadNative.prepareStart(mTaskID, mServerName, mServerPort, mCheckKey, mSHA1, mMD5);
			mUploadNative.start(mTaskID);
			ret = true;
		} 
		return ret;
	}
    
	// 获取文件路径
	public String getFilePath()
	{
		return mFilePath;
	}
    
    /*
     * 开始上传流程(md5 -> sha -> requestupload -> 上传)
     */
	public boolean startTask()
	{
		boolean ret = true;
		
		LogUtil.i(TAG, "startTask()-->begin, 开始上传任务: mFilePath="+mFilePath);
		// isUploading also counts INITING, so a second call during hashing or the info request
		// returns false instead of adding another native task.
		if (isUploading())
		{
			LogUtil.e(TAG, "startTask()-->end, 已经正在上传中 ");
			ret = false;
		}
		else
		{
			// Each successful call registers a new native task and replaces mTaskID.
			mTaskID = mUploadNative.addTask(mFilePath, mFileSize);
			mState = INITING;
			mUploadNative.onEvent(mTaskID, 1, 0, 0);
			if (mCheckKey != null && mSHA1 != null && mMD5 != null && mServerName != null && mServerPort > 0) {
				// 上传可立即开始
				_StartUploadThread();
			} else {
				// 开始计算md5 sha
                if(mMD5 == null && mMD5Thread == null) {
                	mMD5Thread = new MD5Thread(mFilePath, mTaskID, mUploadNative, mFileSize);
                	mMD5Thread.start();
                }
                
			    if(mSHA1 == null && mSHA1Thread == null) {
			    	mSHA1Thread = new SHA1Thread(mFilePath, mTaskID, mUploadNative, mFileSize);
			    	mSHA1Thread.start();
			    }

			    // If either hash is still being computed, nothing more happens here, and the info
			    // request is not sent from this call.
			    if (mMD5 != null && mSHA1 != null) {
			    	if (mCheckKey != null && mServerName != null && mServerPort > 0) {
						// 每个字段都准备好了,上传开始
						_StartUploadThread();
					} else {
						// 发起信息请求
						onInitInfoFinish();
					}
			    }
			}
		}
		return ret;
	}

	/*
	* 获取错误码
	*/
	public long getErrorCode()
	{
		return mErrorCode;
	}
	
	// 获取TaskKey值
	public String getTaskKey()
	{
		return mTaskKey;
	}
	
	/*
	 * 终止上传，本地上传线程直接退出，信息还存在 
	 */
	public boolean stopTask()
	{
		boolean ret = true;
		LogUtil.d(TAG, "stopTask(), mTaskID="+mTaskID);
		
		// Only WAITING, INITING or UPLOADING tasks can be stopped; DEFAULT, STOPPED and COMPLETED
		// return false.
		if (isWaiting() || isUploading()) {
			// Clearing the evaluator makes getCurrentSpeed return 0 from now on.
			mSpeedEvaluator = null;
			mState = STOPPED;
			mUploadNative.onEvent(mTaskID, 4, -1, 0);
						
			if (mMD5Thread != null)
			{
				mMD5Thread.stopThread();					
				mMD5Thread = null;
			}
			if (mSHA1Thread != null)
			{
				mSHA1Thread.stopThread();
				mSHA1Thread = null;
			}
			
			mUploadNative.stop(mTaskID);
		}
		else
		{
			ret = false;
		}
		return ret;
	}
	
	// 是否正在上传
	public boolean isUploading()
	{
		return (mState == UPLOADING || mState == INITING);
	}
	
	// 是否真正上传完毕
	public boolean isCompleted()
	{
		return (mState == COMPLETED);
	}
	
	// 是否停止
	public boolean isStoped()
	{
		return (mState == STOPPED);
	}

	// 是否正在等待排队
	public boolean isWaiting()
	{
		return (mState == WAITING);
	}

	/*
	 * 获取sha、md5计算的百分比
	 */
	public double getInitingPercent() {
		double pre = 0;
		// The size check keeps the divisions below from dividing by zero; with an empty file the
		// result stays 0.
		if (mFileSize > 0) {
			if (mState == INITING) {
				// 初始化阶段
				double shaPre = (mSHA1 != null) ? 1 : 0, md5Pre = (mMD5 != null) ? 1 : 0;
				if (mSHA1Thread != null) {
					shaPre = mSHA1Thread.getPercentSize() / mFileSize;
				}
				if (mMD5Thread != null) {
					md5Pre = mMD5Thread.getPercentSize() / mFileSize;
				}
				pre = Math.min(shaPre, md5Pre);
				// Caps the result at 1 in case a thread reports more than mFileSize.
				pre = Math.min(pre, 1);
			} else if (mState == UPLOADING || mState == COMPLETED) {
				pre = 1;
			}
		}		

		return pre;
	}

	// 得到MD5
	public String getMD5() {
		if (mMD5 != null) {
			return mMD5;
		}
		
		// Once the thread yields a value it is cached in mMD5, and later calls skip the thread.
		if (mMD5Thread != null) {
			mMD5 = mMD5Thread.getMD5();
		}
		return mMD5;
	}
	
	// 得到SHA
	public String getSHA1() {
		if (mSHA1 != null) {
			return mSHA1;
		}
		
		if (mSHA1Thread != null) {
			mSHA1 = mSHA1Thread.getSHA1();
		}
		return mSHA1;
	}
	
	// 获取真正已经上传的大小
	public long getUploadedBytes()
	{
		// Before startTask mTaskID is -1, so the last cached size (0 at first) is returned.
		if (mUploadNative != null && mTaskID > 0) {
			mUploadedSize = mUploadNative.getUploadedBytes(mTaskID);
		}
		return mUploadedSize;
	}
	
	// 获取上传速度
	public long getCurrentSpeed() {
		double speed = 0;
		if (mSpeedEvaluator != null && mUploadNative != null && mTaskID > 0) {
			long realBytes = mUploadNative.getRealUploadBytes(mTaskID);
			speed = mSpeedEvaluator.getCurrentSpeed(realBytes);
		}
		return (long)speed;
	}


    
	// 上传流程中的第一步:告知服务器即将上传文件[RequestUploadInfo]
	private Runnable mRunnableRequestUploadInfo = new Runnable() {
		@Override
		public void run() {
			Date date = new Date();

			AsyncHttpPost post = new AsyncHttpPost("http://openugc.video.qq.com/open_fvupready");
			Multimap parameters = new Multimap();
			parameters.add("bid", bid);
			parameters.add("title", mFileName);
			parameters.add("tags", "视频");
			parameters.add("newcat", "电影");
			parameters.add("newsubcat", "影评");
			parameters.add("size", String.valueOf(mFileSize));
			parameters.add("orifname", mFileName);
			parameters.add("sha", mSHA1);
			parameters.add("md5", mMD5);
			parameters.add("platform", "android");
			parameters.add("otype", "json");
            post.setBody(new UrlEncodedFormBody(parameters));
			// The user's cookie text is sent as-is as the request's Cookie header.
			post.addHeader("Cookie", mCookieUserInfo);

			LogUtil.d(TAG, "parameters =" + parameters.toString());

			AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
				@Override
				public void onCompleted(Exception e, AsyncHttpResponse response, String result) {
					if (e != null)
						LogUtil.e(TAG, Log.getStackTraceString(e));
					// Both branches store the result and post the same runnable, so an empty or
					// null reply is judged there, on the handler thread, and not in this callback.
					if(result == null || result.length() == 0){
						mRequestResult = result;
						mHandler.post(mRunnableUploadInfoFinished);
					}
					else{
						LogUtil.d(TAG, "RequestUploadInfo, result="+result);
						mRequestResult = result;
						mHandler.post(mRunnableUploadInfoFinished);
					}
				}
			});
		}
	};


	// 上传流程中的第一步(RequestUploadInfo请求完毕,开始校验checkkey)[http.event]
	private Runnable mRunnableUploadInfoFinished = new Runnable() {
		@Override
		public void run() {
			// A stop that arrives while the request is in flight wins, and the reply is dropped.
			if (mState == STOPPED) {
				return;
			}
			
			// A missing or empty reply stops the task and reports 100001 to the native side.
			if((mRequestResult == null)||(mRequestResult.length() == 0)) {
				mState = STOPPED;
				mUploadNative.onEvent(mTaskID, 4, 100001, 0);
			} else {
				// 返回格式为 frameElement.callback(json); 其中 s 为状态: o 成功, f 失败
				String strJson = "";
				int prefixIndex = 0;
				// Cuts out the text between the prefix and the next ");". For example,
				// frameElement.callback({"s":"o"}); yields {"s":"o"}. Without the prefix or the
				// closing mark, strJson stays empty and the parse below throws.
				prefixIndex = mRequestResult.indexOf("frameElement.callback(");
				if (prefixIndex >= 0 && prefixIndex < mRequestResult.length())
				{
					int startIndex = prefixIndex + "frameElement.callback(".length();
					int endIndex = mRequestResult.indexOf(");", startIndex);
					if(endIndex >= 0 && endIndex < mRequestResult.length())
					{
						strJson = mRequestResult.substring(startIndex, endIndex);
					}
				}

				LogUtil.i(TAG, "strJson = " + strJson);
				try  
				{    
					JSONObject jsonObj = new JSONObject(strJson);
					String status = jsonObj.getString("s");
					// A status that is neither "o" nor "f" leaves the task in INITING with no
					// event sent.
					if (status.equals("o"))
					{
						// A missing key or a non-numeric port throws, which the catch below turns
						// into the 100000 stop.
						mCheckKey = jsonObj.getString("checkkey");
						mVid = jsonObj.getString("vid");
						mServerName = jsonObj.getString("serverip");
						mServerPort = jsonObj.getInt("serverport");
						long uin = jsonObj.getLong("uin");
						mUploadNative.onEvent(mTaskID, 5, 0, 0);  
						// 开始上传线程
						_StartUploadThread();
					}
					else if (status.equals("f"))
					{
						mState = STOPPED;
						// On failure, the "em" field is passed on as the error number.
						long errno = jsonObj.getLong("em");
						mUploadNative.onEvent(mTaskID, 4, errno, 0);
					}
				} catch (Exception e)   
				{  
					LogUtil.e(TAG, Log.getStackTraceString(e));
					// Any parse or field error stops the task and reports 100000.
					mState = STOPPED;
					mUploadNative.onEvent(mTaskID, 4, 100000, 0);
				}
			}
		}
	};

}
