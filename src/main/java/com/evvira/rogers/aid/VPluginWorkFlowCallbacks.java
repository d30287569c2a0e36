package com.evvira.rogers.aid;

/**
 * Progress (P), result (R) and error callbacks of one asynchronous step.
 */
public interface VPluginWorkFlowCallbacks<P, R> {
    void onCall(P progress);

    void onFinish(R result);

    void onError(String msg, Throwable t);
}
