/*
 * Stores the Context and message callback that the push paths share; init must run before any
 * registration code reads getContext, and dispatchMessage passes each notification payload to
 * onReceiveMessage.
 */
package com.tencent.firevideo.push;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.firevideo.plugin.push.IPushPlugin;

import java.lang.ref.WeakReference;

/**
 * 推送SDK的中枢管理
 */
public class PushHub {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Weakly held: if nothing else keeps the callback alive it may be collected, and
     * dispatchMessage then drops messages silently.
     */
    private static WeakReference<IPushPlugin.InitCallback> callbackRef;

    public static void init(Context c, IPushPlugin.InitCallback callback) {
        context = c;
        callbackRef = new WeakReference<>(callback);

    }

    public static void dispatchMessage(String message) {
        PushLogger.debug("zmh_push_OEMPushApplication", "收到厂商通知 " + message);
        if (callbackRef != null) {
            IPushPlugin.InitCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onReceiveMessage(message);
            }
        }
    }


    public static Context getContext() {
        return context;
    }
}
