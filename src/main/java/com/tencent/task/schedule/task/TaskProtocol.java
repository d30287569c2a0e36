package com.tencent.task.schedule.task;

import com.tencent.task.schedule.TaskScheduler2;

/**
 * A unit of work the scheduler runs: onStart when its turn comes, onEnd when it is removed while
 * running.
 */
public interface TaskProtocol {
    void onStart(TaskScheduler2 scheduler, TaskItem item);

    void onEnd(TaskScheduler2 scheduler, TaskItem item);
}
