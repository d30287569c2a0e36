/*
 * A process-wide hub that fans subscription refresh events out to registered listeners. Callers
 * get the single instance, register listeners with addListener, then call one of the two dispatch
 * methods. Each dispatch method wraps its event in a ListenerMgr callback. That callback casts
 * every notified object to SubscriptionEventListener and skips nulls.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.event;

import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 包月状态变化事件中心
 *
 */
public class SubscriptionEventDispatcher {

    private ListenerMgr<SubscriptionEventListener> listeners;

    private SubscriptionEventDispatcher() {
        listeners = new ListenerMgr<>();
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once, under JVM class-initialization locking.
     */
    public static SubscriptionEventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(SubscriptionEventListener listener) {
        listeners.register(listener);
    }

    /**
     * The anonymous callback captures the event as final, and the same object goes to every
     * listener. Because its fields are public and mutable, a change made by one listener is seen
     * by the listeners notified after it.
     */
    public void dispatchRefreshFinishEvent(final RefreshSubscriptionFinishEvent event) {
        // 通知 Event
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object o) {
                notifyRefreshFinish((SubscriptionEventListener) o);
            }

            public void notifyRefreshFinish(SubscriptionEventListener listener) {
                if (listener != null) {
                    listener.onRefreshSubscriptionFinishEvent(event);
                }
            }
        });
    }

    public void dispatchRefreshEvent(final RefreshSubscriptionEvent event) {
        // 通知 Event
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object o) {
                notifyRefresh((SubscriptionEventListener) o);
            }

            public void notifyRefresh(SubscriptionEventListener listener) {
                if (listener != null) {
                    listener.onRefreshSubscriptionEvent(event);
                }
            }
        });
    }

    private static class InstanceHolder {
        static final SubscriptionEventDispatcher INSTANCE = new SubscriptionEventDispatcher();
    }
}
