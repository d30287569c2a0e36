/*
 * Launch task whose execute body is empty; it only carries the process and launch-flag values
 * given to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 空白任务
 **/
public class EmptyInitTask extends BaseInitTask {
    public EmptyInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {

    }
}
