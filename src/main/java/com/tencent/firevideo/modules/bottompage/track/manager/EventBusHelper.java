/*
 * Wraps one app-wide EventBus with a generated subscriber index and event inheritance, so an event
 * also reaches subscribers of its supertypes.
 */
package com.tencent.firevideo.modules.bottompage.track.manager;

import com.tencent.firevideo.FireVideoSubscriberIndex;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    private static EventBus bus = EventBus.builder().addIndex(new FireVideoSubscriberIndex()).eventInheritance(true).build();

    public static void register(Object subscriber) {
        // EventBus rejects registering the same object twice, so repeats are skipped.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
