package com.tencent.firevideo.modules.launch.init;

/**
 * 启动页各时刻推进初始化阶段：启动页可见时开始第 4 阶段，进入首页时开始第 5 阶段；
 * 启动页上的返回键与首页相同，连按两次退出。
 */
public class LaunchInitializer {

    public static void onWelcomeResume() {
        LaunchInitManager.startStage4();
    }

    public static void onEnterHome() {
        LaunchInitManager.startStage5();
    }

    public static void onWelcomeBackPressed() {
        LaunchInitManager.handleBackPress(null);
    }
}
