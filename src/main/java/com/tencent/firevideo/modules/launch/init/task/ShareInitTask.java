/*
 * Runs ShareInitializer.initShare when executed; the task has no state of its own and only
 * forwards priority and group.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.share.ShareInitializer;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 初始化分享
 */
public class ShareInitTask extends BaseInitTask {
    public ShareInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        ShareInitializer.initShare();
    }
}
