package com.tencent.firevideo.modules.publish.ui.videorecord.function;

import android.os.SystemClock;

import com.tencent.firevideo.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The record pages' log, written through LogUtils under a "Record-" tag prefix, plus named
 * timings: beginTrace starts one, trace logs the time since it began, endTrace logs and drops it.
 */
public class RecordLog {
    private static final String PREFIX = "Record-";
    private static final Map<String, Long> TRACES = new HashMap<>();

    public static void d(String tag, String msg) {
        LogUtils.d(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(PREFIX + tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.log(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.error(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LogUtils.error(PREFIX + tag, msg, throwable);
    }

    public static void beginTrace(String name) {
        synchronized (TRACES) {
            TRACES.put(name, SystemClock.elapsedRealtime());
        }
    }

    public static void trace(String name) {
        Long start;
        synchronized (TRACES) {
            start = TRACES.get(name);
        }
        if (start != null) {
            LogUtils.info(PREFIX + "Trace", name + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void endTrace(String name) {
        trace(name);
        synchronized (TRACES) {
            TRACES.remove(name);
        }
    }
}
