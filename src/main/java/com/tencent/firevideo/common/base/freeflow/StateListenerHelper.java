/*
 * Static helpers that take a state listener plus a state code or network flag; neither body does
 * anything.
 */
package com.tencent.firevideo.common.base.freeflow;

public abstract class StateListenerHelper {
    public static void notifyStateChanged(final FreeFlowManager.StateListener listener, final int state) {

    }

    public static void notifyNetworkChanged(final FreeFlowManager.StateListener listener, final boolean networkAvailable) {

    }
}
