/*
 * Wires the jump library to the app in order: the Application goes into ApplicationHolder, the
 * given logger into JumpLog, then a JumpConfig built from a false flag and the same Application
 * into JumpConfigHolder.
 */
package com.tencent.firevideo.common.global.config;

import android.app.Application;

import com.tencent.qqlive.action.jump.ApplicationHolder;
import com.tencent.qqlive.action.jump.JumpConfigHolder;
import com.tencent.qqlive.action.jump.JumpLog;
import com.tencent.qqlive.action.jump.JumpLogger;

public class JumpInitializer {
    public static void initJump(Application application, JumpLogger listener) {
        ApplicationHolder.setApplication(application);
        JumpLog.setLogger(listener);
        JumpConfigHolder.setConfig(new JumpConfigHolder.JumpConfig(false, application));
    }
}
