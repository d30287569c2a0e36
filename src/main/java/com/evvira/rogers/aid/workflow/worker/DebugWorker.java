package com.evvira.rogers.aid.workflow.worker;

import android.os.SystemClock;

import com.evvira.rogers.aid.workflow.IVPluginManagerDebugger;
import com.evvira.rogers.aid.workflow.IVPluginWorker;
import com.evvira.rogers.aid.workflow.IVPluginWorkerListener;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;

/**
 * Times one doWork run and passes it to the debugger before forwarding the finish.
 */
public class DebugWorker extends WorkerProxy {

    private final IVPluginManagerDebugger debugger;

    DebugWorker(IVPluginWorker worker, IVPluginManagerDebugger debugger) {
        super(worker);
        this.debugger = debugger;
    }

    /**
     * 任务执行
     */
    @Override
    public void doWork(IVPluginWorkerListener listener) {
        // Start time is taken before the inner doWork, so a worker that finishes synchronously is
        // still timed.
        VPluginWorkerDebugInfo info = new VPluginWorkerDebugInfo(getWorkProgress());
        info.doWorkStartTime = SystemClock.uptimeMillis();
        super.doWork(new ProxyListener(listener, info, debugger));
    }

    private static class ProxyListener implements IVPluginWorkerListener {
        private final IVPluginWorkerListener proxyListener;
        private final VPluginWorkerDebugInfo debugInfo;
        private final IVPluginManagerDebugger debugger;

        ProxyListener(
                IVPluginWorkerListener listener,
                VPluginWorkerDebugInfo info,
                IVPluginManagerDebugger debugger
        ) {
            this.proxyListener = listener;
            this.debugInfo = info;
            this.debugger = debugger;
        }

        @Override
        public void onWorkFinish(int nextWorkProgress, VPluginWorkerContext context) {
            // Measured in uptimeMillis, which does not count deep sleep.
            debugInfo.doWorkTime = SystemClock.uptimeMillis() - debugInfo.doWorkStartTime;
            debugInfo.nextWorkProgress = nextWorkProgress;
            // Debugger is optional; the wrapped listener is always called and must be non-null.
            if (debugger != null) {
                debugger.doWorkDebug(context.getPluginName(), debugInfo);
            }
            proxyListener.onWorkFinish(nextWorkProgress, context);
        }
    }
}
