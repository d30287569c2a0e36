/*
 * Static logging facade over the imported Log and Logger classes. Loading the class registers a
 * permission-protected broadcast receiver on the application. That lets one process ask the others
 * to flush their buffered logs. syncFlushLog sends that request, waits, and then flushes its own
 * process. The short aliases format their message with MiscUtils.format and route to the debug,
 * info, warn, verbose or error wrappers. The stack-trace and long-message helpers spread their
 * output over several log lines.
 */
package com.tencent.firevideo.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.log.Logger;

public class LogUtils {
    private static final BroadcastReceiver flushReceiver;

    static {
        // Runs on first use of LogUtils and needs FireApplication.getInstance() to be available,
        // because the receiver is registered here.
        IntentFilter filter = new IntentFilter("com.tencent.firevideo.action.flush_log");
        flushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logInfoFormat("FireLog", "onReceive flush action");
                if (intent.getAction().equals("com.tencent.firevideo.action.flush_log")) {
                    // Skips requests from its own process, since the sender flushes itself in
                    // syncFlushLog. A missing progress_id reads as 0, which matches no app
                    // process, so such a request is honoured.
                    if (android.os.Process.myPid() != intent.getIntExtra("progress_id", 0)) {
                        // Falls back to 500 when the sender leaves out max_time.
                        long maxTime = intent.getLongExtra("max_time", 500);
                        logInfoFormat("QQLiveLog", "flush");
                        Logger.getInstance().syncFlush(maxTime);
                    }
                }
            }
        };
        // Only broadcasts sent with this permission reach the receiver.
        FireApplication.getInstance().registerReceiver(flushReceiver, filter, "com.tencent.firevideo.permission.ACCESS_FIRE_LOG_RECEIVER", null);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfoFormat(String tag, String format, Object... args) {

        Log.i(tag, MiscUtils.format(format, args));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorThrowable(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logDebugFormat(String tag, String format, Object... args) {
        Log.ddf(tag, format, args);
    }

    public static void logDebugArgs(String tag, Object... args) {
        Log.dd(tag, args);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    // 简写形式：d/debug/log 为 debug，i/info/logInfo 为 info，e/error 为 error
    public static void d(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        logDebug(tag, msg);
    }

    public static void i(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        Log.i(tag, msg);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        logInfoFormat(tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        logDebugFormat(tag, format, args);
    }

    /**
     * A single Throwable argument is logged as a throwable and msg is left unformatted. For
     * example, e(tag, "failed %s", ex) logs the literal "failed %s" with ex's stack trace. Any
     * other arguments are formatted into msg first.
     */
    public static void e(String tag, String msg, Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof Throwable) {
            logErrorWithThrowable(tag, msg, (Throwable) args[0]);
            return;
        }
        msg = MiscUtils.format(msg, args);
        logError(tag, msg);
    }

    public static void error(String tag, String msg, Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof Throwable) {
            logErrorWithThrowable(tag, msg, (Throwable) args[0]);
            return;
        }
        msg = MiscUtils.format(msg, args);
        logError(tag, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        logWarn(tag, msg);
    }

    public static void v(String tag, String msg, Object... args) {
        msg = MiscUtils.format(msg, args);
        logVerbose(tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        logErrorThrowable(tag, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        logErrorWithThrowable(tag, msg, t);
    }

    public static void logCommonProperties() {
        logInfoFormat("CommonProperties", MTAReport.getCommonProperties(null).toString());
    }

    /**
     * The broadcast carries this process's pid, so this process's own receiver ignores it. The
     * direct syncFlush call at the end flushes this process once.
     */
    public static void syncFlushLog(long maxTime) {
        Intent intent = new Intent("com.tencent.firevideo.action.flush_log");
        intent.putExtra("progress_id", android.os.Process.myPid());
        intent.putExtra("max_time", maxTime);
        logDebug("QQLiveLog", "syncFlush sendBroadCast");
        FireApplication.getInstance().sendBroadcast(intent, "com.tencent.firevideo.permission.ACCESS_FIRE_LOG_RECEIVER");
        try {
            // Fixed pause on the calling thread, independent of maxTime, to give other processes
            // time to flush first.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.getInstance().syncFlush(maxTime);
    }

    public static void quitLogger() {
        // Common properties are logged before the logger quits, so they are still written.
        logCommonProperties();
        try {
            Logger.getInstance().quit();
        } catch (Throwable e) {
            // Uses the platform log because the app logger may be the thing that failed.
            android.util.Log.e("FireLog", e.toString(), e);
        }
    }

    public static void logStackTraceIfEnabled(String tag) {
        if (DebugConfig.isDebugEnabled()) {
            logStackTrace(tag);
        }
    }

    public static void logStackTrace(String tag) {
        logStackTraceDepth(tag, 0);
    }

    /**
     * A maxDepth of 0 or less logs every frame. Otherwise the loop logs maxDepth + 1 frames: with
     * maxDepth 2, it returns after the third line, when depth is 3.
     */
    public static void logStackTraceDepth(String tag, int maxDepth) {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        int depth = 0;
        for (StackTraceElement trace : traces) {
            logInfoFormat(tag, trace.toString());
            depth++;
            if (maxDepth > 0 && depth > maxDepth) {
                return;
            }
        }
    }

    /**
     * A null or empty tag or message logs nothing. Pieces are logged at warn level. For example,
     * 2500 characters log as 1024, 1024 and then the remaining 452.
     */
    public static void logLongMessage(String tag, String msg) {
        if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0) {
            return;
        }

        int segmentSize = 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            logWarn(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                logWarn(tag, logContent);
            }
            logWarn(tag, msg);// 打印剩余日志
        }
    }
}
