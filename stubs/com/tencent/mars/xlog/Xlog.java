// Stand-in for the Mars xlog native logger: appends plain-text lines to <logDir>/<prefix>.xlog.txt
// (and to logcat while the console is on), at or above the set level.
package com.tencent.mars.xlog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static boolean consoleOpen;
    private static int logLevel;
    private static long maxFileSize = Long.MAX_VALUE;
    private static File file;
    private static Writer writer;

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void appenderSetMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                                         String namePrefix, String pubKey) {
        logLevel = level;
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        dir.mkdirs();
        file = new File(dir, namePrefix + ".xlog.txt");
        try {
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public static synchronized void logWrite2(int level, String tag, String fileName, String funcName, int line,
                                              int pid, long tid, long mainTid, String log) {
        if (level < logLevel) {
            return;
        }
        String name = LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))];
        if (consoleOpen) {
            Log.println(Math.min(Log.ASSERT, Log.VERBOSE + level), tag, String.valueOf(log));
        }
        if (writer == null) {
            return;
        }
        try {
            if (file.length() > maxFileSize) {
                writer.close();
                writer = new FileWriter(file, false);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write("[" + name + "][" + time + "][" + pid + ", " + tid + (tid == mainTid ? "*" : "") + "][" + tag + "] " + log + "\n");
        } catch (IOException ignored) {
        }
    }

    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public void appenderClose() {
        synchronized (Xlog.class) {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
