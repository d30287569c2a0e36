/*
 * Runs download tasks on a priority-ordered thread pool and tracks which tasks are executing.
 * dispatch wraps each task in a PriorityTask, which the pool's PriorityBlockingQueue orders by
 * priority. A worker adds the task to runningTaskList while execute runs and removes it
 * afterwards. For IMMEDIATELY tasks, a single guard thread then cancels and restarts
 * lower-priority running tasks until the urgent one leaves the queue. The work pool is created on
 * first use, both executors are recreated after shutdown, and runningTaskList is touched only
 * while holding its own lock.
 */
package com.tencent.qqlive.download.core;

import android.support.annotation.NonNull;

import com.tencent.qqlive.download.DlLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务调度
 */
public class DownloadDispatcher {

    private static final String TAG = "Download-DownloadDispatcher";
    /**
     * 支持优先级的工作线程池
     */
    private ThreadPoolExecutor workThreadPool;

    /**
     * Single guard thread for BlowupRunnable, so pre-emption passes for IMMEDIATELY tasks run one
     * at a time.
     */
    private ThreadPoolExecutor singleThreadExecutor;

    /**
     * Tasks currently inside execute on a worker; guarded by synchronizing on the list itself.
     */
    private List<BaseDownloadTask> runningTaskList = new ArrayList<>();

    private int maxWorkingThreadCount;

    public DownloadDispatcher(int maxWorkingThreadCount) {
        this.maxWorkingThreadCount = maxWorkingThreadCount;
        singleThreadExecutor = newGuardExecutor();
    }

    /**
     * The one core thread may time out after 60 ms idle, so the guard thread exists only while
     * pre-emption work is pending.
     */
    private static ThreadPoolExecutor newGuardExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "Download_Guard_Thread");
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private ThreadPoolExecutor getWorkThreadPool() {
        if (workThreadPool == null || workThreadPool.isShutdown()) {
            // With an unbounded queue, ThreadPoolExecutor never grows past the core size, so
            // maxWorkingThreadCount is what limits parallel downloads. Idle core threads exit
            // after 60 seconds.
            workThreadPool = new ThreadPoolExecutor(maxWorkingThreadCount,
                    Integer.MAX_VALUE,
                    60,
                    TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            // Numbers each thread by how many tasks the pool had completed when
                            // the thread was created.
                            return new Thread(r, "Download_Dispatcher_Thread_" + workThreadPool.getCompletedTaskCount());
                        }
                    }
            );
            workThreadPool.allowCoreThreadTimeOut(true);
        }
        return workThreadPool;
    }

    /**
     * 异步分发下载任务
     */
    protected void dispatch(final BaseDownloadTask downloadTask) {
        PriorityTask priorityTask = new PriorityTask(downloadTask);
        // The task is queued before the guard pass is scheduled, so BlowupRunnable can find it in
        // the queue.
        getWorkThreadPool().execute(priorityTask);
        //如果是最高优先级且线程池已满，取消优先级较低的正在下载的任务并重新启动它

        if (downloadTask.getPriority() == DownloadPriority.IMMEDIATELY) {
            if (singleThreadExecutor.isShutdown()) {
                singleThreadExecutor = newGuardExecutor();
            }
            singleThreadExecutor.execute(new BlowupRunnable(priorityTask));
        }
    }

    /**
     * 获取优先级最低的下载任务
     */
    private BaseDownloadTask getLowestPriorityTask() {
        // Considers only tasks whose isStarted is true; among equal lowest priorities the earliest
        // in the list wins, because the comparison is strict.
        BaseDownloadTask lowestPriorityTask = null;
        synchronized (runningTaskList) {
            for (BaseDownloadTask task : runningTaskList) {
                if (task.isStarted() && (lowestPriorityTask == null || lowestPriorityTask.getPriority() > task.getPriority())) {
                    lowestPriorityTask = task;
                }
            }
        }
        return lowestPriorityTask;
    }

    protected boolean remove(BaseDownloadTask task) {
        // Works because PriorityTask equality compares the wrapped task by identity, so a fresh
        // wrapper matches the queued one; returns false once a worker has taken the task.
        return getWorkThreadPool().remove(new PriorityTask(task));
    }

    protected void cancelAll() {
        // Queued tasks are cancelled but left in the queue, so a worker still takes each one
        // later.
        PriorityTask[] allTask = getWorkThreadPool().getQueue().toArray(new PriorityTask[0]);
        for (PriorityTask task : allTask) {
            task.downloadTask.cancel();
        }
        synchronized (runningTaskList) {
            for (BaseDownloadTask task : runningTaskList) {
                task.cancel();
            }
        }
    }


    protected void shutdown() {
        singleThreadExecutor.shutdown();
        if (workThreadPool != null) {
            workThreadPool.shutdown();
        }
    }

    /**
     * Queue matches are found first and then replaced by any running match. A cancelled result is
     * reported as null, even if another task with the same URL is not cancelled.
     */
    protected BaseDownloadTask getDownloadingTask(String url) {
        BaseDownloadTask backDownloadingTask = null;
        PriorityTask[] allTask = getWorkThreadPool().getQueue().toArray(new PriorityTask[0]);
        for (PriorityTask task : allTask) {
            if (task.downloadTask.getDownloadUrl().equals(url)) {
                backDownloadingTask = task.downloadTask;
                break;
            }
        }

        // 正在运行的任务优先于队列中的任务
        synchronized (runningTaskList) {
            for (BaseDownloadTask task : runningTaskList) {
                if (task.getDownloadUrl().equals(url)) {
                    backDownloadingTask = task;
                    break;
                }
            }
        }
        return backDownloadingTask == null || backDownloadingTask.isCancelled() ? null : backDownloadingTask;
    }

    /**
     * Wraps a task so the priority queue can order it and the pool can run it; equality is by
     * identity of the wrapped task.
     */
    private class PriorityTask implements Comparable<PriorityTask>, Runnable {

        BaseDownloadTask downloadTask;

        PriorityTask(BaseDownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        /**
         * Higher priority sorts first: this HIGHT (1) against other NORMAL (0) gives 0 - 1 = -1,
         * so this task leaves the queue earlier. Equal priorities give 0, and the queue sets no
         * order among them.
         */
        @Override
        public int compareTo(@NonNull PriorityTask other) {
            //优先级高的先执行，return -1，放到前面
            return other.downloadTask.getPriority() - downloadTask.getPriority();
        }

        @Override
        public void run() {
            DlLog.d(TAG, "execute download task");
            synchronized (runningTaskList) {
                // Registered before execute and removed in finally, so the list holds the task for
                // the whole of execute, even if it throws.
                runningTaskList.add(downloadTask);
            }
            try {
                downloadTask.execute();
            } finally {
                synchronized (runningTaskList) {
                    runningTaskList.remove(downloadTask);
                }
                DlLog.d(TAG, "finished download task");
                DlLog.i(TAG, "workThreadPool:" + workThreadPool);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof PriorityTask) {
                return this.downloadTask == ((PriorityTask) o).downloadTask;
            }
            return false;
        }
    }

    private class BlowupRunnable implements Runnable {

        private PriorityTask runningTask;

        BlowupRunnable(PriorityTask task) {
            runningTask = task;
        }

        /**
         * Loops while the urgent task still waits and every core thread is busy. Each pass picks
         * the lowest-priority started task and cancels it if it ranks below the urgent one, or
         * ties with it while the urgent task is new. The cancelled task is then reset, marked not
         * new and re-dispatched, where its lower priority queues it behind the urgent one.
         * Example: two core threads run NORMAL tasks and an IMMEDIATELY task waits; one NORMAL
         * task is cancelled and requeued, and the loop stops when no candidate remains or the
         * urgent task leaves the queue.
         */
        @Override
        public void run() {
            //如果当前任务仍在队列中且线程池已满，则将目前优先级最低的任务取消执行，然后重新启动执行一次
            while (getWorkThreadPool().getQueue().contains(runningTask)
                    && getWorkThreadPool().getActiveCount() >= getWorkThreadPool().getCorePoolSize()) {
                BaseDownloadTask blowupTask = getLowestPriorityTask();
                if (blowupTask != null && (blowupTask.getPriority() < runningTask.downloadTask.getPriority() ||
                        (blowupTask.getPriority() == runningTask.downloadTask.getPriority() && runningTask.downloadTask.isNewTask()))) {
                    blowupTask.cancel();
                    blowupTask.reset();
                    blowupTask.setNewTask(false); //重启的话，就不算做新任务了
                    blowupTask.start();
                } else {
                    break;
                }
            }
        }

    }

    protected void setMaxWorkingThreadCount(int maxWorkingThreadCount) {
        this.maxWorkingThreadCount = maxWorkingThreadCount;
        // Raising the maximum first keeps core from exceeding it. Setting core before the final
        // maximum keeps the maximum from dropping below core when shrinking, which
        // ThreadPoolExecutor rejects. From 60 to 10: core becomes 10, then the maximum becomes 10.
        if (maxWorkingThreadCount > getWorkThreadPool().getMaximumPoolSize()) {
            getWorkThreadPool().setMaximumPoolSize(maxWorkingThreadCount);
        }
        getWorkThreadPool().setCorePoolSize(maxWorkingThreadCount);
        getWorkThreadPool().setMaximumPoolSize(maxWorkingThreadCount);
    }

    protected int getMaxWorkingThreadCount() {
        // Reports the pool's core size, creating the pool if it does not yet exist.
        return getWorkThreadPool().getCorePoolSize();
    }
}
