package com.tencent.firevideo.modules.pag;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * PAG 下载状态：so 与资源各有 下载成功 / 失败、解压成功 / 失败 四个状态位，累积在一个整数里。
 * 四个成功位都到齐时通知下载成功，出现失败位时通知失败并标记需要重新下载；每到一个成功位通知一次进度。
 */
public class PAGStateReporter {

    public static final int SO_DOWNLOADED = 1;
    public static final int SO_DOWNLOAD_FAILED = 16;
    public static final int SO_UNZIPPED = 256;
    public static final int SO_UNZIP_FAILED = 4096;
    public static final int RES_DOWNLOADED = 65536;
    public static final int RES_DOWNLOAD_FAILED = 1048576;
    public static final int RES_UNZIPPED = 16777216;
    public static final int RES_UNZIP_FAILED = 268435456;

    private static final int[] SUCCESS_STEPS = {SO_DOWNLOADED, SO_UNZIPPED, RES_DOWNLOADED, RES_UNZIPPED};
    private static final int FAILURES = SO_DOWNLOAD_FAILED | SO_UNZIP_FAILED | RES_DOWNLOAD_FAILED | RES_UNZIP_FAILED;

    public interface StateListener {
        void onDownloadSuccess();

        void onDownloadFailure();

        void onProgress(int progress, int max);
    }

    private static final ListenerMgr<StateListener> listeners = new ListenerMgr<>();
    private static int state = 0;
    private static boolean reportEnabled = true;
    private static boolean needsRedownload = false;

    public static void addListener(StateListener listener) {
        listeners.register(listener);
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static synchronized boolean needsRedownload() {
        return needsRedownload;
    }

    public static synchronized void setNeedsRedownload(boolean value) {
        needsRedownload = value;
    }

    public static void report(int flag) {
        reportState(flag);
    }

    public static void reportState(int flag) {
        final int current;
        synchronized (PAGStateReporter.class) {
            if ((flag & FAILURES) != 0) {
                // 失败后清空已累计的状态，重新下载时从头累计
                state = 0;
                needsRedownload = true;
            } else {
                state |= flag;
            }
            current = state;
        }
        if (reportEnabled) {
            MTAReport.reportUserEvent("pag_download_state", "state", String.valueOf(flag));
        }
        if ((flag & FAILURES) != 0) {
            listeners.startNotify(StateListener::onDownloadFailure);
            return;
        }
        int done = 0;
        for (int step : SUCCESS_STEPS) {
            if ((current & step) != 0) {
                done++;
            }
        }
        final int progress = done;
        listeners.startNotify(listener -> listener.onProgress(progress, SUCCESS_STEPS.length));
        if (done == SUCCESS_STEPS.length) {
            synchronized (PAGStateReporter.class) {
                needsRedownload = false;
            }
            listeners.startNotify(StateListener::onDownloadSuccess);
        }
    }
}
