package com.tencent.firevideo.common.global.config;

import android.app.Application;

import com.tencent.qqlive.action.jump.JumpContext;
import com.tencent.qqlive.action.jump.JumpListener;
import com.tencent.qqlive.action.jump.JumpLog;
import com.tencent.qqlive.action.jump.JumpRouter;

public class JumpInitializer {
    public static void initJump(Application application, JumpListener listener) {
        // The application and log listener are set before the router is initialized.
        JumpContext.setApplication(application);
        JumpLog.setListener(listener);
        JumpRouter.init(new JumpRouter.Config(false, application));
    }
}
