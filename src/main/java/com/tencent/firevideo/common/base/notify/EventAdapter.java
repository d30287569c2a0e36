/*
 * Static methods that each take a listener and have empty bodies, so calling any of them does
 * nothing.
 */
package com.tencent.firevideo.common.base.notify;

/**
 * 各事件回调的空实现
 */
public abstract class EventAdapter {

    public static void onFirst(EventListener listener) { }

    public static void onSecond(EventListener listener) { }

    public static void onThird(EventListener listener) { }

    public static void onFourth(EventListener listener) { }

    public static void onFifth(EventListener listener) { }

    public static void register(EventListener listener) { }

    public static void unregister(EventListener listener) { }

}
