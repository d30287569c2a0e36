/*
 * Delivers five numbered event types to each registered listener, in registration order. dispatch
 * queues the type, and only the outermost call drains the queue. An event raised from inside a
 * listener callback is therefore delivered after the current event has reached all listeners, not
 * recursively.
 */
package com.tencent.firevideo.common.base.notify;

import java.util.ArrayList;

/**
 * 事件分发器
 */
public class EventDispatcher<T extends EventListener> {

    /**
     * 监听器列表
     */
    private ArrayList<T> listeners = new ArrayList<>();
    /**
     * 事件列表
     */
    private ArrayList<Integer> pendingEvents = new ArrayList<>();
    /**
     * True while the queue is being drained; nested dispatch calls see it and only enqueue.
     */
    private boolean dispatching = false;

    /**
     * 添加事件监听器
     *
     * @param listener 监听器
     */
    public void addListener(T listener) {
        // Null is ignored but duplicates are not, so a listener added twice gets each event twice.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 清除监听器列表
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 分发第一事件
     */
    public void dispatchFirst() {
        dispatch(1, null);
    }

    /**
     * 分发第二事件
     */
    public void dispatchSecond() {
        dispatch(2, null);
    }

    /**
     * 分发第三事件
     */
    public void dispatchThird() {
        dispatch(3, null);
    }

    /**
     * 分发第四事件
     */
    public void dispatchFourth() {
        dispatch(4, null);
    }

    /**
     * 分发第五事件
     */
    public void dispatchFifth() {
        dispatch(5, null);
    }

    /**
     * Example: a listener's onFirst calls dispatchSecond. Type 2 is queued and the call returns.
     * The loop finishes event 1 and then delivers event 2. Each queued event goes out with the
     * object passed to the outermost call.
     */
    protected void dispatch(int type, Object object) {
        pendingEvents.add(type);
        if (!dispatching) {
            dispatching = true;
            try {
                while (!pendingEvents.isEmpty()) {
                    dispatchTo(object, pendingEvents.remove(0));
                }
            } finally {
                // Resets the flag even if a listener throws. Events still queued at that point
                // stay queued and are sent by the next dispatch call.
                dispatching = false;
            }
        }
    }

    private void dispatchTo(Object object, int type) {
        // The size is read once, so listeners added during this pass are not notified of the
        // current event.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            notifyListener(listeners.get(i), type, object);
        }
    }

    /**
     * 通知监听器
     *
     * @param listener 监听器
     * @param type     事件
     * @param object   参数
     */
    protected void notifyListener(T listener, int type, Object object) {
        // Types outside 1 to 5 are ignored here; a subclass can override this together with the
        // protected dispatch to handle other types.
        switch (type) {
            case 1:
                listener.onFirst();
                break;
            case 2:
                listener.onSecond();
                break;
            case 3:
                listener.onThird();
                break;
            case 4:
                listener.onFourth();
                break;
            case 5:
                listener.onFifth();
                break;
            default:
                break;
        }
    }

}
