/*
 * Common contract for vendor push helpers: make the plugin usable, report availability, register
 * the vendor token and handle delivered messages.
 */
package com.tencent.firevideo.common.base.push.plugin;

import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.push.IPushPlugin;

/**
 * Push插件相关方法
 */
public interface PushPluginHelper {
    /**
     * @return 是否有效，即 插件已安装 且 处理类实例化正常
     */
    boolean isAvailable();

    /**
     * 确保Push插件可用 (安装 && 实例化使用类)
     */
    void initPlugin(PluginManager2.LoadCallback loadCallback);


    /**
     * 向厂商注册推送token
     */
    void registerOEMToken(IPushPlugin.InitCallback initCallback);

    /**
     * PushPluginManager compares this with the configured Huawei plugin name to decide Huawei
     * readiness.
     */
    String getPluginName();

    void onReceiveMessage(String message);
}
