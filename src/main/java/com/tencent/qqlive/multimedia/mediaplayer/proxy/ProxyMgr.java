/*
 * Holds one shared ProxyManagerNative, created and initialized in the constructor, and forwards
 * proxy task calls to it. startTask retries native initialization if it has not succeeded, then
 * passes the params on and returns the native int result. Callers pass that int as taskId to get a
 * proxy URL, stop the task, or read its error code and then stop it.
 */
package com.tencent.qqlive.multimedia.mediaplayer.proxy;

import com.tencent.qqlive.multimedia.mediaplayer.proxynative.ProxyManagerNative;
import com.tencent.qqlive.multimedia.mediaplayer.proxynative.ProxyTaskParams;

public class ProxyMgr {
    private static final String TAG = "MediaPlayerMgr[ProxyMgr.java]";

    public static ProxyMgr mProxyMgr = null;
    public ProxyManagerNative mProxyMgrNative = null;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized ProxyMgr getProxyInstance() {
        if (mProxyMgr == null) {
            mProxyMgr = new ProxyMgr();
        }

        return mProxyMgr;
    }

    public ProxyMgr() {
        mProxyMgrNative = new ProxyManagerNative();
        mProxyMgrNative.init();
    }

    public int startTask(ProxyTaskParams params) {

        // A failed native_init leaves the flag false, so each task start tries again before
        // starting.
        if (!mProxyMgrNative.isInit()) {
            mProxyMgrNative.init();
        }

        return mProxyMgrNative.startProxyTask(params);
    }

    public String getProxyUrl(int taskId) {
        return mProxyMgrNative.getProxyUrl(taskId);
    }

    public void stopProxyTask(int taskId) {
        mProxyMgrNative.stopProxyTask(taskId);
    }

    /**
     * The error code is read before the stop call. If the read fails inside the wrapper, 0 is
     * returned.
     */
    public int stopProxyTaskAndGetErrCode(int taskId) {
        int errCode = 0;
        errCode = mProxyMgrNative.getProxyTaskErrorCode(taskId);

        mProxyMgrNative.stopProxyTask(taskId);

        return errCode;
    }
}
