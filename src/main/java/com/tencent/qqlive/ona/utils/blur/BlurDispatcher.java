/*
 * Runs blur work on the executor in BlurExecutorHolder, which must be set first.
 */
package com.tencent.qqlive.ona.utils.blur;

class BlurDispatcher {
    public static void dispatch(Runnable runnable) {
        BlurExecutorHolder.executor.execute(runnable);
    }
}
