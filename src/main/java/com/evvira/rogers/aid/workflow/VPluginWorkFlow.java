/*
 * Drives a plugin through a chain of stage workers, built by a factory one stage at a time, until
 * each registered listener's target progress is reached. resetWorker registers a (target,
 * listener) pair. runWorker asks the current worker whether it still has work, doWork reports the
 * next stage, and runNextWorker swaps in that stage's worker on the thread scheduler and
 * continues. After each run, checkNeedNextExecute notifies listeners, drops the satisfied ones and
 * picks the highest remaining target. initialize must run before the other methods, which all use
 * the current worker.
 */
package com.evvira.rogers.aid.workflow;

import android.util.Pair;

import com.evvira.rogers.aid.IVPluginThreadScheduler;
import com.evvira.rogers.aid.VPluginWorkFlowStatus;
import com.evvira.rogers.aid.exception.InvalidWorkerTagException;
import com.evvira.rogers.aid.exception.WorkFlowException;
import com.evvira.rogers.helper.LogDebug;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;
import com.evvira.rogers.vplugin.internal.VPluginConstant.ErrCode;
import com.evvira.rogers.vplugin.internal.VPluginConstant.PluginState;
import com.evvira.rogers.vplugin.internal.VPluginConstant.WorkProgress;

import java.util.LinkedList;
import java.util.ListIterator;

public class VPluginWorkFlow {
    /**
     * Current stage worker. It is replaced only through changeNextWorker, and its progress is the
     * flow's progress.
     */
    private volatile IVPluginWorker mPluginWorker = null;
    private final IVPluginWorkerFactory mWorkerFactory;
    private IVPluginThreadScheduler mThreadScheduler;
    /**
     * True from the start of a worker's doWork until its next stage is applied or the run ends. It
     * keeps a second run from starting in the meantime.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Pending requests as (target progress, listener). An entry leaves once its target is met or
     * the flow reaches ERROR or UNINSTALLED.
     */
    private final LinkedList<Pair<Integer, IVPluginWorkFlowListener>> mWorkFlowListeners = new LinkedList<>();
    /**
     * Set by stop and uninstall, and cleared only when resetWorker restarts from ERROR. While it
     * is set, runWorker and runNextWorker do nothing.
     */
    private boolean mIsStop = false;

    public VPluginWorkFlow(IVPluginWorkerFactory factory) {
        mWorkerFactory = factory;
    }

    /**
     * A second call is ignored. The first worker is created for INIT_AVE_FRAME with a new context,
     * and any failure is rethrown unchecked.
     */
    public void initialize(String pluginName, VPluginWorkFlowConfig workFlowConfig) {
        if (mPluginWorker != null) {
            return;
        }

        try {
            mThreadScheduler = workFlowConfig.getThreadScheduler();
            changeNextWorker(WorkProgress.INIT_AVE_FRAME, new VPluginWorkerContext(pluginName));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The factory gets the previous worker along with the wanted progress. The context then
     * reaches the new worker through attachContext.
     */
    private synchronized void changeNextWorker(int progress, VPluginWorkerContext workerContext) throws InvalidWorkerTagException {
        mPluginWorker = mWorkerFactory.nextWorker(mPluginWorker, progress);
        mPluginWorker.attachContext(workerContext);
    }

    /**
     * Runs after every run or forced state change. It re-evaluates listeners and, if some still
     * wait, schedules the next run on the scheduler instead of running it on this thread.
     */
    private void onWorkerFinish() {
        mIsRunning = false;

        int nextProgress = checkNeedNextExecute(mPluginWorker.getWorkerContext());
        if (mWorkFlowListeners.size() > 0) {
            runWorkerAsync(nextProgress);
        }
    }

    private void runWorkerAsync(final int workProgress) {
        mThreadScheduler.execute(new RunWorkRunnable(this) {
            @Override
            public void run() {
                VPluginWorkFlow.this.runWorker(workProgress);
            }
        });
    }

    /**
     * Runs on the scheduler after a worker reports its next stage. Example: current 2, next 3,
     * target 5 installs the worker for 3 and continues with runWorkerAsync(5). A next stage equal
     * to the current one just ends the run.
     */
    private synchronized void runNextWorker(final int targetProgress, int nextProgress, VPluginWorkerContext workerContext) {
        if (mIsStop) {
            return;
        }

        int currentProgress = mPluginWorker.getWorkProgress();
        LogDebug.i("VPlugin", "runNextWorker targetProgress=" + targetProgress + ", nextProgress=" + nextProgress + ", currentWorkerContext=" + currentProgress);
        // Mark not active
        mIsRunning = false;
        // Nothing to change when the next progress is the current one
        if (currentProgress != nextProgress) {
            // If the swap fails, the flow moves to ERROR with WORK_ERROR, and the onWorkerFinish
            // below reports it to every listener.
            try {
                // Change the stage of the worker
                changeNextWorker(nextProgress, workerContext);
                // Stages -1 and -2 end the run
                if (nextProgress == WorkProgress.ERROR || nextProgress == WorkProgress.UNINSTALLED) {
                    onWorkerFinish();
                    return;
                }

                // Continue to execute the next worker
                runWorkerAsync(targetProgress);
                return;
            } catch (Exception e) {
                handleError(ErrCode.WORK_ERROR, new WorkFlowException(currentProgress, e));
            }
        }
        onWorkerFinish();
    }

    private void runNextWorkerAsync(final int targetProgress, final int nextProgress, final VPluginWorkerContext workerContext) {
        mThreadScheduler.execute(new Runnable() {
            @Override
            public void run() {
                runNextWorker(targetProgress, nextProgress, workerContext);
            }
        });
    }

    /**
     * Allows at most one run at a time. If the worker still needs work toward targetProgress,
     * doWork starts and mIsRunning stays true until runNextWorker clears it. Otherwise, or if the
     * check or doWork throws, the run ends here.
     */
    private synchronized void runWorker(final int targetProgress) {
        // Mark active
        if (mIsRunning || mIsStop) {
            return;
        }
        mIsRunning = true;

        // Perform tasks
        int currentProgress = mPluginWorker.getWorkProgress();
        LogDebug.i("VPlugin", "runWorker currentProgress=" + currentProgress + ", targetProgress=" + targetProgress);

        // Check if need to perform
        try {
            if (mPluginWorker.isNeedWork(targetProgress)) {
                mPluginWorker.doWork(new IVPluginWorkerListener() {
                    @Override
                    public void onWorkFinish(int nextProgress, VPluginWorkerContext workerContext) {
                        // The stage change is scheduled rather than called here, so a worker that
                        // reports completion from inside doWork does not deepen this call stack.
                        runNextWorkerAsync(targetProgress, nextProgress, workerContext);
                    }
                });
                return;
            }
        } catch (Exception e) {
            handleError(ErrCode.WORK_ERROR, new WorkFlowException(mPluginWorker.getWorkProgress(), e));
        }

        onWorkerFinish();
    }

    /**
     * Called only from resetWorker, with the lock held. If a run is active, the new listener is
     * picked up when that run ends. Otherwise checkNeedNextExecute may find it already satisfied,
     * notify it and remove it, and then nothing runs.
     */
    private void runWorker(int targetProgress, IVPluginWorkFlowListener listener) {
        mWorkFlowListeners.add(Pair.create(targetProgress, listener));

        if (mIsRunning) {
            return;
        }

        int nextProgress = checkNeedNextExecute(mPluginWorker.getWorkerContext());
        if (mWorkFlowListeners.size() > 0) {
            // This first stage runs on the caller's thread; only later stages go through the
            // scheduler.
            runWorker(nextProgress);
        }
    }

    /**
     * Negative targets are ignored. From ERROR the stop flag is cleared and the error worker runs
     * straight toward targetProgress, skipping the listener check. In any other state the request
     * takes the normal path, and a stopped flow stays stopped.
     */
    public synchronized void resetWorker(int targetProgress, IVPluginWorkFlowListener listener) {
        if (targetProgress < 0) {
            return;
        }

        if (mPluginWorker.getWorkProgress() == WorkProgress.ERROR) {
            mIsStop = false;
            mWorkFlowListeners.add(Pair.create(targetProgress, listener));
            runWorker(targetProgress);
            return;
        }

        runWorker(targetProgress, listener);
    }

    /**
     * Runs on the caller's thread. The UNINSTALLED worker runs with a null listener, then
     * onWorkerFinish reports UNINSTALLED as finished to every waiting listener and clears the
     * list. If the factory rejects the stage, onWorkerFinish still runs for the current stage.
     * Once uninstalled, later calls only set the stop flag.
     */
    public synchronized void uninstall() {
        mIsStop = true;
        VPluginWorkerContext workerContext = mPluginWorker.getWorkerContext();
        if (mPluginWorker.getWorkProgress() == WorkProgress.UNINSTALLED) {
            return;
        }

        try {
            // Change the stage of the worker
            changeNextWorker(WorkProgress.UNINSTALLED, workerContext);
            // Do uninstall
            mPluginWorker.doWork(null);
        } catch (InvalidWorkerTagException ignored) {

        }

        onWorkerFinish();
    }

    /**
     * Any stage other than ERROR or READY becomes ERROR with code CANCEL, and listeners are told.
     * In ERROR or READY only the flag is set. A worker already running is not interrupted, but
     * runNextWorker drops its next stage.
     */
    public synchronized void stop() {
        mIsStop = true;
        int currentProgress = mPluginWorker.getWorkProgress();
        if (currentProgress == WorkProgress.ERROR
                || currentProgress == WorkProgress.READY) {
            return;
        }

        handleError(ErrCode.CANCEL);
        onWorkerFinish();
    }

    /**
     * Notifies each listener of the current stage and returns the progress the next run should aim
     * for. With no listeners the current progress comes back, so nothing new starts. In ERROR or
     * UNINSTALLED every listener is told it finished and the list is emptied. Otherwise finished
     * listeners are removed and the highest remaining target wins; example with VPluginWorker at
     * progress 3: targets 3 and 5 remove 3 and return 5.
     */
    private int checkNeedNextExecute(VPluginWorkerContext workerContext) {
        int currentProgress = mPluginWorker.getWorkProgress();

        if (mWorkFlowListeners.size() == 0) {
            return currentProgress;
        }

        // Examine whether the task is finished
        if (currentProgress == WorkProgress.ERROR
                || currentProgress == WorkProgress.UNINSTALLED) {

            for (Pair<Integer, IVPluginWorkFlowListener> listener : mWorkFlowListeners) {
                listener.second.onWorkerChange(true, currentProgress, workerContext);
            }

            mWorkFlowListeners.clear();
            return currentProgress;
        }

        int nextProgress = currentProgress;
        ListIterator<Pair<Integer, IVPluginWorkFlowListener>> listIterator = mWorkFlowListeners.listIterator();
        while (listIterator.hasNext()) {
            Pair<Integer, IVPluginWorkFlowListener> item = listIterator.next();
            int progress = item.first;

            boolean finished = !mPluginWorker.isNeedWork(progress);

            // Notify the listener
            item.second.onWorkerChange(finished, mPluginWorker.getWorkProgress(), workerContext);

            if (finished) {
                listIterator.remove();
            } else if (progress > nextProgress) {
                nextProgress = progress;
            }
        }

        return nextProgress;
    }

    private void handleError(int errCode) {
        handleError(errCode, null);
    }

    /**
     * The ERROR worker takes over the current context and records the code and cause in its own
     * context. Failing to reach ERROR is rethrown unchecked.
     */
    private void handleError(int errCode, Exception ex) {
        try {
            // Transfer to the erroneous state
            changeNextWorker(WorkProgress.ERROR, mPluginWorker.getWorkerContext());
            mPluginWorker.getWorkerContext().updateStatus(PluginState.ERROR, errCode, ex);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int getWorkProgress() {
        return mPluginWorker.getWorkProgress();
    }

    public VPluginWorkerContext getWorkerContext(){
        return mPluginWorker.getWorkerContext();
    }

    /**
     * Returns VPluginWorkFlowStatus.UNKNOW when the current worker has no context.
     */
    public VPluginWorkFlowStatus getPluginStatus() {
        VPluginWorkerContext workerContext = mPluginWorker.getWorkerContext();
        return workerContext != null ? workerContext.getPluginStatus() : VPluginWorkFlowStatus.UNKNOW;
    }
}
