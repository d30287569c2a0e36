/*
 * Holds one EventBus for the app's live module, built with FireVideoSubscriberIndex and with event
 * inheritance on, so an event also reaches subscribers of its supertypes.
 */
package com.tencent.firevideo.modules.firelive.event;

import com.tencent.firevideo.FireVideoSubscriberIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus的引用者
 */

public class EventBusHelper {
    private static EventBus eventBus = EventBus.builder().addIndex(new FireVideoSubscriberIndex()).eventInheritance(true).build();

    public static void registerIfNeeded(Object subscriber) {
        // EventBus rejects a second register of the same subscriber, so this check makes repeat
        // calls harmless.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void post(Object event) {
        eventBus.post(event);
    }

    public static void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
