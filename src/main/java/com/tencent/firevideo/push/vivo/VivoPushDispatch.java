/*
 * Same flow as the oppo PushManager, for vivo: register stores the token callback weakly and
 * starts VivoPushManager, onToken delivers the regId to it, and dispatchMessage relays click
 * payloads to PushHub.
 */
package com.tencent.firevideo.push.vivo;

import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.firevideo.push.PushHub;
import com.tencent.firevideo.push.PushLogger;

import java.lang.ref.WeakReference;

class VivoPushDispatch {

    private static WeakReference<IPushPlugin.InitCallback> callbackRef;


    static void register(IPushPlugin.InitCallback callback) {
        callbackRef = new WeakReference<>(callback);
        try {
            PushLogger.debug("zmh_push_PushManager", "registerOEMToken start ...");
            VivoPushManager.getInstance().register();
        } catch (Throwable e) {
            PushLogger.error("zmh_push_PushManager", "registerPush exception: " + e.getMessage());
        }
    }

    static void onToken(String token) {
        if (callbackRef != null) {
            IPushPlugin.InitCallback callback = callbackRef.get();
            if (callback != null) {
                PushLogger.debug("zmh_push_PushManager", "获取token成功 " + token);
                callback.onComplete(token);
            }
        }
    }

    public static void dispatchMessage(String message) {
        PushHub.dispatchMessage(message);
    }

}
