/*
 * Carries a requested Android screen orientation and whether a user click triggered the request.
 */
package com.tencent.firevideo.modules.player.event.pageevent;

import android.content.pm.ActivityInfo;

public class RequestFullScreenEvent {
    public boolean isFromUserClick;
    public int requestedOrientation;

    public RequestFullScreenEvent(int requestedOrientation, boolean isFromUserClick) {
        this.requestedOrientation = requestedOrientation;
        this.isFromUserClick = isFromUserClick;
    }

    /**
     * Any value other than portrait counts as horizontal, so reverse portrait or unspecified also
     * return true.
     */
    public boolean isHorizontal() {
        return requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
