package com.evvira.rogers.aid.workflow.worker;

import android.os.SystemClock;

import com.evvira.rogers.aid.workflow.IVPluginManagerReporter;
import com.evvira.rogers.aid.workflow.IVPluginWorker;
import com.evvira.rogers.aid.workflow.IVPluginWorkerListener;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.helper.LogRelease;

/**
 * Logs each finish, times the run and passes the result to the reporter; the factory wraps every
 * worker except the error worker in this.
 */
public class ReportWorker extends WorkerProxy {
    private final IVPluginManagerReporter reporter;

    ReportWorker(IVPluginWorker worker, IVPluginManagerReporter reporter) {
        super(worker);
        this.reporter = reporter;
    }


    /**
     * 任务执行
     */
    @Override
    public void doWork(IVPluginWorkerListener listener) {
        VPluginWorkerReportInfo info = new VPluginWorkerReportInfo(getWorkProgress());
        info.doWorkStartTime = SystemClock.uptimeMillis();
        super.doWork(new ProxyListener(listener, info, reporter));
    }

    private static class ProxyListener implements IVPluginWorkerListener {
        private final IVPluginWorkerListener proxyListener;
        private final VPluginWorkerReportInfo reportInfo;

        private final IVPluginManagerReporter reporter;

        ProxyListener(IVPluginWorkerListener listener, VPluginWorkerReportInfo info, IVPluginManagerReporter reporter) {
            this.proxyListener = listener;
            this.reportInfo = info;
            this.reporter = reporter;
        }

        @Override
        public void onWorkFinish(int nextWorkProgress, VPluginWorkerContext context) {
            // Logged before timing and reporting, so the log appears even if the reporter throws.
            LogRelease.i("VPM", "onWorkFinish " + nextWorkProgress + " pluginName=" + context.getPluginName());
            reportInfo.doWorkTime = SystemClock.uptimeMillis() - reportInfo.doWorkStartTime;
            reportInfo.nextWorkProgress = nextWorkProgress;
            // Reporter and wrapped listener are both optional here; either may be null.
            if (reporter != null) {
                reporter.doWorkReport(context.getPluginName(), reportInfo);
            }
            if (proxyListener != null) {
                proxyListener.onWorkFinish(nextWorkProgress, context);
            }
        }
    }
}
