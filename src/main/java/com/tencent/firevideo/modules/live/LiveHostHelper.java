/*
 * Static hooks for preparing, releasing and setting full screen on a LiveCoordinator.Host; each
 * body is empty.
 */
package com.tencent.firevideo.modules.live;

public abstract class LiveHostHelper {

    public static void setFullScreen(LiveCoordinator.Host host, boolean fullScreen) {
    }

    public static void prepare(LiveCoordinator.Host host) {
    }

    public static void release(LiveCoordinator.Host host) {
    }
}
