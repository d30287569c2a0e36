/*
 * Holds scheduler settings: a concurrency cap of 1, which has no setter here, and levels of task
 * keys that TaskScheduler2 flattens into per-key weights.
 */
package com.tencent.task.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * maxConcurrent 表示 同时运行的最大任务数
 * taskKeys 表示任务key列表, 越靠前的key优先级越高
 * </pre>
 */
public class TaskConfig {
    private int maxConcurrent = 1;
    private List<List<String>> taskKeys = new ArrayList<>();


    public int getMaxConcurrent() {
        return maxConcurrent;
    }


    public List<List<String>> getTaskKeys() {
        return taskKeys;
    }

    public void setTaskKeys(List<List<String>> taskKeys) {
        this.taskKeys = taskKeys;
    }
}
