package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * Message事件监听设置器
 */
public interface ViewEventListenerSetter {
    /**
     * Binds one listener together with a message type and report key.
     */
    void setViewEventListener(ViewEventListener eventListener, int messageType, String reportKey);
}
