/*
 * Handles uncaught exceptions for the whole process and also records which kind of process the app
 * is running in. register installs the single instance as the default handler and keeps the
 * previous one. uncaughtException turns finalizer timeouts into a statistics event only. A full
 * SQLite disk makes it warn the user, wipe the caches and crash a few seconds later. Everything
 * else goes to the previous handler. attachProcessInfo must run first for isMainProcess and
 * isServiceProcess to reflect the real process; until then processType stays MAIN_PROCESS.
 */
package com.tencent.firevideo.common.base.crash;

import android.app.Application;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.utils.ThreadManager;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final int MAIN_PROCESS = 16;
    private static final int SERVICE_PROCESS = 17;
    private static final int UNDEFINED_PROCESS = 18;

    /**
     * A process name that contains either keyword, such as one ending in ":cache", counts as a
     * service process.
     */
    private static final String[] processNameKeywords = {"services", "cache"};
    private static class SingletonHolder {
        private static AppUncaughtExceptionHandler instance = new AppUncaughtExceptionHandler();
    }

    /**
     * Created when the class loads and bound to the main looper, so posted runnables run on the
     * main thread whichever thread posts them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private int processType = MAIN_PROCESS;
    private String processName;
    private Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppUncaughtExceptionHandler() {
        application = FireApplication.getInstance();
    }

    public static void postToMainThread(final Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(final Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static AppUncaughtExceptionHandler getInstance() {
        return SingletonHolder.instance;
    }

    public void attachProcessInfo() {
        this.processName = DeviceUtil.getProcessName(FireApplication.getInstance());
        this.processType = getProcessType(this.processName);
        Log.i("FireApplicationHelper", "ApplicationWrapper:attachBaseContext: process = " + this.processName + ", processType = " + this.processType);
    }

    public boolean isMainProcess() {
        return this.processType == MAIN_PROCESS;
    }

    public boolean isServiceProcess() {
        return this.processType == SERVICE_PROCESS;
    }

    /**
     * processName must not be null. Example: a name equal to the package name gives MAIN_PROCESS,
     * "pkg:services" gives SERVICE_PROCESS, and any other name gives UNDEFINED_PROCESS.
     */
    private int getProcessType(String processName) {
        if (processName.equals(application.getPackageName())) {
            return MAIN_PROCESS;
        } else {
            for (String keyword : processNameKeywords) {
                if (processName.contains(keyword)) {
                    return SERVICE_PROCESS;
                }
            }
        }

        return UNDEFINED_PROCESS;
    }

    private void handleException(final Thread t, final Throwable ex) {
        LogUtils.logInfoFormat("CRASH", StackTraceUtils.getStackTraceString(ex));
        if (ex instanceof SQLiteFullException) {
            Handler handler;
            // The toast and the delayed rethrow go to a looper other than the crashing thread's:
            // normally the ThreadManager handler thread, or the main looper when that handler
            // thread is the one that crashed.
            if (t != ThreadManager.getInstance().getHandlerThread()) {
                handler = new Handler(ThreadManager.getInstance().getHandlerThreadLooper());
            } else {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(() -> Toast.makeText(application, R.string.dl, Toast.LENGTH_LONG).show());
            // After 3000 ms the wrapped exception is thrown on that looper's thread and comes back
            // through uncaughtException. It is a RuntimeException, not a SQLiteFullException, so
            // this time it takes the else branch and reaches the previous default handler.
            handler.postDelayed(() -> {
                throw new RuntimeException(ex);
            }, 3000);

            // Clearing runs right away on the crashing thread, before the delayed rethrow, and any
            // failure is swallowed.
            try {
                // 删除应用内部数据
                ImageCacheManager.getInstance().clearDiskCache();
                FileUtil.deleteDirectoryByPath(FirePaths.getCacheDir());
            } catch (Throwable e) {
                // do nothing
            }
        } else {
            // Logs are flushed before handing off, because the previous handler may end the
            // process.
            LogUtils.syncFlushLog(500);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, ex);
            }
            ActivityListManager.releaseActivity();
        }
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable ex) {
        LogUtils.logDebugArgs("FireApplicationHelper", "uncaughtException:", (ex == null) ? "ex null" : ex);
        LogUtils.logCommonProperties();
        String exception = StackTraceUtils.getStackTraceString(ex);
        // Only a stack trace that names TimeoutException, FinalizerDaemon and finalize together
        // counts as a finalizer timeout. For that case the previous handler is not called.
        if (!TextUtils.isEmpty(exception) && exception.contains("java.util.concurrent.TimeoutException") && exception.contains("FinalizerDaemon") && exception.contains("finalize")) {
            MTAReport.reportUserEvent("timeout_exception_report");
        } else {
            handleException(t, ex);
        }

    }

    public void register() {
        // The guard stops a second call from replacing the saved previous handler with this
        // instance.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

}
