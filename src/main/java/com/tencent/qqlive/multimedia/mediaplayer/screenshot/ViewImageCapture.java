/*
 * Captures a still frame from a display view into a Bitmap and reports the result to a listener.
 * Each request gets a new integer id and is packed into a CaptureMsg. The capture itself runs on
 * the main thread: a caller on another thread posts an EV_CAP_IMAGE message to a handler bound to
 * the main looper, while a caller already on the main thread captures at once. The capture step
 * posts its outcome back to that same handler as EV_CAP_SUCESS or EV_CAP_FAILED. So the listener
 * is called from the main looper after the request method has returned, even for main-thread
 * callers.
 */
package com.tencent.qqlive.multimedia.mediaplayer.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

public class ViewImageCapture
{
	private static final String TAG = "MediaPlayerMgr[ViewImageCapture.java]"; 
	/**
	 * Created lazily on the first GetImageCaptureInstance call and shared by every later caller.
	 */
	private static ViewImageCapture gInstance = null;


	/**
	 * Message codes for EventHandler: a deferred capture request, then the two outcomes posted
	 * after a capture attempt.
	 */
	private static final int EV_CAP_IMAGE = 1;
    private static final int EV_CAP_SUCESS = 2;
    private static final int EV_CAP_FAILED = 3;
    
	/**
	 * Bound to the main looper, so both deferred captures and listener callbacks run on the main
	 * thread.
	 */
	private EventHandler mCapHandler = null;	
	/**
	 * Source of request ids, incremented under the instance lock so concurrent callers get
	 * distinct ids.
	 */
	private int mBaseID = 0;


	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static ViewImageCapture GetImageCaptureInstance(Context context){
		if(gInstance == null){
			gInstance = new ViewImageCapture(context);
		}
		return gInstance;
	}

	private ViewImageCapture(Context context){
		mCapHandler = new EventHandler(Looper.getMainLooper());
	} 

	
	
	/**
	 * Returns the request id at once; the bitmap or failure arrives later through lis with the
	 * same id. The width and height requested here may be replaced by the view's actual size.
	 */
	public int CaptureImageWithPosition(IPlayerImageCapture.CaptureMediaImageListener lis, 
	                                                  View dispView, 
	                                                  String videoURL, 
	                                                  int videoType, 
	                                                  long position, 
	                                                  int width, 
	                                                  int height, 
	                                                  int bitmapFormat){
			
        QLogUtil.i(TAG, "CaptureImageWithPosition"
                         +", position: "+position+", width: "+width+", height: "+height);

	    final int id;
	    synchronized (this) {
	        // Pre-increment makes the first id 1, so 0 is never handed out as a request id.
	        id = ++mBaseID;
	    }
        
        CaptureMsg obj = new CaptureMsg();
        obj.id = id;
        obj.url = videoURL;
        // The long position is narrowed to int, and the listener receives this int value.
        obj.position = (int)position;
        obj.width = width;
        obj.height = height;
        obj.lis = lis;
        obj.dispView = dispView;
        
        Message msg = new Message();
        msg.what = EV_CAP_IMAGE;
        msg.obj = obj;

        // capture must run on the main thread
        if(Looper.getMainLooper()!=Looper.myLooper()){
            // If posting fails, the failure is only logged and the listener never hears about this
            // id.
            if(!mCapHandler.sendMessage(msg)){
                QLogUtil.i(TAG, "CaptureImageWithPosition, send msg failed ");
            }
        }else{
            // Even on this direct path, the result is delivered through a posted message, so the
            // listener runs after this method returns.
            doRealCaptureImage(obj);
        }
        return id;
	}

	
	public int stopCaptureImage(){
        QLogUtil.i(TAG, "stopCaptureImage ");
		return 0;
	}
	
	/**
	 * Chooses the capture path by the view's type and writes the real bitmap size back into obj,
	 * so the listener reports the size actually captured.
	 */
	private void doRealCaptureImage(CaptureMsg obj){
	    try{
	        Bitmap bp = null;
	        long startTick = System.currentTimeMillis();
	        long timeStamp = 0;
            // TextureView needs API 14. The requested size yields to the measured size: a request
            // for 320x180 on a view measured at 1280x720 produces a 1280x720 bitmap.
            if(Build.VERSION.SDK_INT >= 14 && obj.dispView instanceof TextureView){
                if(((TextureView)obj.dispView).getMeasuredWidth() != obj.width){
                    obj.width = ((TextureView)obj.dispView).getMeasuredWidth();
                }
                if(((TextureView)obj.dispView).getMeasuredHeight() != obj.height){
                    obj.height = ((TextureView)obj.dispView).getMeasuredHeight();
                }
                bp = ((TextureView)obj.dispView).getBitmap(obj.width, obj.height);
                QLogUtil.i(TAG, "doRealCaptureImage, QQLiveTextureView ");
            }else if(obj.dispView instanceof SurfaceView){
                bp = Bitmap.createBitmap(((SurfaceView)obj.dispView).getWidth(), ((SurfaceView)obj.dispView).getHeight(), Bitmap.Config.ARGB_8888);
                obj.width = bp.getWidth();
                obj.height = bp.getHeight();
                Canvas cav = new Canvas(bp);
                ((SurfaceView)obj.dispView).draw(cav);
                QLogUtil.i(TAG, "doRealCaptureImage, QQLiveSurfaceView");
            }
            // Elapsed capture time in milliseconds, not a video position; the listener receives it
            // narrowed to int.
            timeStamp = System.currentTimeMillis() - startTick;
            
            
            // bp stays null when the view is neither a TextureView (on API 14 or later) nor a
            // SurfaceView, or when getBitmap returns null.
            if(bp != null){
                QLogUtil.i(TAG, "doRealCaptureImage, sucess!");
                Message msg = new Message();
                msg.what = EV_CAP_SUCESS;
                obj.mTimeStamp = timeStamp;
                obj.mCaptureBitmap = bp;
                msg.obj = obj;
                mCapHandler.sendMessage(msg);
            }else{
                QLogUtil.e(TAG, "doRealCaptureImage, bitmap == null ");
                Message msg = new Message();
                msg.what = EV_CAP_FAILED;
                msg.obj = obj;
                mCapHandler.sendMessage(msg);
            }
        }catch(Exception e){
            QLogUtil.e(TAG, e);

            QLogUtil.e(TAG, "doRealCaptureImage, Exception: "+e.toString());
            Message msg = new Message();
            msg.what = EV_CAP_FAILED;
            msg.obj = obj;
            mCapHandler.sendMessage(msg);
        } catch (OutOfMemoryError e) {

            QLogUtil.e(TAG, "doRealCaptureImage, Exception: "+e.toString());
            Message msg = new Message();
            msg.what = EV_CAP_FAILED;
            msg.obj = obj;
            mCapHandler.sendMessage(msg);
        }
	}

    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // A request posted from a non-main thread; the capture runs here on the main thread.
            case EV_CAP_IMAGE:
                QLogUtil.i(TAG, "eventHandler EV_CAP_IMAGE");
                CaptureMsg obj = (CaptureMsg)msg.obj;
                doRealCaptureImage(obj);
                break;
                
            case EV_CAP_SUCESS:
                QLogUtil.i(TAG, "eventHandler EV_CAP_SUCESS");
                CaptureMsg lisObj = (CaptureMsg)msg.obj;
                // Passes the width and height as corrected during capture, not as requested.
                lisObj.lis.onCaptureSucceed(lisObj.id, lisObj.position, lisObj.width, lisObj.height, lisObj.mCaptureBitmap, (int)lisObj.mTimeStamp);
                break;
            case EV_CAP_FAILED:
                QLogUtil.i(TAG, "eventHandler EV_CAP_FAILED");
                CaptureMsg failObj = (CaptureMsg)msg.obj;
                // The error code is -1 whatever the cause, so the listener cannot tell the failure
                // paths apart.
                failObj.lis.onCaptureFailed(failObj.id, -1);
                break;
            default:
                QLogUtil.i(TAG, "eventHandler unknow msg");
                break;
            }
        }
    }
	
	/**
	 * Holds one request's state across the messages; the capture fills in width, height,
	 * mCaptureBitmap and mTimeStamp.
	 */
	class CaptureMsg
	{
        protected int id;
        protected String url;
        protected int position;
        protected int width;
        protected int height;
        protected IPlayerImageCapture.CaptureMediaImageListener lis;
        protected Bitmap mCaptureBitmap;
        protected long mTimeStamp;
        protected View dispView;
    }

}
