/*
 * Base class that stores one FreeFlowCallback so subclasses can report network and SIM events
 * through it.
 */
package com.tencent.firevideo.common.base.freeflow;

public abstract class CallbackHolder {

    private FreeFlowCallback callback;

    public CallbackHolder(FreeFlowCallback callback) {
        this.callback = callback;
    }

    FreeFlowCallback getCallback() {
        return callback;
    }
}
