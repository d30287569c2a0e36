/*
 * Starts Xiaomi push registration and bridges its results back to the plugin layer. init stores
 * the caller's callback, optionally installs an SDK log handler, then calls
 * MiPushClient.registerPush. The token arrives later through MiPushReceiver, which calls
 * deliverToken, so init must run first or the token is dropped. Message content is passed straight
 * on to PushHub.
 */
package com.tencent.firevideo.push.xiaomi;

import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.firevideo.push.PushHub;
import com.tencent.firevideo.push.PushLogger;
import com.xiaomi.channel.commonutils.logger.c;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;

class XiaomiPushManager {

    // log 开关
    private static boolean logEnabled;

    // 回调
    private static WeakReference<IPushPlugin.InitCallback> callbackRef;

    static boolean isLogEnabled() {
        return logEnabled;
    }

    static void init(IPushPlugin.InitCallback callback) {
        callbackRef = new WeakReference<>(callback);
        // The handler is installed only if logEnabled is true when init runs, and each override
        // rechecks the flag on every call.
        if (logEnabled) {
            c logHandler = new c() {
                @Override
                public void log(String content, Throwable t) {
                    if (isLogEnabled()) {
                        PushLogger.debug(TAG, "异常日志内容1： " + content);
                        PushLogger.error(TAG, "异常内容2 " + t);
                    }
                }

                @Override
                public void log(String content) {
                    if (isLogEnabled()) {
                        PushLogger.error(TAG, "registerPush log2: " + content);
                    }
                }
            };

            Logger.setLogger(PushHub.getContext(), logHandler);
        }

        // Exceptions from registerPush are logged, not propagated, so the caller then gets neither
        // a token nor an error callback.
        try {
            PushLogger.debug(TAG, "init Mi Push start ...");
            MiPushClient.registerPush(PushHub.getContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        } catch (Exception e) {
            PushLogger.error(TAG, "registerPush exception " + e);
        }
    }

    static void deliverToken(String token) {
        if (callbackRef != null) {
            IPushPlugin.InitCallback callback = callbackRef.get();
            if (callback != null) {
                PushLogger.debug(TAG, "获取token成功 " + token);
                callback.onComplete(token);
            }
        }
    }

    public static void handleMessage(String jsonContent) {
        PushHub.dispatchMessage(jsonContent);

    }

    private static final String TAG = "zmh_push_PushManager";
}
