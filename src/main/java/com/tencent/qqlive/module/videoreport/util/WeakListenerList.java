/*
 * Listener registry that holds weak references, so registered objects can still be garbage
 * collected. register and unregister match listeners by identity, and dispatch runs an action on
 * every live listener using a snapshot taken under a lock.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 基于弱引用对象实现的监听器列表
 */
public class WeakListenerList<T> {

    /**
     * Static, so it applies to every WeakListenerList instance at once.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        WeakListenerList.debug = debug;
    }

    public interface ListenerAction<T> {
        void invoke(T listener);
    }

    /**
     * Although the queue is concurrent, all members also lock on it, which makes the scan-then-add
     * in register atomic.
     */
    private final ConcurrentLinkedQueue<WeakReference<T>> listeners = new ConcurrentLinkedQueue<>();

    public WeakListenerList() {}

    public void register(T listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            boolean found = false;
            // The scan also prunes references whose listener was collected, and compares with ==
            // rather than equals.
            for (Iterator<WeakReference<T>> it = listeners.iterator(); it.hasNext();) {
                WeakReference<T> wl = it.next();
                T l = wl.get();
                if (l == null) {
                    it.remove();
                } else if (l == listener) {
                    found = true;
                }
            }
            // A listener already present is not added again, so registering twice has no extra
            // effect.
            if (!found) {
                listeners.add(new WeakReference<>(listener));
            }
        }
    }

    public void unregister(T listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            for (Iterator<WeakReference<T>> it = listeners.iterator(); it.hasNext();) {
                WeakReference<T> wl = it.next();
                T l = wl.get();
                // Removes only the first identical match. Collected references are not pruned
                // here.
                if (l == listener) {
                    it.remove();
                    return;
                }
            }
        }
    }

    public void dispatch(final ListenerAction<T> action) {
        ConcurrentLinkedQueue<WeakReference<T>> tmp;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                // The snapshot is taken under the lock, and listeners are invoked outside it.
                // Callbacks may therefore register or unregister without deadlock, and such
                // changes do not affect the dispatch in progress.
                tmp = new ConcurrentLinkedQueue<>(listeners);
            } else {
                tmp = null;
            }
        }

        try {
            if (tmp != null) {
                for (WeakReference<T> wl : tmp) {
                    final T l = wl.get();
                    if (l != null) {
                        try {
                            action.invoke(l);
                        } catch (final Throwable e) {
                            e.printStackTrace();
                            Log.e("crash", e.toString(), e);
                            if (debug) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        throw new RuntimeException(e);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public void clear() {
        // Drops every reference at once. Later dispatches see an empty list and invoke nothing.
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
