/*
 * Idle callback for the home screen: on the first main-thread idle it marks the home UI ready,
 * starts launch stage 7, and then unregisters itself.
 */
package com.tencent.firevideo.modules.home.activity;

import android.os.MessageQueue;

import com.tencent.firevideo.modules.launch.init.LaunchInitManager;

public class HomeIdleHandler implements MessageQueue.IdleHandler {

    static boolean idleReady = false; // 首页UI是否初始化完成;

    @Override
    public boolean queueIdle() {
        idleReady = true;
        LaunchInitManager.startStage7();
        return false; // 主动移除
    }
}
