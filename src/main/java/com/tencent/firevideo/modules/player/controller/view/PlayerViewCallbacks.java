/*
 * Declares only an empty nested Marker interface.
 */
package com.tencent.firevideo.modules.player.controller.view;

public interface PlayerViewCallbacks {

    interface Marker {
    }

}
