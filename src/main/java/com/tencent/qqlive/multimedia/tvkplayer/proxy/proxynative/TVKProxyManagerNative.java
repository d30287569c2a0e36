/*
 * Wraps the native proxy functions so no native error reaches callers. Each native call sits in a
 * try that catches Throwable, logs it and returns a fallback value, which also covers a native
 * library that is not loaded. A success flag guards init and unInit, so a repeated init after
 * success does nothing, and so does unInit without a successful init.
 */
package com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative;

import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKFiledCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

public class TVKProxyManagerNative {
    private static final String TAG = "MediaPlayerMgr[TVKProxyManagerNative.java]";

    /**
     * True only after native_init returned 0, and until unInit clears it.
     */
    private boolean mInitSucceed = false;

    @TVKFiledCalledByNative
    private int mNativeContext = 0;

    public TVKProxyManagerNative() {
    }

    public void init() {
        if (mInitSucceed) {
            return;
        }

        try {
            int ret = native_init();
            if (ret != 0) {
                TVKLogUtil.e(TAG, "Init proxy manager failed , ret =" + ret);
            }
            // A nonzero return or an exception leaves the flag false, so the next init tries
            // again.
            mInitSucceed = (0 == ret);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "Init proxy manager, has exception:" + e.toString());
        }
    }

    public void unInit() {
        if (!mInitSucceed) {
            return;
        }

        // Cleared before the native call, so even if native_unInit throws, a later init will call
        // native_init again.
        mInitSucceed = false;

        try {
            native_unInit();
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "UnInit proxy manager, has exception:" + e.toString());
        }
    }

    public boolean isInit() {
        return mInitSucceed;
    }

    public int startProxyTask(TVKProxyTaskParams pstParam) {
        if (null == pstParam) {
            TVKLogUtil.e(TAG, "Start proxy task failed, params is invalid");
            // -1 is also returned when the native call throws.
            return -1;
        }

        int nRet = -1;
        try {
            nRet = native_startProxyTask(pstParam);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "Start proxy task, has exception: " + e.toString());
        }
        return nRet;
    }

    public void stopProxyTask(int taskID) {
        try {
            native_stopProxyTask(taskID);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "Stop proxy task, has exception:" + e.toString());
        }
    }

    public String getProxyUrl(int taskID) {
        // The empty string is the result only when an exception occurs; a null from the native
        // call is passed through.
        String url = "";
        try {
            url = native_getProxyUrl(taskID);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "Get proxy url, has exception:" + e.toString());
        }
        return url;
    }

    public int getProxyTaskErrorCode(int taskID) {
        // 0 is the result when the native call throws.
        int nRet = 0;
        try {
            nRet = native_getProxyTaskErrorCode(taskID);
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, "Get proxy task error code, has exception:" + e.toString());
        }
        return nRet;
    }

    public native int native_init();

    public native void native_unInit();

    public native int native_startProxyTask(TVKProxyTaskParams param);

    public native void native_stopProxyTask(int taskID);

    public native String native_getProxyUrl(int taskID);

    public native int native_getProxyTaskErrorCode(int taskID);

}
