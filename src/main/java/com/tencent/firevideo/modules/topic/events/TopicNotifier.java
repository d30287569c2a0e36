package com.tencent.firevideo.modules.topic.events;

import com.tencent.firevideo.modules.topic.VideoUnlockCallback;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.qqlive.module.videoreport.util.b;

import java.util.List;

/**
 * 事件传递
 */
public class TopicNotifier {

    private b<VideoUnlockCallback> listeners = new b<>();

    /**
     * Holder creates the single instance on first call, and the JVM's class initialization makes
     * that thread-safe.
     */
    public static TopicNotifier getInstance() {
        return Holder.instance;
    }

    /**
     * The given string is passed to onUnlockFailed unchanged.
     */
    public void notifyTopicId(String title) {
        listeners.a((m) -> m.onUnlockFailed(title));
    }

    public void notifyRefresh() {
        listeners.a(VideoUnlockCallback::onUnlockStart);
    }

    public void notifyUnlockList(List<VideoUnlock> unlockList) {
        listeners.a((m) -> m.onUnlockSuccess(unlockList));
    }

    public void notifyReset() {
        listeners.a(VideoUnlockCallback::onUnlockRetry);
    }

    public void addListener(VideoUnlockCallback callback) {
        listeners.a(callback);
    }

    public void removeListener(VideoUnlockCallback callback) {
        listeners.b(callback);
    }


    private static class Holder {
        private static final TopicNotifier instance = new TopicNotifier();
    }
}
