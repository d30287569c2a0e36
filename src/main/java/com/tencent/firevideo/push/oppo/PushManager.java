/*
 * Carries the oppo registration result back to the caller: register stores the callback weakly and
 * starts OppoPushManager, and onToken later passes the registration id to onComplete if that
 * callback is still reachable.
 */
package com.tencent.firevideo.push.oppo;

import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.firevideo.push.PushLogger;

import java.lang.ref.WeakReference;

/**
 * 业务逻辑处理
 */
public class PushManager {

    private static WeakReference<IPushPlugin.InitCallback> callbackRef;


    static void register(IPushPlugin.InitCallback callback) {
        callbackRef = new WeakReference<>(callback);
        try {
            PushLogger.debug("zmh_push_PushManager", "registerOEMToken start ...");
            OppoPushManager.getInstance().register();
        } catch (Exception e) {
            PushLogger.error("zmh_push_PushManager", "registerPush exception: " + e.getMessage());
        }
    }

    /**
     * Does nothing if register was never called or the callback was collected, so in those cases
     * the token is dropped.
     */
    static void onToken(String token) {
        if (callbackRef != null) {
            IPushPlugin.InitCallback callback = callbackRef.get();
            if (callback != null) {
                PushLogger.debug("zmh_push_PushManager", "获取token成功 " + token);
                callback.onComplete(token);
            }
        }
    }
}
