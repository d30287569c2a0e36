/*
 * Runs LogReporter uploads on the IO thread pool and then notifies the registered IReportListener
 * set, calling onSuccess or onFailed depending on the upload result. The no-argument report sends
 * LogReporter's default report. The other overloads pass a request code, type, optional parameter
 * map and optional file list. The probability overload first samples whether to send at all.
 * Listeners are kept in a static ListenerMgr shared by every call.
 */
package com.tencent.firevideo.common.base.logreport;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AsynLogReporter {
    public interface IReportListener {
        void onSuccess();

        void onFailed();
    }

    private static final ListenerMgr<IReportListener> REPORT_LISTENERS = new ListenerMgr<>();

    /**
     * The tag is shared by both log lines in this class.
     */
    private static final String TAG = "CrashHandler";

    public static void register(IReportListener listener) {
        REPORT_LISTENERS.register(listener);
    }

    public static void unregister(IReportListener listener) {
        REPORT_LISTENERS.unregister(listener);
    }

    /**
     * startNotify is called from the IO worker after the upload returns, not on the caller's
     * thread.
     */
    public static void report() {
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = LogReporter.getInstance().report();
                if (isSuccess) {
                    REPORT_LISTENERS.startNotify(new ListenerMgr.INotifyCallback<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    REPORT_LISTENERS.startNotify(new ListenerMgr.INotifyCallback<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onFailed();
                        }
                    });
                }
            }
        });

    }

    /**
     * Sends with a chance of 1 in 100/probability, using integer division. 25 gives nextInt(4), 1
     * in 4; 50 gives 1 in 2; 51 to 100 give nextInt(1), so the report is always sent; 0 sends
     * nothing. Values below 0 or above 100 become 50.
     */
    public static void report(int requestCode, int type, Map<String, String> map, int probability) {
        if (probability < 0 || probability > 100) {
            probability = 50;
        }
        if (probability == 0) {
            return;
        }
        // A new Random is created per call. Because 100 / probability is integer division, a value
        // that is not a divisor of 100 changes the odds: 30 gives nextInt(3), a one in three
        // chance, not 30 percent.
        Random random = new Random();
        int r = random.nextInt(100 / probability);
        if (r == 0) {
            LogUtils.logDebug(TAG, "AsynLogReporter->report start "
                    + " probability =" + probability
                    + " pid =" + android.os.Process.myPid()
                    + " tid =" + android.os.Process.myTid());
            // null here selects the List<File> overload, so a sampled report carries no files.
            report(requestCode, type, map, null);
        }
    }

    public static void report(int requestCode, int type) {
        report(requestCode, type, null, null);
    }

    /**
     * The runnable captures the map and list references, so their contents are read when the
     * upload runs, not when this is called.
     */
    public static void report(int requestCode, int type, Map<String, String> map, List<File> fileList) {
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = LogReporter.getInstance().report(requestCode, type, map, fileList);
                // Clears the has_crash preference after every attempt, whatever its result.
                PrefsHelper.putBoolean2("has_crash", false);
                LogUtils.logDebug(TAG, "AsynLogReporter->report end"
                        + " success =" + isSuccess
                        + " pid =" + android.os.Process.myPid()
                        + " tid =" + android.os.Process.myTid());
                if (isSuccess) {
                    REPORT_LISTENERS.startNotify(new ListenerMgr.INotifyCallback<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    REPORT_LISTENERS.startNotify(new ListenerMgr.INotifyCallback<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onFailed();
                        }
                    });
                }
            }
        });
    }
}
