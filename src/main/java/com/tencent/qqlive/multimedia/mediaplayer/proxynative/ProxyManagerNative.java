/*
 * Java side of a native proxy manager. Each wrapper calls one native_ method inside a try/catch
 * that logs any Throwable and returns a fallback: -1 from startProxyTask, "" from getProxyUrl, 0
 * from getProxyTaskErrorCode. Native errors therefore never reach callers. mInitSucceed records
 * whether native_init returned 0; isInit exposes it, init skips the native call once it is true,
 * and unInit calls native_unInit only while it is true. The native layer calls back into
 * onPrintLog to route its log lines into QLogUtil by level.
 */
package com.tencent.qqlive.multimedia.mediaplayer.proxynative;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

import java.io.UnsupportedEncodingException;

public class ProxyManagerNative {
    private static final String TAG = "MediaPlayerMgr[ProxyManagerNative.java]";

    private int mNativeContext = 0;
    private boolean mInitSucceed = false;

    public void init() {
        if (!mInitSucceed) {
            try {
                // If this throws, mInitSucceed stays false, so a later init call retries
                // native_init.
                int ret =  native_init();
                if (ret != 0) { // 0 is ok
                    QLogUtil.e(TAG, "Init proxy manager failed , ret =" + ret);
                }
                // Only a return of 0 counts as success. Any other code is logged and leaves the
                // flag false.
                mInitSucceed = (ret == 0)? true:false;
            } catch (Throwable e) {
                QLogUtil.e(TAG, "Init proxy manager, has exception:" + e.toString());
            }
        }
    }

    public void unInit() {
        if (mInitSucceed) {
            // The flag is cleared before the native call, so it stays cleared even if
            // native_unInit throws, and the next init calls native_init again.
            mInitSucceed = false;

            try {
                native_unInit();
            }catch (Throwable e){
                QLogUtil.e(TAG, "UnInit proxy manager, has exception:" + e.toString());
            }
        }
    }

    public boolean isInit() {
        return mInitSucceed;
    }

    public int startProxyTask(ProxyTaskParams params) {
        int ret = -1;
        // The do/while(false) block lets each failure break straight to the single return, with
        // ret still -1 for null params or an exception.
        do {
            if (params == null) {
                QLogUtil.e(TAG, "Start proxy task failed, params is invalid");
                break;
            }

            try {
                ret = native_startProxyTask(params);
            }catch (Throwable e){
                QLogUtil.e(TAG, "Start proxy task, has exception: " + e.toString());
                break;
            }
        }while (false);

        return ret;
    }

    public void stopProxyTask(int nTaskId) {
        try {
            native_stopProxyTask(nTaskId);
        }catch (Throwable e){
            QLogUtil.e(TAG, "Stop proxy task, has exception:" + e.toString());
        }
    }

    public String getProxyUrl(int nTaskId) {
        // The empty string is the fallback when the native call throws.
        String url = "";
        try {
            url = native_getProxyUrl(nTaskId);
        }catch (Throwable e){
            QLogUtil.e(TAG, "Get proxy url, has exception:" + e.toString());
        }

        return url;
    }

    public int getProxyTaskErrorCode(int nTaskID) {
        // 0 is the fallback when the native call throws, so it cannot be told apart from a real
        // code of 0.
        int nErrCode = 0;
        try {
            nErrCode = native_getProxyTaskErrorCode(nTaskID);
        } catch (Throwable e){
            QLogUtil.e(TAG, "Get proxy task error code, has exception:" + e.toString());
        }

        return nErrCode;
    }

    public native int native_init();

    public native void native_unInit();

    public native int native_startProxyTask(ProxyTaskParams params);

    public native void native_stopProxyTask(int taskId);

    public native String native_getProxyUrl(int taskId);

    public native int native_getProxyTaskErrorCode(int taskId);

    // 由native层回调，按级别输出日志
    @SuppressWarnings("unused")
    private void onPrintLog(byte[] fileName, int filelength, int nLine, int nLevel, byte[] tag, int taglength, byte[] msg, int length) {
        // Each array is decoded as UTF-8 over its given length only. A length past the array end
        // throws StringIndexOutOfBoundsException, and a null array throws NullPointerException.
        // Both are caught below.
        try {
            String szFileName = new String(fileName, 0, filelength, "UTF-8");
            String szTag = new String(tag, 0, taglength, "UTF-8");
            String szMsg = new String(msg, 0, length, "UTF-8");

            // Levels map 0 to error, 1 to warn, 2 to info, 3 to debug and 4 to verbose. Any other
            // level is dropped without logging.
            if(nLevel == 0)
            {
                QLogUtil.e(szTag, szMsg);
            }else if(1 == nLevel)
            {
                QLogUtil.w(szTag, szMsg);
            }else if(2 == nLevel)
            {
                QLogUtil.i(szTag, szMsg);
            }else if(3 == nLevel)
            {
                QLogUtil.d(szTag, szMsg);
            }else if(4 == nLevel)
            {
                QLogUtil.v(szTag,szMsg);
            }
        }catch (UnsupportedEncodingException e ) {
            // Every decode or logging failure is logged under this class's own TAG instead of the
            // native tag.
            QLogUtil.e(TAG, e);
        }catch (StringIndexOutOfBoundsException e) {
            QLogUtil.e(TAG, e);
        }catch (OutOfMemoryError e) {
            QLogUtil.e(TAG, e);
        }catch (Throwable e) {
            QLogUtil.e(TAG, e);
        }
    }


}
