/*
 * Keeps one static EventBus for video detail events, built with the generated subscriber index and
 * with event inheritance on. Register and unregister first check isRegistered, so calling either
 * one twice does nothing instead of throwing.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import com.tencent.firevideo.FireVideoSubscriberIndex;
import com.tencent.firevideo.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频详情相关事件总线
 */
public class VideoDetailEventBus {
    /**
     * With event inheritance on, a subscriber for a supertype also receives events posted as any
     * of its subclasses.
     */
    private static EventBus eventBus = EventBus.builder().addIndex(new FireVideoSubscriberIndex()).eventInheritance(true).build();

    public static void register(Object obj) {
        if (!isRegistered(obj)) {
            LogUtils.logInfoFormat("VideoDetailEventBusSubscriber", "register: event=" + obj);
            eventBus.register(obj);
        }
    }

    public static void unregister(Object obj) {
        if (isRegistered(obj)) {
            LogUtils.logInfoFormat("VideoDetailEventBusSubscriber", "reset: event=" + obj);
            eventBus.unregister(obj);
        }
    }

    public static boolean isRegistered(Object obj) {
        return eventBus.isRegistered(obj);
    }

    public static void post(Object obj) {
        eventBus.post(obj);
    }
}
