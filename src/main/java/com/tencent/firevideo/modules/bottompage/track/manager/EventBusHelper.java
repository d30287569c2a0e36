package com.tencent.firevideo.modules.bottompage.track.manager;

import com.tencent.firevideo.FireVideoSubscriberIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * One static bus is built when the class loads and is shared by every register, unregister and
 * post call here.
 */
public class EventBusHelper {

    private static EventBus bus = EventBus.a().a(new FireVideoSubscriberIndex()).a(true).a();

    public static void register(Object subscriber) {
        if (!bus.b(subscriber)) {
            bus.a(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        bus.c(subscriber);
    }

    public static void post(Object event) {
        bus.d(event);
    }
}
