/*
 * Asks UserProfileManager to load its cached profile when executed; no network or login check
 * appears in this task itself.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;

/**
 * 个人中心初始化
 */
public class PersonalInitTask extends BaseInitTask {
    public PersonalInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        UserProfileManager.getInstance().loadCachedProfile();
    }
}
