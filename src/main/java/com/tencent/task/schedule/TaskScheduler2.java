/*
 * Starts queued tasks, lowest key weight first, while fewer than the configured maximum are
 * running. addTask queues a TaskItem in pendingTasks and calls runNext; pickNext takes the pending
 * item with the lowest weight, and execute moves it into taskMap, the running items grouped by
 * key, if taskMap holds fewer than maxConcurrent items in total. A pending priority task with a
 * delay is dropped by a main-thread callback if it has not started in time. Tasks are identified
 * by the hash code of their protocol, and removeTask unqueues or cancels one, then tries to start
 * another.
 */
package com.tencent.task.schedule;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.task.schedule.task.TaskItem;
import com.tencent.task.schedule.task.TaskOptions;
import com.tencent.task.schedule.task.TaskProtocol;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> 1, 支持 task 优先级排序, 高优先级的任务优先执行
 * <p> 2, 任务调度已经运行task() 必须保持唯一性, 不能重复运行task()
 * <p> 3, 支持最大时延, 配置了时延的优先任务, 到期仍未执行则从待运行列表移除
 */
public class TaskScheduler2 {
    /**
     * Key to weight from buildPriorityMap; a lower weight is picked first, and a key absent here
     * is never picked.
     */
    private ConcurrentHashMap<String, Integer> priorities = new ConcurrentHashMap<>(50);
    private ConcurrentHashMap<String, List<TaskItem>> taskMap = new ConcurrentHashMap<>(50);
    private List<TaskItem> pendingTasks = new ArrayList<>(50);
    /**
     * Timeout callbacks per pending priority item, kept so execute and removePending can cancel
     * them.
     */
    private ConcurrentHashMap<TaskItem, Runnable> delayedRemovals = new ConcurrentHashMap<>(10);
    private Handler handler;
    private TaskConfig config;

    private TaskScheduler2(TaskConfig config) {
        // Timeout callbacks run on the main looper, so they lock the scheduler before touching
        // pendingTasks.
        handler = new Handler(Looper.getMainLooper());
        this.config = config == null ? new TaskConfig() : config;
        buildPriorityMap();
    }

    public static TaskScheduler2 create(TaskConfig taskConfig) {
        return new TaskScheduler2(taskConfig);
    }


    /**
     * Weights count up across all levels in order, e.g. taskKeys [[a, b], [c]] gives a=0, b=1,
     * c=2; a key listed twice keeps its later, larger weight.
     */
    private void buildPriorityMap() {
        if (config != null && config.getTaskKeys() != null) {    // 初始化一个key -> weight 的hash 表
            ConcurrentHashMap<String, Integer> newPriorities = new ConcurrentHashMap<>(50);
            int levels = config.getTaskKeys().size();
            int weight = 0;

            for (int i = 0; i < levels; i++) {
                List<String> levelKeys = config.getTaskKeys().get(i);
                int size = levelKeys.size();
                for (int j = 0; j < size; j++) {
                    String key = levelKeys.get(j);
                    newPriorities.put(key, weight);
                    weight++;
                }
            }

            // The new table is built outside the lock and swapped in under it, so the synchronized
            // scheduling methods never see it half filled.
            synchronized (this) {
                priorities.clear();
                priorities.putAll(newPriorities);
            }
        }
    }


    public synchronized void addTask(TaskProtocol protocol, final TaskOptions options) {
        if (protocol == null || options == null) return;
        // Only running items with the same key are checked.
        if (containsTask(protocol, options)) return;    // 如果任务已经在运行, 不用再添加

        final TaskItem item = TaskItem.create(protocol, this, options);

        if (options.isPriority()) {                     //  如果是优先任务, 则直接放入待运行列表的末尾
            scheduleTimeout(item, options);             // 如果有最大时延, 则定时移除
            pendingTasks.add(item);
        } else {
            // A non-priority task is dropped, not queued, when all slots are taken.
            if (!canRunMore()) return;                  // 非优先级任务, 只有在有充足的资源可用时才运行
            // At the front it wins ties in pickNext, which keeps the first item found with the
            // lowest weight.
            pendingTasks.add(0, item);
        }

        item.setState("waiting");
        runNext();
    }

    /**
     * Two protocols with equal hash codes count as the same task.
     */
    private boolean containsTask(TaskProtocol protocol, TaskOptions options) {
        if (!taskMap.containsKey(options.getKey())) return false;

        List<TaskItem> sameKeyList = taskMap.get(options.getKey());
        int size = sameKeyList.size();
        for (int i = 0; i < size; i++) {
            if (sameKeyList.get(i).getProtocol().hashCode() == protocol.hashCode()) {
                return true;
            }
        }
        return false;
    }

    private void scheduleTimeout(final TaskItem item, final TaskOptions options) {
        if (options == null) return;
        long delay = options.getDelay();
        // A delay of zero or less means a priority item waits without limit.
        if (delay > 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (TaskScheduler2.this) {
                        pendingTasks.remove(item);
                        delayedRemovals.remove(item);
                    }
                }
            };

            delayedRemovals.put(item, runnable);
            handler.postDelayed(runnable, delay);
        }
    }


    private void runNext() {
        TaskItem next = pickNext();
        if (next == null) return;

        execute(next);
    }

    /**
     * A linear scan for the smallest weight: with pending [b, a, c] and weights from [[a, b],
     * [c]], a is chosen; ties keep the earlier item because the comparison is strict. Items whose
     * key has no weight are logged and skipped, so an empty weight table yields null.
     */
    private TaskItem pickNext() {
        int size = pendingTasks.size();
        int priority;
        TaskItem chosen = null;

        for (int i = 0; i < size; i++) {
            TaskItem item = pendingTasks.get(i);
            if (item == null || item.getOptions() == null) {
                continue;
            }
            String key = item.getOptions().getKey();
            if (priorities.containsKey(key)) {
                priority = priorities.get(key);
                if (chosen == null || chosen.getOptions() == null) {
                    chosen = item;
                } else {
                    String choseKey = chosen.getOptions().getKey();
                    int chosePriority = priorities.containsKey(choseKey) ? priorities.get(choseKey) : 0;
                    if (priority < chosePriority) {
                        chosen = item;
                    }
                }
            } else {
                Log.e("TaskSchedule", "配置表中不存在该key的task, 请确认配置表跟key");
            }
        }
        return chosen;
    }

    /**
     * With no free slot the item stays in pendingTasks for a later runNext.
     */
    private void execute(TaskItem item) {    // 先判断运行中的任务数是否已达上限, 防止任务积压
        if (canRunMore()) {
            addRunning(item);

            pendingTasks.remove(item);

            // Cancelling the timeout keeps the main-thread callback from firing for an item that
            // has already started.
            if (delayedRemovals.containsKey(item)) {
                Runnable runnable = delayedRemovals.remove(item);
                handler.removeCallbacks(runnable);
            }
            item.setState("executing");
            item.start();
        }
    }

    private void addRunning(TaskItem item) {
        String key = item.getOptions().getKey();
        if (taskMap.containsKey(key)) {
            List<TaskItem> sameTypeList = taskMap.get(key);
            sameTypeList.add(item);
        } else {
            List<TaskItem> sameTypeList = new ArrayList<>();
            sameTypeList.add(item);
            taskMap.put(item.getOptions().getKey(), sameTypeList);
        }
    }


    /**
     * Counts running items across all keys; e.g. with the default cap of 1 and one running item, 1
     * < 1 is false.
     */
    private boolean canRunMore() {
        int max = config.getMaxConcurrent();
        int concurrent = 0;
        // The cast binds the call to AbstractMap.keySet, which returns a plain Set rather than
        // ConcurrentHashMap's own key set view type.
        for (String key : ((AbstractMap<String, List<TaskItem>>) taskMap).keySet()) {
            concurrent += taskMap.get(key).size();
        }
        return concurrent < max;
    }

    /**
     * Drops the first queued match and the first running match for this protocol's hash code,
     * then, if anything is still queued, tries to start it, since a slot may have freed.
     */
    public synchronized void removeTask(TaskProtocol taskProtocol) {
        if (taskProtocol == null) {
            Log.e("TaskSchedule", " taskProtocol is null");
            return;
        }

        removePending(taskProtocol);
        removeRunning(taskProtocol);

        if (pendingTasks.size() > 0) {
            runNext();
        }
    }

    private void removePending(TaskProtocol protocol) {
        int size = pendingTasks.size();
        for (int i = 0; i < size; i++) {
            TaskItem item = pendingTasks.get(i);
            if (item.getProtocol().hashCode() == protocol.hashCode()) {
                // The method returns right after removing, so the shifted indices are never used.
                pendingTasks.remove(item);
                Runnable runnable = delayedRemovals.remove(item);
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                return;
            }
        }
    }

    private void removeRunning(TaskProtocol protocol) {
        for (Map.Entry<String, List<TaskItem>> mapEntry : taskMap.entrySet()) {    // 如果找到, 去除任务
            List<TaskItem> sameList = mapEntry.getValue();
            for (int i = 0; i < sameList.size(); i++) {
                TaskItem item = sameList.get(i);
                if (item.getProtocol().hashCode() == protocol.hashCode()) {
                    // The item is cancelled before it leaves taskMap, which frees its slot for
                    // canRunMore.
                    item.cancel();
                    sameList.remove(item);
                    if (sameList.isEmpty()) {
                        taskMap.remove(mapEntry.getKey());
                    }
                    return;
                }
            }
        }
    }
}
