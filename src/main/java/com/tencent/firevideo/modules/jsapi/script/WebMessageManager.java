/*
 * Relays messages between registered InteractJSApi instances. postMessage walks every registered
 * receiver except the sender and filters them by URL and, optionally, by message key. Each match
 * gets a JSON payload with origin and message, wrapped in an H5Message event. Receivers are kept
 * as keys of a WeakHashMap, so one that is no longer referenced elsewhere drops out, and all
 * public methods synchronize on the singleton.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.modules.jsapi.api.H5Message;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;

import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class WebMessageManager {
    /**
     * Placeholder value; only the map keys matter.
     */
    private static final Object registeredValue = new Object();

    private WeakHashMap<InteractJSApi, Object> receivers = new WeakHashMap<>();

    public static WebMessageManager getInstance() {
        return InstanceHolder.instance;
    }

    private WebMessageManager() {
    }

    public synchronized void register(@NonNull InteractJSApi receiver) {
        LogUtils.logDebugFormat("WebMessageManager", "registerMessageReceiver: ");
        receivers.put(receiver, registeredValue);
    }

    public synchronized void unregister(@NonNull InteractJSApi receiver) {
        LogUtils.logDebugFormat("WebMessageManager", "unregisterMessageReceiver: ");
        receivers.remove(receiver);
    }

    public synchronized void postMessage(@NonNull InteractJSApi sender, List<String> targetHosts,
                                         String message, boolean sameMessageKey) {
        LogUtils.logDebugFormat("WebMessageManager", "postMessage: targets = %s, message = %s, sameKey = %b",
                targetHosts.toString(), message, sameMessageKey);
        String sourceHost = sender.getHost();
        String sourceKey = sender.getMessageKey();
        List<String> prefixes = Collections2.map(targetHosts, hostname -> sourceHost + hostname);
        LogUtils.logDebugFormat("WebMessageManager", "postMessage: sourceHost = %s, prefixes = %s, sourceKey = %s",
                sourceHost, prefixes, sourceKey);
        // Runs under this instance's lock, so receivers cannot register or unregister while a
        // message is being delivered.
        Maps.forEach(receivers, (receiver, flag) -> {
            if (receiver == sender) {
                return;
            }
            if (shouldReceive(receiver, sourceKey, sourceHost, prefixes, sameMessageKey)) {
                LogUtils.logDebugFormat("WebMessageManager", "postMessage: fire!");
                postSingle(sender, receiver, message);
            }
        });
    }

    private boolean shouldReceive(InteractJSApi receiver, String sourceKey, String sourceHost,
                                  List<String> prefixes, boolean sameMessageKey) {
        String targetUrl = receiver.getUrl();
        String targetKey = receiver.getMessageKey();
        LogUtils.logDebugFormat("WebMessageManager", "postMessage: targetUrl = %s, targetKey = %s",
                targetUrl, targetKey);
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        // With sameMessageKey set, the keys must match; TextUtils.equals treats two nulls as
        // equal.
        if (sameMessageKey && !TextUtils.equals(sourceKey, targetKey)) {
            return false;
        }
        // Only the first occurrence of the sender host counts; a prefix must start exactly at that
        // index.
        int index = targetUrl.indexOf(sourceHost);
        if (index == -1) {
            return false;
        }
        // An empty target list accepts any receiver whose URL contains the sender host.
        return prefixes.size() == 0
                || Collections2.findFirst(prefixes, prefix -> targetUrl.startsWith(prefix, index)) != null;
    }

    private void postSingle(InteractJSApi sender, InteractJSApi receiver, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("origin", sender.getUrl());
            data.put("message", message);
            // Failures while building the JSON or delivering to a receiver are logged, so one
            // failing receiver does not stop delivery to the rest.
            receiver.publishMessageToH5(new H5Message("event", "message", data.toString()));
        } catch (Throwable e) {
            LogUtils.logErrorWithThrowable("WebMessageManager", "postSingle: ", e);
        }
    }

    private static class InstanceHolder {
        static final WebMessageManager instance = new WebMessageManager();
    }
}
