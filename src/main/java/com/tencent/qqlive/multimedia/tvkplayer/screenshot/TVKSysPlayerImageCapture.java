/*
 * Captures one video frame at a requested position from a media URL using Android's
 * MediaMetadataRetriever, away from the caller's thread. Each request takes an increasing id, is
 * packed into a CaptureMsg and posted to EventHandler. EventHandler runs doRealCaptureImage on a
 * shared handler thread, or on the main looper if getting that thread fails, and answers through
 * the request's listener with the same id. A stop request is queued on the same handler and
 * releases the retriever there, so the retriever is only touched from the handler's thread.
 */
package com.tencent.qqlive.multimedia.tvkplayer.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

import java.io.IOException;
import java.util.HashMap;

public class TVKSysPlayerImageCapture implements ITVKImageCapture
{
	private static final String TAG = "MediaPlayerMgr[TVKSysPlayerImageCapture.java]";

	// 单例
    private static TVKSysPlayerImageCapture gInstance = null;
	private HandlerThread mHandlerThread = null;
	private EventHandler mCapHandler = null;
	// 系统取图法要用，创建复用
	private MediaMetadataRetriever mRetriever = null;
	// 返回taskid,自增
	private int mBaseID = 0;
	
	/**
	 * If obtaining the shared thread or its looper throws, mHandlerThread may stay null and
	 * captures then decode on the main thread.
	 */
	private TVKSysPlayerImageCapture(Context mctx)
	{
		try{
			// handler thread
			mHandlerThread = TVKHandlerThreadPool.getInstance().obtainShareThread("TVKSysImgCap");
	        mCapHandler = new EventHandler(mHandlerThread.getLooper());			
		}catch (Throwable e) {
			TVKLogUtil.e(TAG, e);
			// 线程创建失败，使用主线程
	        mCapHandler = new EventHandler(Looper.getMainLooper());
		}
	}
	
	/**
	 * Lazily creates the single instance under the class lock; later calls return it whatever
	 * Context they pass.
	 */
	public static synchronized TVKSysPlayerImageCapture GetImageCaptureInstance(Context mctx)
	{
		if (gInstance == null)
		{
			gInstance = new TVKSysPlayerImageCapture(mctx);
		}
		return gInstance;
	}

	@Override
	public int CaptureImageWithPosition(final CaptureMediaImageListener lis, final View dispView, String url,final int captureType, final long position,
			final int width, final int height, final int flags)
	{
        TVKLogUtil.i(TAG, "CaptureImageWithPosition, position: " + position + ", width: " + width + ", height: " + height );

        final int taskId;
        // Incrementing under the instance lock gives concurrent callers distinct ids, starting at
        // 1.
        synchronized (this)
        {
            taskId = ++mBaseID; // 返回taskid
        }
		// 排除不兼容的机型
		if (TextUtils.isEmpty(Build.MODEL) == false
				&& Build.MODEL.equals("Lenovo+K900"))
		{
            TVKLogUtil.i(TAG, "CaptureImageWithPosition, Lenovo+K900 no incompatible");
			return -1;
		}
		ITVKImageCapture.CaptureMsg message = new ITVKImageCapture.CaptureMsg();
		message.id = taskId;
        message.url = url;
        message.positionMs = position;
        message.width = width;
        message.height = height;
        message.lis = lis;
        message.dispView = dispView;

		Message msg = new Message();
		msg.what = ITVKImageCapture.EV_CAP_IMAGE;
		msg.obj = message;
		boolean ret = mCapHandler.sendMessage(msg); 
		// If posting fails, the id is still returned, but no listener callback will follow for it.
		if (!ret)
		{
            TVKLogUtil.i(TAG, "CaptureImageWithPosition, send msg failed ");
		}
		return taskId;
	}

	@Override
	public int stopCaptureImage()
	{
        TVKLogUtil.i(TAG, "stopCaptureImage ");
		
		if (mHandlerThread == null && mCapHandler == null)
		{
			TVKLogUtil.w(TAG, "stopCaptureImage,  mHandlerThread or mCapHandler is null");
			return -1;
		}
		// The stop message goes to the back of the queue, so captures already queued run first; it
		// releases the retriever rather than cancelling them.
		Message msg = Message.obtain();
		msg.what = ITVKImageCapture.EV_STOP_CAP_IMAGE;
		boolean ret = mCapHandler.sendMessage(msg); 
		if (!ret) 
		{
            TVKLogUtil.i(TAG, "stopCaptureImage, send msg failed ");
		}
		return 0;
	}

	private class EventHandler extends Handler
	{
		public EventHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case ITVKImageCapture.EV_CAP_IMAGE:
					{
						TVKLogUtil.i(TAG, "eventHandler EV_CAP_IMAGE");
						ITVKImageCapture.CaptureMsg msgInfo = (ITVKImageCapture.CaptureMsg) msg.obj;
						doRealCaptureImage(msgInfo);
					}
					break;
					case ITVKImageCapture.EV_STOP_CAP_IMAGE:
					{
						// 释放资源
	                    TVKLogUtil.i(TAG, "eventHandler EV_STOP_CAP_IMAGE");
						if (mRetriever != null)
						{
							mRetriever.release();
							mRetriever = null;
						}
					}
					break;
					default:
	                    TVKLogUtil.i(TAG, "eventHandler unknow msg");
						break;
				}
			}
			catch (Throwable e)
			{
				// 原样抛出受检异常
				throw rethrowUnchecked(e);
			}
		}

		/**
		 * The unchecked cast to T is erased at runtime, so the original Throwable propagates
		 * unwrapped, checked or not. The RuntimeException return type only lets the caller write
		 * throw before the call.
		 */
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
		{
			throw (T) thrown;
		}
	}

	private void doRealCaptureImage(final ITVKImageCapture.CaptureMsg msgInfo) throws IOException
	{
		// MediaMetadataRetriever比较新
		try
		{
			// On API levels below 14, this exception is caught below and reported as failure code
			// -1.
			if (Build.VERSION.SDK_INT < 14)
			{
				throw new Exception("os version not support");
			}
			long startTimeMs = System.currentTimeMillis();
			// 释放旧的
			if (mRetriever != null)
			{
				mRetriever.release();
				mRetriever = null;
			}
			mRetriever = new MediaMetadataRetriever();
			// 2.3版本无api
			if (Build.VERSION.SDK_INT >= 14)
			{
				mRetriever.setDataSource(msgInfo.url, new  HashMap<String, String>());
			}
            // getFrameAtTime takes microseconds, so positionMs is multiplied by 1000: a 1500 ms
            // request asks for 1,500,000 µs. OPTION_CLOSEST picks the frame nearest that time
            // rather than a nearby sync frame.
            Bitmap bitmap = mRetriever.getFrameAtTime(msgInfo.positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            long costTimeMs = System.currentTimeMillis()-startTimeMs;

            if (bitmap != null)
			{
                // The width and height passed back are the requested values from CaptureMsg, not
                // measured from the bitmap.
                msgInfo.lis.onCaptureSucceed(msgInfo.id, msgInfo.positionMs,
						msgInfo.width, msgInfo.height, bitmap, costTimeMs);
			}
			else
			{
				msgInfo.lis.onCaptureFailed(msgInfo.id, -1);
			}

		}
		catch (Exception e)
		{
			TVKLogUtil.e(TAG, e);
			// 通知上层
            TVKLogUtil.e(TAG, "doRealCaptureImage, Exception: " + e.toString());
			msgInfo.lis.onCaptureFailed(msgInfo.id, -1);
		}
		finally
		{
			// The retriever is released after every capture, on success or failure, so each
			// request opens the URL again.
			if (mRetriever != null)
			{
				mRetriever.release();
				mRetriever = null;
			}
		}
	}

}
