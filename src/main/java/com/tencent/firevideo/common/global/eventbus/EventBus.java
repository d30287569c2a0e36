package com.tencent.firevideo.common.global.eventbus;

/**
 * 进程内全局事件总线的静态入口，转交 GlobalEventBus。
 */
public class EventBus {

    public static void init() {
        GlobalEventBus.init();
    }

    public static void register(Object subscriber) {
        GlobalEventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        GlobalEventBus.unregister(subscriber);
    }

    public static void post(Object event) {
        GlobalEventBus.post(event);
    }
}
