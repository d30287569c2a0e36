package com.tencent.firevideo.common.global.config;

import android.content.Context;

import com.tencent.firevideo.common.base.push.plugin.PushPluginManager;

/**
 * 推送初始化：尝试启动厂商推送(只在主进程，且推送已开启、华为通道就绪时才真正注册)。
 */
public class PushInitializer {

    public static void init(Context context) {
        PushPluginManager.tryInitPush();
    }
}
