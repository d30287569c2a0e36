package com.tencent.qqlive.utils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听者管理：注册、反注册，并逐个通知。通知时遍历快照，回调中可以安全地注册或反注册。
 */
public class ListenerMgr<T> {

    private static boolean sDebug;

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public interface INotifyCallback<T> {
        void onNotify(T listener);
    }

    public interface IListenerHandler<T> extends INotifyCallback<T> {
        void handle(T listener);

        @Override
        default void onNotify(T listener) {
            handle(listener);
        }
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void register(T listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(T listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void startNotify(INotifyCallback<T> callback) {
        if (callback == null) {
            return;
        }
        for (T listener : new ArrayList<>(listeners)) {
            try {
                callback.onNotify(listener);
            } catch (RuntimeException e) {
                if (sDebug) {
                    throw e;
                }
                e.printStackTrace();
            }
        }
    }

    public int size() {
        return listeners.size();
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public void clear() {
        listeners.clear();
    }
}
