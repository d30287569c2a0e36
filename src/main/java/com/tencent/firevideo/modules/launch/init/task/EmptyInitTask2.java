/*
 * An init task whose execute does nothing; only its priority and group reach BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;

public class EmptyInitTask2 extends BaseInitTask {
    public EmptyInitTask2(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {

    }
}
