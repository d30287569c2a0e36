/*
 * Process-wide gateway to a TaskScheduler2 that queues dialogs. The constructor turns the fixed
 * key table into the scheduler's configuration. ScheduleDialog adds itself as a task on show and
 * removes itself on dismiss, through addTask and finishTask. Both calls log the callback's hash
 * code, so adds and removals can be matched up in the log.
 */
package com.tencent.firevideo.common.component.dialog;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.task.schedule.TaskConfig;
import com.tencent.task.schedule.TaskScheduler2;
import com.tencent.task.schedule.task.TaskOptions;
import com.tencent.task.schedule.task.TaskProtocol;

import java.util.ArrayList;
import java.util.List;

public class DialogScheduleManager {

    /**
     * Six groups of one key each, passed to the scheduler in this order. ScheduleDialog.isUpdate
     * checks for "update", and "default" is the default type in DialogParams.
     */
    private static final String[][] taskKeys = {
            {"user_interest"},
            {"update"},
            {"teenager_tips"},
            {"h5_activity"},
            {"force_login"},
            {"default"},
    };

    private TaskScheduler2 scheduler;

    private DialogScheduleManager() {
        TaskConfig taskConfig = createConfig();
        scheduler = TaskScheduler2.create(taskConfig);
    }

    @NonNull
    private TaskConfig createConfig() {
        TaskConfig taskConfig = new TaskConfig();
        taskConfig.setTaskKeys(buildKeyList());
        return taskConfig;
    }

    @NonNull
    private List<List<String>> buildKeyList() {
        // Converts each row into a list at the same index. Adding at j is the same as appending;
        // for example, row 1 {"update"} becomes ["update"] at index 1.
        List<List<String>> keyList = new ArrayList<>();
        for (int i = 0; i < taskKeys.length; i++) {
            List<String> list = new ArrayList<>();
            for (int j = 0; j < taskKeys[i].length; j++) {
                list.add(j, taskKeys[i][j]);
            }
            keyList.add(i, list);
        }
        return keyList;
    }

    /**
     * Holder idiom: the instance is built once, on the first getInstance call, through class
     * initialization.
     */
    private static class Holder {
        private static final DialogScheduleManager INSTANCE = new DialogScheduleManager();
    }

    public static DialogScheduleManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addTask(TaskProtocol callback, TaskOptions options) {
        LogUtils.logInfoFormat("DialogScheduleManager", "addTask key = "
                + options.getKey() + " dialog hashCode = " + callback.hashCode());

        scheduler.addTask(callback, options);
    }

    public void finishTask(TaskProtocol callback) {
        LogUtils.logInfoFormat("DialogScheduleManager", "finishTask dialog hashCode = " + callback.hashCode());
        scheduler.removeTask(callback);
    }

}
