/*
 * Holds a plugin's workflow state together with an error code and an optional cause. The
 * one-argument constructor records no error: code 0 and no throwable. setThrowable can only add to
 * an existing cause, never set a first one.
 */
package com.evvira.rogers.aid;

import android.os.Build;

public class VPluginWorkFlowStatus {

    private final int state;
    private final int errCode;
    private final Throwable throwable;

    public static VPluginWorkFlowStatus UNKNOW = new VPluginWorkFlowStatus(0);

    public VPluginWorkFlowStatus(int state, int errCode, Throwable throwable) {
        this.state = state;
        this.errCode = errCode;
        this.throwable = throwable;
    }

    public VPluginWorkFlowStatus(int state) {
        this(state, 0, null);
    }

    public int getState() {
        return state;
    }

    public int getErrCode() {
        return errCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * The stored throwable is never replaced. A non-null argument is only attached as a suppressed
     * exception to an existing throwable, and only on KITKAT or later, where
     * Throwable.addSuppressed exists on Android.
     */
    public void setThrowable(Throwable throwable1) {
        if (throwable1 == null) {
            return;
        }

        if (throwable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            throwable.addSuppressed(throwable1);
        }
    }
}
