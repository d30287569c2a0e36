package com.tencent.firevideo.modules.bottompage.normal.series.popup.helper;

import com.tencent.firevideo.FireVideoSubscriberIndex;

import com.tencent.firevideo.common.global.eventbus.EventBus;

/**
 * 用来保存这个包下面使用到的eventbus
 **/
public class EventBusHelper {
    /**
     * A single static instance shared by every caller in this package.
     */
    private static EventBus eventBus = EventBus.a().a(new FireVideoSubscriberIndex()).a(true).a();

    public static void register(Object subscriber) {
        // Registration happens only when this check on the same subscriber returns false.
        if (!eventBus.b(subscriber)) {
            eventBus.a(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        eventBus.c(subscriber);
    }

    public static void post(Object object) {
        eventBus.d(object);
    }
}
