/*
 * Holds a process-wide ShareController and dismisses it on release; the pick-list activity calls
 * release when it is destroyed.
 */
package com.tencent.firevideo.modules.track;

import com.tencent.firevideo.common.base.share.ShareController;

public class TrackReporter {

    private static volatile TrackReporter instance;

    private ShareController reporter;

    private TrackReporter() {
    }

    public static TrackReporter getInstance() {
        if (instance == null) {
            synchronized (LiveAttentCache.class) {
                if (instance == null) {
                    instance = new TrackReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing when no controller is held, so repeated calls are harmless.
     */
    public void release() {
        if (reporter != null) {
            reporter.dismiss();
            reporter = null;
        }
    }
}
