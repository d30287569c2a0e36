/*
 * Thread-safe list of weakly held listeners. addListener prunes collected entries and skips
 * instances already present, compared by identity. dispatch takes a snapshot under the same lock
 * and calls a Callback on each listener that is still alive. Collected entries are removed only
 * while addListener scans.
 */
package com.tencent.qqlive.modules.login;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 弱引用事件列表
 */
class WeakListenerList<T> {

    private final ConcurrentLinkedQueue<WeakReference<T>> listeners
            = new  ConcurrentLinkedQueue<WeakReference<T>>();

    /**
     * 添加弱引用监听
     * @param listener 监听器
     */
    public void addListener(T listener) {
        if (listener == null) {
            return;
        }
        // The lock makes the scan and the add one step, so two threads adding the same listener
        // cannot both miss it and insert it twice.
        synchronized (listeners) {
            Iterator<WeakReference<T>> iterator = listeners.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                WeakReference<T> weakListener = iterator.next();
                T listenerGot = weakListener.get();
                if (listenerGot == null) {
                    iterator.remove();
                } else if (listenerGot == listener) {
                    found = true;
                }
            }
            if(!found){
                WeakReference<T> weakRef = new WeakReference<T>(listener);
                listeners.add(weakRef);
            }
        }
    }

    /**
     * Copies under the same lock, so dispatch iterates a stable snapshot that listeners added
     * meanwhile do not change. Returns null rather than an empty queue when there are no entries.
     */
    private ConcurrentLinkedQueue<WeakReference<T>> copyListeners() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                return new ConcurrentLinkedQueue<WeakReference<T>>(listeners);
            }
        }
        return null;
    }

    public interface Callback<T> {
        void accept(T listener);
    }

    /**
     * Callbacks run outside the lock, so a slow listener does not block addListener on other
     * threads. Entries collected since the copy are skipped by the null check.
     */
    public void dispatch(Callback<T> callback) {
        ConcurrentLinkedQueue<WeakReference<T>> copiedListeners = copyListeners();
        if (copiedListeners != null) {
            Iterator<WeakReference<T>> iterator = copiedListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<T> weakListener = iterator.next();
                T listener = weakListener.get();
                if (listener != null) {
                    callback.accept(listener);
                }
            }
        }
    }
}
