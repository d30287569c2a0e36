/*
 * Connects an external subtitle file to native code. initSubtitle creates a native subtitle object
 * and passes it a weak reference to this instance. The native side then reports load success or
 * failure through the two static callbacks, which forward to the supplied callback along with the
 * stored id. Text lookup and seeking go straight to native methods. unInitSubtitle deletes the
 * native object and drops the callback, so any later reports are discarded.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative;

import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKFiledCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKMethodCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

import java.lang.ref.WeakReference;

/**
 * 用于播放时处理外挂字幕的native接口
 */
public class TVKSubtitleNative {
    /**
     * Negative status codes. The wrappers below return EV_OTHER_ERROR (-199) when a native call
     * throws.
     */
    public static final int EV_PENDING = -100;
    public static final int EV_FALSE = -101;
    public static final int EV_INVAILD_ARG = -1;
	public static final int ERROR_END_OF_FILE = -102;
    public static final int EV_OTHER_ERROR = -199;
    private static final String TAG = "MediaPlayerMgr[TVKSubTitleNative.java]";
    /**
     * Holds the result of subtitleCreate, or -1 before creation, after a failed creation, or when
     * creation threw.
     */
    private long            mSubtitleId      = -1;
    private ITVKSubtitleNativeCallBack mCallback = null;
    /**
     * Marked by the annotation as accessed from native code. No Java code here reads or writes it,
     * and the same holds for mNativeListenerContext.
     */
    @TVKFiledCalledByNative
    private long            mNativeContext   = 0;
    @TVKFiledCalledByNative
    private long            mNativeListenerContext   = 0;

    public TVKSubtitleNative(ITVKSubtitleNativeCallBack call) {
        this.mCallback = call;
    }

    @TVKMethodCalledByNative
    private static void onSuccLoaded(
            Object obj,
            String url) {
        // obj is the WeakReference given to subtitleCreate. Once this instance is garbage
        // collected, get() returns null and the report is dropped after logging.
        TVKSubtitleNative thiz = (TVKSubtitleNative) ((WeakReference) obj)
                .get();
        if (thiz == null) {
            TVKLogUtil.e(TAG, "onSuccLoaded, subtitle is null ");
            return;
        }
        if (thiz.mCallback == null) {
            TVKLogUtil.e(TAG, "onSuccLoaded, cb is null ");
            return;
        }
        TVKLogUtil.i(TAG, "onSuccLoaded, subtitle url:" + url);
        // If native code reports during subtitleCreate itself, mSubtitleId is still -1, because
        // the field is assigned only after that call returns.
        thiz.mCallback.onSuccessLoaded(thiz.mSubtitleId, url);
    }

    @TVKMethodCalledByNative
    private static void onFailedLoaded(
            Object obj,
            String url) {

        // Same unwrapping as onSuccLoaded. A collected instance or a cleared callback ends the
        // report here.
        TVKSubtitleNative thiz = (TVKSubtitleNative) ((WeakReference) obj)
                .get();
        if (thiz == null) {
            TVKLogUtil.e(TAG, "onFailedLoaded, subtitle is null ");
            return;
        }
        if (thiz.mCallback == null) {
            TVKLogUtil.e(TAG, "onFailedLoaded, cb is null ");
            return;
        }

        TVKLogUtil.i(TAG, "onFailedLoaded, subtitle url:" + url);
        thiz.mCallback.onFailedLoaded(thiz.mSubtitleId, url);

    }

    public long initSubtitle(final String filePath) {
        if (filePath == null) {
            return -1;
        }
        // Reset first so that an exception from subtitleCreate leaves -1 rather than the id of an
        // earlier file.
        mSubtitleId = -1;
        try {
            // The int result widens to long. The weak reference lets native callbacks reach this
            // object without keeping it alive.
            mSubtitleId = subtitleCreate(
                    new WeakReference<TVKSubtitleNative>(this), filePath);
            if (-1 == mSubtitleId) {
                return -1;
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return mSubtitleId;
    }

    public void unInitSubtitle() {
        try {
            subtitleDelete();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        // Cleared after the delete, so any native report arriving later finds no callback and is
        // only logged.
        mCallback = null;
    }

    /**
     * Native code fills out with the text for videoTime. Returns the native code, or -199 if
     * the call throws.
     */
    public int subtitleText(final long videoTime,final int timeoutMs,byte[] out) {
        int iRetVal = EV_OTHER_ERROR;
        try {
            iRetVal = getSubText(videoTime,timeoutMs, out);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return iRetVal;
    }
    
    /**
     * Same pattern as subtitleText: the native result passes through unchanged, and -199 means the
     * call threw.
     */
    public int subtitleSeekTo(final long videoTime,final int timeoutMs) {
        int iRetVal = EV_OTHER_ERROR;
        try {
            iRetVal = subSeekTo(videoTime,timeoutMs);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return iRetVal;
    }

    public native int subtitleCreate(Object obj, String filePath);

    public native void subtitleDelete();

    public native int getSubText(final long videoTime,final int timeoutMs,byte[] out);
    
    public native int subSeekTo(final long videoTime,final int timeoutMs);
}
