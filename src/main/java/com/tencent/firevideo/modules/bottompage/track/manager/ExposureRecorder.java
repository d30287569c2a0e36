/*
 * Process-wide singleton that posts a TrackEmptyEvent on the shared bus the first time each
 * position is marked exposed; clearExposed re-arms a position so its next mark posts again.
 */
package com.tencent.firevideo.modules.bottompage.track.manager;

import android.util.SparseBooleanArray;

import com.tencent.firevideo.modules.bottompage.track.model.TrackEmptyEvent;

public class ExposureRecorder {

    private SparseBooleanArray exposedPositions = new SparseBooleanArray();

    /**
     * Holder idiom: the instance is created lazily on the first getInstance, and class loading
     * makes that initialization thread-safe.
     */
    private static final class InstanceHolder {
        private static final ExposureRecorder instance = new ExposureRecorder();
    }

    public static ExposureRecorder getInstance() {
        return InstanceHolder.instance;
    }

    private ExposureRecorder() {

    }

    public void markExposed(int position) {
        if (!exposedPositions.get(position)) {
            exposedPositions.put(position, true);
            EventBusHelper.post(new TrackEmptyEvent());
        }
    }

    public void clearExposed(int position) {
        exposedPositions.put(position, false);
    }
}
