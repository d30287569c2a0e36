/*
 * Starts AttentModel loading only when LoginManager reports a logged-in user.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.login.LoginManager;

/**
 * 已登录时刷新关注数据
 */
public class MediaDownloadInitTask extends BaseInitTask {
    public MediaDownloadInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // getInstance runs before the login test, so the model is obtained even when nobody is
        // logged in and nothing is loaded.
        AttentModel model = AttentModel.getInstance();
        if (LoginManager.getInstance().isLogined()) {
            model.startLoading();
        }
    }
}
