/*
 * Sends an event to a listener synchronously. A null listener is ignored, each call builds a new
 * ViewEvent, actionType is always 0, and the listener's boolean result is discarded.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * View之间事件分发
 *
 * @ 注意：通过该方式传递的事件院生命周期为方法内部
 */
public class ViewEventDispatcher {

    /**
     * 事件分发
     */
    public static void dispatchEvent(final ViewEventListener listener, final int messageType) {
        if (listener != null) {
            ViewEvent viewEvent = ViewEvent.create(messageType);
            listener.onViewEvent(viewEvent, 0);
        }
    }

    public static void dispatchEventWithData(final ViewEventListener listener, final int messageType, Object data) {
        if (listener != null) {
            ViewEvent viewEvent = ViewEvent.create(messageType, data);
            listener.onViewEvent(viewEvent, 0);
        }
    }
}
