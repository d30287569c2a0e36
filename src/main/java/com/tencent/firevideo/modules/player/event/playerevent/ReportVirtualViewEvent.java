/*
 * Carries one event string, stored from the constructor without validation and returned unchanged
 * by getEvent.
 */
package com.tencent.firevideo.modules.player.event.playerevent;

/**
 * 上报虚拟view的事件
 */

public class ReportVirtualViewEvent {

    public ReportVirtualViewEvent(String event) {
        mEvent = event;
    }

    private String mEvent;

    public String getEvent() {
        return mEvent;
    }
}
