package com.tencent.firevideo.common.global.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.FireVideoSubscriberIndex;
import com.tencent.firevideo.common.utils.LogUtils;

import com.tencent.firevideo.common.global.eventbus.EventBus;

/**
 * One bus for the whole process, built when this class is first loaded.
 */
public class GlobalEventBus {
    private static EventBus eventBus = EventBus.builder()
            .a(new FireVideoSubscriberIndex())
            .a(true)
            .a();

    /**
     * Checked through isRegistered, so a repeat call for the same object does nothing here.
     */
    public static void register(Object event) {
        if (!isRegistered(event)) {
            LogUtils.logInfoFormat("GlobalEventBusSubscribe", "register: event=" + event, new Object[0]);
            eventBus.a(event);
        }
    }

    public static void unregister(Object event) {
        if (isRegistered(event)) {
            LogUtils.logInfoFormat("GlobalEventBusSubscribe", "reset: event=" + event, new Object[0]);
            eventBus.c(event);
        }

    }

    public static boolean isRegistered(Object event) {
        return eventBus.b(event);
    }

    public static void post(Object event) {
        eventBus.d(event);
    }

    // posts on the main thread
    public static void postSafely(Object event) {
        // On the main thread the event is posted directly. Otherwise the call is re-queued on the
        // main looper and takes this branch there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            eventBus.d(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> postSafely(event));
        }
    }

    /**
     * Empty. Calling it only forces class loading, which builds the bus.
     */
    public static void init() {
    }

}
