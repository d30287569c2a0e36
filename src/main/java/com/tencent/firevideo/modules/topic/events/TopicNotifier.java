/*
 * Process-wide event relay for video-unlock events: callers invoke a notify method, which
 * dispatches to every registered VideoUnlockCallback. notifyAttentKey maps to onUnlockFailed with
 * the key, notifyRefresh to onUnlockStart, notifyUnlockList to onUnlockSuccess and notifyReset to
 * onUnlockRetry.
 */
package com.tencent.firevideo.modules.topic.events;

import com.tencent.firevideo.modules.topic.VideoUnlockCallback;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.qqlive.module.videoreport.util.WeakListenerList;

import java.util.List;

/**
 * 事件传递
 */
public class TopicNotifier {

    private WeakListenerList<VideoUnlockCallback> listeners = new WeakListenerList<>();

    public static TopicNotifier getInstance() {
        return Holder.instance;
    }

    public void notifyAttentKey(String attentKey) {
        listeners.dispatch((m) -> m.onUnlockFailed(attentKey));
    }

    public void notifyRefresh() {
        listeners.dispatch(VideoUnlockCallback::onUnlockStart);
    }

    public void notifyUnlockList(List<VideoUnlock> unlockList) {
        listeners.dispatch((m) -> m.onUnlockSuccess(unlockList));
    }

    public void notifyReset() {
        listeners.dispatch(VideoUnlockCallback::onUnlockRetry);
    }

    public void addListener(VideoUnlockCallback callback) {
        listeners.register(callback);
    }

    public void removeListener(VideoUnlockCallback callback) {
        listeners.unregister(callback);
    }


    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final TopicNotifier instance = new TopicNotifier();
    }
}
