/*
 * Wraps one process-wide EventBus built with the generated FireVideoSubscriberIndex and with event
 * inheritance, so subscribers to a supertype also receive its subtypes' events. register and
 * unregister check registration first, which makes repeated calls harmless. postSafely switches to
 * the main looper before posting.
 */
package com.tencent.firevideo.common.global.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.FireVideoSubscriberIndex;
import com.tencent.firevideo.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class GlobalEventBus {
    private static EventBus eventBus = EventBus.builder()
            .addIndex(new FireVideoSubscriberIndex())
            .eventInheritance(true)
            .build();

    public static void register(Object event) {
        if (!isRegistered(event)) {
            LogUtils.logInfoFormat("GlobalEventBusSubscribe", "register: event=" + event, new Object[0]);
            eventBus.register(event);
        }
    }

    public static void unregister(Object event) {
        if (isRegistered(event)) {
            LogUtils.logInfoFormat("GlobalEventBusSubscribe", "reset: event=" + event, new Object[0]);
            eventBus.unregister(event);
        }

    }

    public static boolean isRegistered(Object event) {
        return eventBus.isRegistered(event);
    }

    public static void post(Object event) {
        eventBus.post(event);
    }

    // posts on the main thread
    public static void postSafely(Object event) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            eventBus.post(event);
        } else {
            // The posted lambda calls postSafely again, which now finds the main looper and posts
            // directly.
            new Handler(Looper.getMainLooper()).post(() -> postSafely(event));
        }
    }

    /**
     * Calling this only forces class initialization, which builds the static bus.
     */
    public static void init() {
    }

}
