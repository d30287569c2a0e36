/*
 * Wraps a native subtitle engine that is addressed by long handles. initSubtitle creates a handle
 * for a path or URL and records an optional callback under it. subtitleText and subtitleSeekTo
 * forward to native code for that handle, and unInitSubtitle frees the handle and drops its
 * callback. The private onSuccLoaded and onFailedLoaded methods pass load results to whatever
 * callback is stored for a handle. The single instance is handed out only when
 * PlayerStrategy.isSelfPlayerAvailable passes.
 */
package com.tencent.qqlive.multimedia.mediaplayer.tvsubtitlenative;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.util.HashMap;
import java.util.Map;

public class TVSubtitleNative
{
    private static final String TAG = "MediaPlayerMgr[TVSubTitleNative.java]";
    
    /**
     * The wrappers return -1 for a zero handle and -199 when the native call throws.
     */
    public static final int EV_INVAILD_ARG           = -1; 
   
    public static final int ERROR_END_OF_FILE       = -102;
    
    public static final int EV_FALSE                  = -101;
    public static final int EV_PENDING                = -100;
    
    public static final int EV_OTHER_ERROR              = -199;
    
    /**
     * Maps each native handle to its callback; initSubtitle adds entries and unInitSubtitle
     * removes them.
     */
    private Map<Long, ITVSubtitleNativeCallBack> mCbArray = new HashMap<Long, ITVSubtitleNativeCallBack> ();
   
    /**
     * Returns null when the check fails, so callers must test for null; the holder class builds
     * the instance on the first call that passes.
     */
    public final static TVSubtitleNative getTVSubtitleInstance(){
        if (!PlayerStrategy.isSelfPlayerAvailable(TencentVideo.getApplicationContext())) {
            QLogUtil.e(TAG, "GetTVSubtitleInstance, Failed, so load fail ");
            return null;
        } else {
        	return TVSubTitleNativeHolder.INSTANCE;
    	}
  }   
    
    private static class TVSubTitleNativeHolder {
        private static final TVSubtitleNative INSTANCE = new TVSubtitleNative();
    }
    
    private TVSubtitleNative(){
    	
    }
    
    private void onSuccLoaded(long handle, String filePath){
    
        // Does nothing when no callback is stored, for example after unInitSubtitle or when init
        // was given a null callback.
        ITVSubtitleNativeCallBack cb = mCbArray.get(handle);
        if (cb != null){
            cb.onSuccLoaded(filePath);
        }
    }
    
    private void onFailedLoaded(long handle, String error){
      	QLogUtil.i(TAG, "subtitle onFailedLoaded, handle:"+handle);
      	
        ITVSubtitleNativeCallBack cb = mCbArray.get(handle);
        if (cb != null){
            cb.onFailedLoaded(error);
        }
    }
    
    /**
     * Returns 0 when the path is null, when native creation returns 0 or when it throws. The
     * callback is recorded only for a nonzero handle.
     */
    public long initSubtitle(ITVSubtitleNativeCallBack callback, String subtitlePathOrUrl){
    	
        if(subtitlePathOrUrl == null){
            return 0;
        }
        
        long handle = 0;
        try {
        	handle = subtitleCreate(subtitlePathOrUrl);
        	if(handle == 0){
	            return 0;
	        }
	        
	       
	        if (callback != null){
	            mCbArray.put(handle, callback); 
	        }
        } catch (Exception e) {
        	QLogUtil.e(TAG, e);
        }
        
        return handle;
    }
    
    public void unInitSubtitle(long handle){

        // 0 is the "no handle" value that initSubtitle returns on failure, so it is ignored here.
        if(handle == 0){
            return;
        }
        
        try {
        	subtitleDelete(handle);
	        // Runs only if subtitleDelete did not throw; otherwise the callback stays mapped.
	        mCbArray.remove(Long.valueOf(handle));
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
        
    }
    
    /**
     * Passes the caller's SubTitle buffer to getSubText and returns its result unchanged, or -1 or
     * -199 as above.
     */
    public int subtitleText(long handle, long videoTime, int timeOutMs, byte[] SubTitle){
    	if(handle == 0){
            return EV_INVAILD_ARG;
        }
        
    	int ret = EV_OTHER_ERROR;
        try {
        	ret = getSubText(handle, videoTime, timeOutMs, SubTitle);
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
        return ret;
    }
    
    
    /**
     * Same guard and error mapping as subtitleText, with no buffer.
     */
    public int subtitleSeekTo(long handle, long videoTime, int timeOutMs){
    	if(handle == 0){
            return EV_INVAILD_ARG;
        }
        
        int ret = EV_OTHER_ERROR;
        try {
            ret = subSeekTo(handle, videoTime, timeOutMs);
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
        return ret;
    }
    /**
     * Native implementations behind the wrappers above; the wrappers catch the exceptions they
     * throw.
     */
    public native long subtitleCreate(String subtitlePathOrUrl);
    public native void subtitleDelete(long handle);
    public native int getSubText(long handle, long videoTime, int timeoutMs, byte[] subtitle);
    public native int subSeekTo(long handle, long videoTime, int timeoutMs);
}
