/*
 * Event passed between views: an integer type plus optional data of any kind. It is built through
 * the create factories, which also record the id of the creating thread.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * View之间传递的事件
 */
public class ViewEvent {

    protected int type;
    // 任意的Data。具体定义参考Event本身的定义
    private Object data;
    private long threadId;

    protected ViewEvent() {

    }

    /**
     * 创建一个Event
     */
    public static ViewEvent create(int eventType) {
        return create(eventType, null);
    }

    public static ViewEvent create(int eventType, Object data) {
        ViewEvent event = new ViewEvent();
        event.type = eventType;
        event.data = data;
        event.threadId = Thread.currentThread().getId();
        return event;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
