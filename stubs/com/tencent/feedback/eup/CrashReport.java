// Stand-in for the crash-report SDK: records each uncaught crash locally (one file a crash in the
// app's "crash_records" dir, with the app's extra message), then hands the crash on.
package com.tencent.feedback.eup;

import android.content.Context;
import android.os.Process;

import com.tencent.feedback.upload.UploadHandleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class CrashReport {
    private static Context appContext;
    private static CrashHandleListener handleListener;
    private static String userId;
    private static boolean installed;

    public static synchronized void initCrashReport(Context context, CrashHandleListener listener,
                                                    UploadHandleListener uploadListener, boolean autoUpload,
                                                    CrashStrategyBean strategy) {
        appContext = context.getApplicationContext();
        if (listener != null) {
            handleListener = listener;
        }
        if (!installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                record(thread, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    public static void setCrashHandler(CrashHandleListener listener) {
        handleListener = listener;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void initNativeCrashReport(Context context, String tombDir, boolean debug) {
    }

    public static void setLogAble(boolean logAble, boolean printNativeLog) {
    }

    /** The stand-in has no native part: a test crash is a Java crash recorded the same way. */
    public static void testNativeCrash() {
        throw new RuntimeException("test crash");
    }

    private static void record(Thread thread, Throwable e) {
        CrashHandleListener listener = handleListener;
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        long time = System.currentTimeMillis();
        String type = e.getClass().getName();
        String message = String.valueOf(e.getMessage());
        String extra = null;
        try {
            if (listener != null) {
                listener.onCrashHandleStart(false);
                extra = listener.getCrashExtraMessage(false, type, message, stack.toString(), 0, time);
                listener.onCrashSaving(false, type, message, stack.toString(), 0, time, null, thread.getName(),
                        String.valueOf(Process.myPid()), null);
            }
            if (appContext != null) {
                File dir = appContext.getDir("crash_records", Context.MODE_PRIVATE);
                try (FileOutputStream out = new FileOutputStream(new File(dir, "crash_" + time + ".txt"))) {
                    String text = "user=" + userId + "\nthread=" + thread.getName() + "\ntype=" + type
                            + "\nmessage=" + message + "\nextra=" + extra + "\n" + stack;
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (listener != null) {
                listener.onCrashHandleEnd(false);
            }
        } catch (Throwable ignored) {
            // recording must never hide the crash itself
        }
    }
}
