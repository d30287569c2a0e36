package com.tencent.qqlive.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 有序的监听者列表；dispatch 依次询问，直到有一个监听者消费(返回 true)。
 */
public class ListenerList<T> {

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public interface ListenerPredicate<T> {
        boolean apply(T listener);
    }

    public interface Notifier<T> {
        void onNotify(T listener);
    }

    public void register(T listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(T listener) {
        listeners.remove(listener);
    }

    public boolean dispatch(ListenerPredicate<T> predicate) {
        for (T listener : listeners) {
            if (predicate.apply(listener)) {
                return true;
            }
        }
        return false;
    }

    public void notifyListeners(Notifier<T> notifier) {
        for (T listener : listeners) {
            notifier.onNotify(listener);
        }
    }
}
