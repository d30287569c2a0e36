/*
 * Grabs one video frame at a requested position with Android's MediaMetadataRetriever, off the
 * caller's thread. A process-wide instance numbers each request, wraps it in a CaptureMsg and
 * posts it to an EventHandler on a shared HandlerThread, or on the main looper if that thread
 * could not be obtained. The handler runs requests one at a time, opening a fresh retriever for
 * each and releasing it afterwards. Results reach the caller only through the listener, on the
 * handler's thread, tagged with the id the request call returned.
 */
package com.tencent.qqlive.multimedia.mediaplayer.screenshot;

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

import com.tencent.qqlive.multimedia.common.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

import java.io.IOException;
import java.util.HashMap;

public class SysPlayerImageCapture implements IPlayerImageCapture {

	private static final String TAG = "MediaPlayerMgr" + "[" + "SysPlayerImageCapture" + ".java]";

	/**
	 * Message codes for EventHandler; any other code is only logged.
	 */
	private static final int EV_CAP_IMAGE = 1;
	private static final int EV_STOP_CAP_IMAGE = 2;

	/**
	 * Created on the first GetImageCaptureInstance call and then reused; a Context passed in later
	 * calls is ignored.
	 */
	private static SysPlayerImageCapture gInstance = null;

	private HandlerThread mHandlerThread = null;
	private EventHandler   mCapHandler = null;

	/**
	 * Only the handler's looper touches this, and both doRealCaptureImage and the stop message
	 * release and clear it.
	 */
	private MediaMetadataRetriever mRetriever = null;
	
	/**
	 * Last id handed out, incremented under the instance lock, so the first request gets 1 and
	 * concurrent callers never share an id.
	 */
	private int        mBaseID   = 0;
	
	private SysPlayerImageCapture(Context context) {
	    try{
            // If obtaining the shared thread or its looper throws, the catch falls back to the
            // main looper, and captures then run on the UI thread.
            mHandlerThread = HandlerThreadPool.getInstance().obtainShareThread();
            mCapHandler = new EventHandler(mHandlerThread.getLooper());
        }
        catch (Throwable t)
        {
            QLogUtil.e(TAG,t);
            mCapHandler =  new EventHandler(Looper.getMainLooper());
        }
        
	}
	
	public static SysPlayerImageCapture GetImageCaptureInstance(Context context) {
		if ( gInstance == null )
		{
			gInstance = new SysPlayerImageCapture(context);
		}
		return  gInstance;
	}
	
	@Override
	public int CaptureImageWithPosition(CaptureMediaImageListener lis, View dispView, String url, int sourceType, long pos, int ExpectWidth,int ExpectHeigh, int priority) {
		
    	QLogUtil.i(TAG, "CaptureImageWithPosition, position: " + pos + ", width: " + ExpectWidth + ", height: " + ExpectHeigh);

        final int id;
        synchronized (this) {
            id = ++mBaseID;
        }
    	
    	// On this device model the call returns -1 without posting anything, after an id has
    	// already been consumed, so the ids that listeners see can have gaps.
    	if(!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.equals("Lenovo+K900"))
    	{
        	QLogUtil.i(TAG, "CaptureImageWithPosition, Lenovo+K900 no incompatible");
    		return -1;
    	}

    	CaptureMsg msg = new CaptureMsg();
    	msg.id = id;
    	msg.url = url;
    	// The position is narrowed to int milliseconds and is passed back unchanged as the success
    	// callback's clock value.
    	msg.position = (int)pos;
    	msg.width = ExpectWidth;
    	msg.height = ExpectHeigh;
    	msg.lis = lis;
    	msg.dispView = dispView;
    	
    	Message argMsg = new Message();
    	argMsg.what = EV_CAP_IMAGE;
    	argMsg.obj = msg;
    	 
    	if(!mCapHandler.sendMessage(argMsg)) {
        	QLogUtil.i(TAG, "CaptureImageWithPosition, send msg failed ");
    		return id;
        }

        return id;
    }
		
	@Override
	public int stopCaptureImage(){
		
    	QLogUtil.i(TAG, "stopCaptureImage ");
    	
    	// Returns -1 only when both fields are null; otherwise the stop is queued behind any
    	// pending captures and the method returns 0.
    	if (mHandlerThread == null && mCapHandler == null)
    	{
        	QLogUtil.w(TAG, "stopCaptureImage,  mHandlerThread or mCapHandler is null");
    		return -1;
    	}
    	
    	Message msg = Message.obtain();
    	msg.what = EV_STOP_CAP_IMAGE;

        if(!mCapHandler.sendMessage(msg))
        {
        	QLogUtil.i(TAG, "stopCaptureImage, send msg failed ");
        }

        return 0;
    }
	
	/**
	 * Any exception, including the pre-Android-4.0 check below, becomes onCaptureFailed(id, -1),
	 * and the finally block releases the retriever on every path. For example, a position of 2500
	 * ms is requested as 2,500,000 us.
	 */
	private void doRealCaptureImage(CaptureMsg msg) throws IOException
	{
		try {
			if (Build.VERSION.SDK_INT < 14) //Android 4.0
			{
				throw new Exception("os version not support");
			}
			
			long nStartTime = System.currentTimeMillis();
			if(mRetriever != null)
			{
				mRetriever.release();
				mRetriever = null;
			}
			mRetriever = new MediaMetadataRetriever();
			
			if(Build.VERSION.SDK_INT >= 14) //Android 4.0
				mRetriever.setDataSource(msg.url, new HashMap<String,String>());
			// position is in ms, getFrameAtTime expects us
			Bitmap bitmap = mRetriever.getFrameAtTime(msg.position*1000L, MediaMetadataRetriever.OPTION_CLOSEST);
			
			int rTime = (int)(System.currentTimeMillis() - nStartTime);
			
			if (bitmap != null) {
				// The requested width and height are passed, not the bitmap's own size.
				msg.lis.onCaptureSucceed(msg.id,msg.position,msg.width,msg.height,bitmap,rTime);
			} 
			else 
			{
				msg.lis.onCaptureFailed(msg.id, -1);
			}
		} 
		catch (Exception ex) 
		{
			QLogUtil.e(TAG,ex);
			QLogUtil.e(TAG, "doRealCaptureImage, Exception: " + ex.toString());
			msg.lis.onCaptureFailed(msg.id, -1);
		} 
		finally 
		{
			if(mRetriever != null)
			{
				mRetriever.release();
				mRetriever = null;
			}
		}
	}

	class CaptureMsg
	{
		private int id;
		private String url;
		private int position;
		private int width;
		private int height;
		
		protected CaptureMediaImageListener lis;
		protected View dispView;
	}
	
    /**
     * Handles messages in the order they were posted on its looper, so a stop queued after
     * captures runs only once those captures finish.
     */
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case EV_CAP_IMAGE:
                    {
                    	QLogUtil.i(TAG, "eventHandler EV_CAP_IMAGE");
                    	CaptureMsg capMsg = (CaptureMsg)msg.obj;
                    	doRealCaptureImage(capMsg);
                    }
                    break;
                    case EV_STOP_CAP_IMAGE:
                    {
                    	QLogUtil.i(TAG, "eventHandler EV_STOP_CAP_IMAGE");
        				if(mRetriever != null)
        				{
        					mRetriever.release();
        					mRetriever = null;
        				}
                    }
                    break;
                    default:
                    	QLogUtil.i(TAG, "eventHandler unknow msg");
                        break;
                }
            } catch (Throwable t) {
                throw rethrow(t);
            }

        }

        // rethrows checked exceptions (e.g. IOException from release) unchanged
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            // The cast to the type parameter is erased, so the original throwable, checked or not,
            // propagates as is. The RuntimeException return type lets the caller write throw
            // rethrow(t).
            throw (T) t;
        }
    }
}
