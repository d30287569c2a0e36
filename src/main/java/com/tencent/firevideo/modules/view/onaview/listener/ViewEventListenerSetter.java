package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * Message事件监听设置器
 */
public interface ViewEventListenerSetter {
    /**
     * Binds one listener together with the item position and a report key.
     */
    void setViewEventListener(ViewEventListener eventListener, int position, String reportKey);
}
