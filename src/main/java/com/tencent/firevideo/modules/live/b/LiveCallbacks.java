/*
 * Static hook that accepts a YooLiveManager listener and does no work.
 */
package com.tencent.firevideo.modules.live.b;

public abstract class LiveCallbacks {

    public static void bindListener(YooLiveManager.YooLiveListener listener) {
    }
}
