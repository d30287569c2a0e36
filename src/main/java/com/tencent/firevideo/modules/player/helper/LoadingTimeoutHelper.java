/*
 * Schedules delayed main-thread tasks while the player is loading: an analytics event after 5 s
 * and, after 10 s, a listener callback that fires only if the device has no connection. start must
 * run before any other call, because it creates the Handler and both tasks. stop removes both
 * pending tasks.
 */
package com.tencent.firevideo.modules.player.helper;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.AppNetworkUtils;

public class LoadingTimeoutHelper {

    private Handler handler;
    private LoadingTimeoutListener listener;
    private Runnable timeoutTask;
    private Runnable reportTask;

    private class TimeoutRunnable implements Runnable {

        @Override
        public void run() {
            // At the 10-second mark a connected device produces no callback, so only offline
            // loading is treated as overtime.
            if (!AppNetworkUtils.isConnected(FireApplication.getInstance())) {
                if (listener != null) {
                    listener.onLoadingOvertime();
                }
            }
        }
    }

    private static class OvertimeReportRunnable implements Runnable {

        @Override
        public void run() {
            MTAReport.reportUserEvent("player_loading_overtime");
        }
    }

    public LoadingTimeoutHelper() {

    }

    /**
     * 初始化Handler与超时任务
     */
    public void start() {
        handler = new Handler(Looper.getMainLooper());
        // timeoutTask holds the reporting runnable and reportTask holds the connectivity check, so
        // the 5000 ms delay applies to the report.
        timeoutTask = new OvertimeReportRunnable();
        reportTask = new TimeoutRunnable();
    }

    /**
     * 停止监听
     */
    public void stop() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(reportTask);
    }

    /**
     * 取消loading超时的上报
     */
    public void cancelOvertimeCheck() {
        // Only the pending analytics report is removed, and a queued connectivity check still
        // runs.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * 开启loading超时的检查
     */
    public void scheduleOvertimeCheck() {
        // Each call posts new copies, and earlier pending copies are not removed here.
        handler.postDelayed(timeoutTask, 5000);
        handler.postDelayed(reportTask, 10000);
    }

    public void setListener(LoadingTimeoutListener listener) {
        this.listener = listener;
    }

    public interface LoadingTimeoutListener {
        void onLoadingOvertime();
    }
}
