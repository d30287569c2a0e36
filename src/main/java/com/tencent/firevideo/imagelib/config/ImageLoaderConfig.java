/*
 * Holds process-wide callbacks for the image library in static fields: a strategy callback that
 * answers the GIF-cover and first-frame questions, a report callback and an activity manager
 * callback. Each setter replaces the stored callback, and the getters return null until a setter
 * has run.
 */
package com.tencent.firevideo.imagelib.config;

import com.tencent.firevideo.imagelib.listener.IActivityManagerCallback;
import com.tencent.firevideo.imagelib.listener.IReportCallback;
import com.tencent.firevideo.imagelib.listener.IStrategyCallback;

public class ImageLoaderConfig {

    private static IStrategyCallback sStrategyCallback;

    private static IReportCallback sReportCallback;

    private static IActivityManagerCallback sActivityManagerCallback;

    public static void setStrategyCallback(IStrategyCallback strategyCallback) {
        sStrategyCallback = strategyCallback;
    }

    /**
     * Delegates to the strategy callback, so setStrategyCallback must be called first or this
     * throws NullPointerException. loadFirstFrame has the same precondition.
     */
    public static boolean loadGifCoverOnly() {
        return sStrategyCallback.loadGifCoverOnly();
    }

    public static boolean loadFirstFrame() {
        return sStrategyCallback.loadFirstFrame();
    }

    public static void setReportCallback(IReportCallback reportCallback) {
        sReportCallback = reportCallback;
    }

    public static IReportCallback getReportCallback() {
        return sReportCallback;
    }

    public static IActivityManagerCallback getActivityManagerCallback() {
        return sActivityManagerCallback;
    }

    public static void setActivityManagerCallback(IActivityManagerCallback activityManagerCallback) {
        sActivityManagerCallback = activityManagerCallback;
    }

}
