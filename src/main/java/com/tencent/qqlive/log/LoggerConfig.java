/*
 * Holds process-wide logging settings in static fields: the application context, the log folder,
 * the cache log folder, the log file name prefix and one change listener. Configuration starts
 * with initLogger, which stores the context and folder and returns the singleton so the instance
 * setters can be chained. Those setters forward console output and level to Xlog, or update the
 * prefix. The folder getters fill in any folder still null from the context's internal and
 * external files directories. The context getter falls back to the current application when none
 * was set.
 */
package com.tencent.qqlive.log;

import android.app.Application;
import android.content.Context;

import com.tencent.mars.xlog.Xlog;
import com.tencent.qqlive.utils.AndroidUtils;

public final class LoggerConfig {
    /**
     * Created eagerly; all state is static, so the instance only serves as a handle for chaining
     * the setters.
     */
    private static LoggerConfig sInstance = new LoggerConfig();
    /**
     * Volatile so that a folder set or derived on one thread is seen by others; XLogger reads both
     * when it opens Xlog.
     */
    private volatile static String sLogFolder, sCacheLogFolder;
    private volatile static String sLogFilePrefix = "QQLiveLog";
    private volatile static Context sApplicationContext;
    private static OnConfigChangeListener sOnConfigChangeListener;

    private LoggerConfig() {

    }

    public static LoggerConfig getInstance() {
        return sInstance;
    }

    /**
     * Each folder is derived only while it is null. Without a context they stay null.
     */
    private static void initLogFolders() {
        if (sLogFolder == null || sCacheLogFolder == null) {
            final Context context = getContext();
            if (context != null) {
                if (sCacheLogFolder == null) {
                    // Both folders end in /log/. Example: an internal files directory
                    // /data/x/files yields /data/x/files/log/. The external folder is built the
                    // same way from getExternalFilesDir with an empty type.
                    sCacheLogFolder = context.getFilesDir() + "/log/";
                }
                if (sLogFolder == null) {
                    sLogFolder = context.getExternalFilesDir("") + "/log/";
                }
            }
        }
    }

    public static String getLogFolder() {
        initLogFolders();
        return sLogFolder;
    }

    public static String getCacheLogFolder() {
        initLogFolders();
        return sCacheLogFolder;
    }

    static Context getContext() {
        if (sApplicationContext == null) {
            // Lazily asks AndroidUtils for the current application; if that also yields null, the
            // field stays null and the next call tries again.
            sApplicationContext = AndroidUtils.getCurrentApplication();
        }
        return sApplicationContext;
    }

    static String getLogFilePrefix() {
        return sLogFilePrefix;
    }

    /**
     * Sets the context and the log folder; the change listener is notified only the first time a folder is set.
     *
     * @param context   the param can be Application, Activity, Service, ContentProvider
     */
    public static LoggerConfig initLogger(Context context, String logFolder) {
        // Prefers an application context so that the static field does not hold an Activity or
        // Service. Only when getApplicationContext returns null is the given context kept, with a
        // warning.
        if (context instanceof Application) {
            sApplicationContext = context;
        } else if (context.getApplicationContext() != null) {
            sApplicationContext = context.getApplicationContext();
        } else {
            android.util.Log.w("QQLiveLogConfig", "initLogger(context=" + context + ", logFolder=" + logFolder + ") may cause context leak!!!");
            sApplicationContext = context;
        }
        // Read before the assignment, so the listener fires only on the change from no folder to a
        // folder; re-initializing with another folder does not notify. A folder already derived by
        // getLogFolder also counts as set.
        final boolean needNotify = (sLogFolder == null);
        sLogFolder = logFolder;
        if (needNotify && sOnConfigChangeListener != null) {
            sOnConfigChangeListener.onChange();
        }
        return getInstance();
    }

    public LoggerConfig setWriteToLogcat(boolean isWriteToLogcat) {
        Xlog.setConsoleLogOpen(isWriteToLogcat);
        return this;
    }

    public LoggerConfig setLogFilePrefix(String logFilePrefix) {
        // A null prefix is ignored and the previous prefix is kept.
        if (logFilePrefix != null) {
            sLogFilePrefix = logFilePrefix;
        }
        return this;
    }

    public LoggerConfig setDebug(boolean debug) {
        Xlog.setLogLevel(debug ? 0 : 2);
        return this;
    }

    /**
     * Replaces the default logger.
     */
    public void setILogger(ILogger ilogger) {
        Logger.getInstance().setILogger(ilogger);
    }

    public interface OnConfigChangeListener {
        void onChange();
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null removes it.
     */
    public static void setOnConfigChangeListener(OnConfigChangeListener onConfigChangeListener) {
        sOnConfigChangeListener = onConfigChangeListener;
    }
}
