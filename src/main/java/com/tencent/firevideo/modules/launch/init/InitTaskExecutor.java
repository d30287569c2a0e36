/*
 * Runs launch init tasks on one shared background ThreadPoolExecutor, either submitted at once or
 * released in timed batches from the main thread. The pool is static, so every InitTaskExecutor
 * instance submits to the same threads.
 */
package com.tencent.firevideo.modules.launch.init;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 初始化任务加载器
 */
public class InitTaskExecutor {

    private static ThreadPoolExecutor pool;

    public InitTaskExecutor() {
        // Changes the shared static pool, so the effect holds for every instance: even the single
        // core thread ends after 2 seconds idle, and the pool can shrink to zero threads.
        pool.allowCoreThreadTimeOut(true);
    }

    public void prepare() {
    }

    static {
        // By ThreadPoolExecutor rules, threads beyond the one core thread are only added once the
        // 1000-slot queue is full; with 5 threads busy and the queue full, execute throws
        // RejectedExecutionException.
        pool = new ThreadPoolExecutor(1, 5, 2L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1000), new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                // 512KB 栈大小
                return new Thread(null, r, "registerOEMToken-thread", 512 * 1024);
            }
        });
    }

    /**
     * 立即启动
     *
     * @param tasks
     */
    public void execute(ArrayList<BaseInitTask> tasks) {
        if (MiscUtils.isEmpty(tasks)) {
            return;
        }
        for (BaseInitTask task : tasks) {
            pool.execute(task);
        }
    }

    public void executeDelayed(ArrayList<BaseInitTask> tasks, final int batchSize) {
        if (MiscUtils.isEmpty(tasks)) {
            return;
        }

        // Delay is (i / batchSize) * 200 ms with integer division, so batchSize 2 gives 0, 0, 200,
        // 200, 400 ms for five tasks; batchSize 0 would throw ArithmeticException.
        for (int i = 0; i < tasks.size(); i += 1) {
            final BaseInitTask task = tasks.get(i);
            FireApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    pool.execute(task);
                }
            }, ((i) / batchSize) * 200);
        }
    }
}
