/*
 * Implements ILogger on top of the Xlog appender. The constructor records the process id and the
 * main thread id, and builds a file-name suffix from the process name. It then opens Xlog with the
 * cache folder, log folder and prefix from LoggerConfig, so LoggerConfig must already be able to
 * supply a context. Each log call writes one line tagged with the caller's thread id. flush,
 * syncFlush and quit act on the appender through an Xlog instance. packageLog collects the .xlog
 * files in the log folder, newest first, and has LogUtils write them into the stream.
 */
package com.tencent.qqlive.log;

import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mars.xlog.Xlog;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class XLogger implements ILogger {
    private final static String TAG = "QQLiveXLogger";
    /**
     * 1024 * 512 = 524288 bytes, set as the appender's maximum file size before open.
     */
    private static final int LOG_FILE_SIZE = 1024 * 512;

    private int mProcessId;
    private long mMainTid;
    private String PROCCESS_SUFFIX;
    private Xlog mXlogImpl;
    /**
     * Orders by last-modified time descending, so the newest file comes first; equal times compare
     * as 0.
     */
    private static final Comparator<File> FILEMODIFYTIMECOMPARETOR = new Comparator<File>() {
        @Override
        public int compare(File file, File newFile) {
            if (file.lastModified() - newFile.lastModified() > 0) {
                return -1;
            } else if (file.lastModified() - newFile.lastModified() < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Keeps only names ending in .xlog; other files in the log folder are left out of a package.
     */
    private final static FilenameFilter FILE_NAME_FILTER = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            if (name.endsWith(".xlog")) {
                return true;
            }
            return false;
        }
    };

    XLogger() {
        mProcessId = android.os.Process.myPid();
        mMainTid = Looper.getMainLooper().getThread().getId();
        String processName = AndroidUtils.getProcessName(LoggerConfig.getContext());
        // Example: process com.example:push gives suffix push and file name prefix <prefix>_push.
        // The main process com.example has no colon, so its suffix is empty and no underscore is
        // added. An unknown process name gives PID followed by the pid.
        if (TextUtils.isEmpty(processName)) {
            PROCCESS_SUFFIX = "PID" + mProcessId;
        } else {
            String[] prefix = processName.split(":");
            if (prefix != null && prefix.length >= 2) {
                PROCCESS_SUFFIX = prefix[prefix.length - 1];
            } else {
                PROCCESS_SUFFIX = "";
            }
        }
        Xlog.appenderSetMaxFileSize(LOG_FILE_SIZE);
        Xlog.open(true, 1, 0, LoggerConfig.getCacheLogFolder(), LoggerConfig.getLogFolder(), LoggerConfig.getLogFilePrefix() + (PROCCESS_SUFFIX.length() > 0 ? "_" : "") + PROCCESS_SUFFIX, "");
        mXlogImpl = new Xlog();
        android.util.Log.e(TAG, "new" + ":" + processName + "," + PROCCESS_SUFFIX);
    }

    @Override
    public void log(String source, String tag, String message, int level) {
        // source is not written; Xlog gets empty file and function names plus the pid, the current
        // thread id and the main thread id.
        Xlog.logWrite2(level, tag, "", "", 0, mProcessId, Thread.currentThread().getId(), mMainTid, message);
    }

    @Override
    public boolean syncFlush(long appendLineTime) {
        // appendLineTime is not used; the flush is requested as synchronous, and the method
        // returns true in every case.
        mXlogImpl.appenderFlush(true);
        return true;
    }

    @Override
    public void flush() {
        mXlogImpl.appenderFlush(false);
    }

    @Override
    public void quit() {
        mXlogImpl.appenderClose();
    }

    @Override
    public void packageLog(OutputStream outputStream, boolean filterTag, long appendLineTime, List<File> extraFiles) throws IOException {
        LogUtils.writeLogPackage(outputStream, filterTag, selectLatestLogFile(LoggerConfig.getLogFolder()), appendLineTime, extraFiles);
    }

    /**
     * Returns null when the folder does not exist or cannot be listed; otherwise it returns the
     * .xlog files, newest first. LogUtils receives the result as it is.
     */
    private static List<File> selectLatestLogFile(String folderPath) {
        File file = new File(folderPath);
        if (file.exists()) {
            File[] files = file.listFiles(FILE_NAME_FILTER);
            if (files != null) {
                Arrays.sort(files, FILEMODIFYTIMECOMPARETOR);
                return Arrays.asList(files);
            }
        }
        return null;
    }
}
