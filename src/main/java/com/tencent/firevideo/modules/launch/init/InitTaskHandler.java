/*
 * Drains a list of init tasks on the main looper, one task per message, so other main-thread
 * messages can run between tasks. enqueue appends tasks and posts a message, and each message runs
 * the head task and posts the next, stopping when the list is empty or paused is set.
 */
package com.tencent.firevideo.modules.launch.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.ArrayList;

/**
 * 初始化任务队列
 */
class InitTaskHandler extends Handler {

    private static final int WHAT_TASK = 5001;

    private final ArrayList<BaseInitTask> pendingTasks = new ArrayList<>();
    private boolean paused = false;

    InitTaskHandler() {
        // 初始化队列绑定到主线程
        super(Looper.getMainLooper());
    }

    public void resume() {
        paused = false;
        scheduleNext();
    }

    public void scheduleNext() {
        sendEmptyMessage(WHAT_TASK);
    }

    public void enqueue(ArrayList<BaseInitTask> tasks) {
        if (MiscUtils.isEmpty(tasks)) {
            return;
        }
        synchronized (pendingTasks) {
            pendingTasks.addAll(tasks);
            // Every enqueue posts its own message; surplus messages find the list empty and return
            // without effect.
            scheduleNext();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_TASK:
                if (paused) {
                    return;
                }
                synchronized (pendingTasks) {
                    if (MiscUtils.isEmpty(pendingTasks)) {
                        return;
                    }
                    // The task runs while the pendingTasks lock is held, so an enqueue from
                    // another thread blocks until the task finishes.
                    pendingTasks.remove(0).run();
                    scheduleNext();
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
