package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.vplugin.IVPluginEventCallback;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.VPluginSimpleEventCallback;

/**
 * description： 初始化AVE框架
 */

public class InitAveWorker extends VPluginWorker {

    /**
     * Read and written inside the synchronized checkAveArchInited; once true, a later run that has not
     * finished yet finishes with 0 at once.
     */
    private volatile boolean inited = false;

    /**
     * Whether onWorkFinish has been called for the current run; reset at the start of doWork.
     */
    private volatile boolean finished = false;

    public InitAveWorker() {
        super(6);
    }

    @Override
    protected void doWork() {
        finished = false;
        // Registration comes before the check in checkAveArchInited, so a completion landing between the
        // two is still seen.
        if (!VPluginLauncher.isAveArchInited()) {
            VPluginLauncher.getConfig().registerEventCallback(callback);
        }
        checkAveArchInited(false);
    }

    private synchronized void checkAveArchInited(boolean fromCallback) {
        if (finished) {
            return;
        }
        if (inited) {
            finished = true;
            onWorkFinish(0, getWorkerContext());
            return;
        }
        // Only the callback path unregisters; a direct call leaves the callback in place while it
        // waits.
        if (fromCallback) {
            VPluginLauncher.getConfig().unregisterEventCallback(callback);
        }
        if (VPluginLauncher.isAveArchInited()) {
            inited = true;
            finished = true;
            onWorkFinish(0, getWorkerContext());
        } else if (fromCallback) {
            finished = true;
            getWorkerContext().updateStatus(7, 6);
            onWorkFinish(-1, getWorkerContext());
        }
    }

    private final IVPluginEventCallback callback = new VPluginSimpleEventCallback() {
        @Override
        public void onAveArchComplete() {
            checkAveArchInited(true);
        }
    };

    @Override
    public boolean isNeedWork(int workProgress) {
        return true;
    }
}
