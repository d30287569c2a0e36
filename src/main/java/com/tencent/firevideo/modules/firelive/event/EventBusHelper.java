package com.tencent.firevideo.modules.firelive.event;

import com.tencent.firevideo.FireVideoSubscriberIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus的引用者
 */

public class EventBusHelper {
    /**
     * One shared bus is built when the class loads, and every method here goes through it.
     */
    private static EventBus eventBus = EventBus.a().addIndex(new FireVideoSubscriberIndex()).a(true).a();

    public static void registerIfNeeded(Object subscriber) {
        if (!eventBus.b(subscriber)) {
            eventBus.a(subscriber);
        }
    }

    public static void post(Object event) {
        eventBus.c(event);
    }

    public static void unregister(Object subscriber) {
        eventBus.d(subscriber);
    }
}
