/*
 * Holds the executor that BlurDispatcher runs blur tasks on; it is set from outside through
 * setExecutor.
 */
package com.tencent.qqlive.ona.utils.blur;

import java.util.concurrent.Executor;

public class BlurExecutorHolder {
    static Executor executor;

    public static void setExecutor(Executor executor) {
        BlurExecutorHolder.executor = executor;
    }
}
