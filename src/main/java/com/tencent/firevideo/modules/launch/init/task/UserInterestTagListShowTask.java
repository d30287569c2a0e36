/*
 * Marks UserInterestManager ready and asks it to show the interest dialog over the top activity,
 * at most once per task instance.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.home.interest.UserInterestManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * 只执行一次
 */
public class UserInterestTagListShowTask extends BaseInitTask {
    private final static String TAG = "UserInterestTagListShowTask";

    /**
     * Per instance, not static, so a second instance of this task would run again; the hash code
     * in the log tells instances apart.
     */
    private boolean shown;

    public UserInterestTagListShowTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        if (shown) {
            return;
        }
        shown = true;

        LogUtils.logDebug(TAG, "execute UserInterestTagListShowTask hashCode = " + hashCode());
        UserInterestManager.getInstance().setReadyToStart(true);
        UserInterestManager.getInstance().tryShowDialog(ActivityListManager.getTopActivity());
    }
}
