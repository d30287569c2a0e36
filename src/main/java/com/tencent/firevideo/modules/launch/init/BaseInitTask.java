package com.tencent.firevideo.modules.launch.init;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 启动初始化任务：属于某个阶段(stage)，在主线程(threadType 0)或线程池(threadType 1)中执行。
 */
public abstract class BaseInitTask implements Runnable {

    private static final String TAG = "BaseInitTask";

    public final ProcessStrategy strategy;
    public final int threadType;
    public final int stage;

    public BaseInitTask(int threadType, int stage) {
        this(ProcessStrategy.MAIN, threadType, stage);
    }

    public BaseInitTask(ProcessStrategy strategy, int threadType, int stage) {
        this.strategy = strategy;
        this.threadType = threadType;
        this.stage = stage;
    }

    public boolean isEnabled() {
        return strategy != null && strategy.isEnabled();
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        execute();
        LogUtils.d(TAG, getClass().getSimpleName() + " stage=" + stage + " cost=" + (System.currentTimeMillis() - start));
    }

    protected abstract void execute();
}
