/*
 * Records attention keys that have been marked, shared across the process. markAttent records each
 * non-empty key once and notifies the registered listeners only on that first mark, so marking a
 * key again does nothing. There is no way to remove a mark, so a key stays marked for the life of
 * the process.
 */
package com.tencent.firevideo.modules.topic.manager;

import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.util.WeakListenerList;

import java.util.HashMap;

public class AttentMarkManager {

    private WeakListenerList<MarkListener> listeners;

    /**
     * Static, so the marks belong to the class rather than to the single instance.
     */
    private static HashMap<String, Boolean> markedKeys = new HashMap<>();

    private AttentMarkManager() {
        listeners = new WeakListenerList<>();
    }

    public static AttentMarkManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public void markAttent(String attentKey) {
        if (TextUtils.isEmpty(attentKey) || markedKeys.containsKey(attentKey)) {
            return;
        }

        markedKeys.put(attentKey, true);

        listeners.dispatch((MarkListener listener) -> listener.onMark(attentKey));
    }

    public void addListener(MarkListener listener) {
        listeners.register(listener);
    }

    public interface MarkListener {
        void onMark(String attentKey);
    }

    private static final class ManagerHolder {
        private static final AttentMarkManager INSTANCE = new AttentMarkManager();
    }
}
