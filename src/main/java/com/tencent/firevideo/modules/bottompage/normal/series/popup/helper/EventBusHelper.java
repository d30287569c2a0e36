/*
 * Wraps one static EventBus, separate from the default bus, for this package's events. register
 * skips subscribers that are already registered, because EventBus rejects a second registration.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.helper;

import com.tencent.firevideo.FireVideoSubscriberIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * 用来保存这个包下面使用到的eventbus
 **/
public class EventBusHelper {
    /**
     * With eventInheritance on, a posted event also reaches subscribers of its supertypes.
     */
    private static EventBus eventBus = EventBus.builder().addIndex(new FireVideoSubscriberIndex()).eventInheritance(true).build();

    public static void register(Object subscriber) {
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public static void post(Object object) {
        eventBus.post(object);
    }
}
