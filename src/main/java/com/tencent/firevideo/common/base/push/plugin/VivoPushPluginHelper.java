/*
 * Connects the vivo push plugin to the app's push plugin framework. It names the plugin and its
 * factory class, creates the host factory through VivoPushPlugin, and turns each received message
 * into an action URL that is opened through PushAccountManager.
 */
package com.tencent.firevideo.common.base.push.plugin;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.push.PushAccountManager;
import com.tencent.firevideo.common.base.push.PushUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.push.vivo.VivoPushPlugin;

/**
 * VIVO推送插件帮助类
 */
public class VivoPushPluginHelper extends BasePushPluginHelper implements PushPluginHelper {

    /**
     * Used here only as the log tag.
     */
    public final String pluginTag = "zmh_push_VivoPushPluginHelper";

    @Override
    public Object getHostFactory() {
        return VivoPushPlugin.create();
    }

    @Override
    PluginConfig.PLUGIN getPluginType() {
        return null;
    }

    @Override
    public String getPluginName() {
        return "plugin_vivo_push";
    }

    @Override
    String getFactoryClassName() {
        return "com.tencent.firevideo.push.vivo.VivoPushFactory";
    }

    @Override
    public void onReceiveMessage(String message) {
        // A message that yields a null or empty URL is dropped without opening anything.
        String actionUri = PushUtils.makeVivoPushActionUrl(message);
        LogUtils.logDebug(pluginTag, "actionUri "+actionUri);
        if (!TextUtils.isEmpty(actionUri)) {
            PushAccountManager.openPushUrl(actionUri);
        }
    }

    @Override
    protected void installPlugin() {
        // 直接标记插件为已安装
        setPluginInstalled(true);
    }
}
