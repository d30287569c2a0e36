package com.tencent.task.schedule.task;

/**
 * How a task is queued: its key (which sets its priority in TaskConfig), whether it waits in the
 * queue even when no slot is free (priority), and how long it may wait before it is dropped
 * (delay, ms; 0 waits forever).
 */
public class TaskOptions {
    private String key;
    private boolean enabled = true;
    private boolean priority = true;
    private long delay;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPriority() {
        return priority;
    }

    public long getDelay() {
        return delay;
    }
}
