/*
 * Runs log uploads through TaskExecutor and tells every registered listener the outcome. The whole
 * upload and the notification run inside the task, so report() returns before the upload finishes.
 * The boolean from LogReporter selects onSuccess or onFailed on each listener. The short report
 * overloads pass null for the params and the files.
 */
package com.tencent.firevideo.logreport;

import com.tencent.qqlive.utils.ListenerList;
import com.tencent.qqlive.utils.TaskExecutor;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AsynLogReporter {
    public static void register(IReportListener listener) {
        REPORT_LISTENERS.register(listener);
    }

    public static void unregister(IReportListener listener) {
        REPORT_LISTENERS.unregister(listener);
    }

    public static void report() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This overload takes no report id or error code, so the whole upload is left to
                // LogReporter's no-argument report.
                if (LogReporter.getInstance().report()) {
                    REPORT_LISTENERS.notifyListeners(new ListenerList.Notifier<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    REPORT_LISTENERS.notifyListeners(new ListenerList.Notifier<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onFailed();
                        }
                    });
                }
            }
        });
    }

    public static void report(String reportId, int errorCode, int isReportLogcat) {
        report(reportId, errorCode, isReportLogcat, null);
    }

    public static void report(String reportId, int errorCode, int isReportLogcat, Map<String, String> reportParams) {
        report(reportId, errorCode, isReportLogcat, reportParams, null);
    }

    public static void report(final String reportId, final int errorCode, final int isReportLogcat, final Map<String, String> reportParams, final List<File> files) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // reportParams and files are passed to LogReporter as given, null included.
                if (LogReporter.getInstance().report(reportId, errorCode, isReportLogcat, reportParams, files)) {
                    REPORT_LISTENERS.notifyListeners(new ListenerList.Notifier<IReportListener>() {
                        @Override
                        public void onNotify(IReportListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    REPORT_LISTENERS.notifyListeners(new ListenerList.Notifier<IReportListener>() {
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
     * A listener hears about every report started by this class, not just the ones it asked for,
     * because all of them share one static list.
     */
    public static interface IReportListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * A single static list shared by both report paths, filled by register and emptied by
     * unregister.
     */
    private static final ListenerList<IReportListener> REPORT_LISTENERS = new ListenerList<>();
}
