package com.tencent.task.schedule.task;

import com.tencent.task.schedule.TaskScheduler2;

/**
 * One queued task of a TaskScheduler2: its protocol, options and state ("waiting", "executing").
 */
public class TaskItem {
    private final TaskProtocol protocol;
    private final TaskScheduler2 scheduler;
    private final TaskOptions options;
    private volatile String state;

    private TaskItem(TaskProtocol protocol, TaskScheduler2 scheduler, TaskOptions options) {
        this.protocol = protocol;
        this.scheduler = scheduler;
        this.options = options;
    }

    public static TaskItem create(TaskProtocol protocol, TaskScheduler2 scheduler, TaskOptions options) {
        return new TaskItem(protocol, scheduler, options);
    }

    public TaskProtocol getProtocol() {
        return protocol;
    }

    public TaskOptions getOptions() {
        return options;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void start() {
        protocol.onStart(scheduler, this);
    }

    public void cancel() {
        protocol.onEnd(scheduler, this);
    }

    @Override
    public String toString() {
        return "TaskItem{key=" + (options == null ? null : options.getKey()) + ", state=" + state + "}";
    }
}
