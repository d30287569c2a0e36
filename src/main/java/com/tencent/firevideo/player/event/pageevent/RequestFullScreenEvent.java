/*
 * Carries the requested orientation value and whether a user click caused the request; both fields
 * are public, so any receiver can change them.
 */
package com.tencent.firevideo.player.event.pageevent;

/**
 * 请求全屏事件
 */

public class RequestFullScreenEvent {
    public int requestedOrientation;
    public boolean isFromUserClick;

    public RequestFullScreenEvent(int requestedOrientation, boolean isFromUserClick) {
        this.requestedOrientation = requestedOrientation;
        this.isFromUserClick = isFromUserClick;
    }
}
