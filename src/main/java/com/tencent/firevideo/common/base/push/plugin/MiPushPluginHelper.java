/*
 * Configures Xiaomi push with a host-bundled instance: installPlugin only marks the plugin
 * installed, so nothing is downloaded and getHostFactory supplies the object that the base
 * creation task stores.
 */
package com.tencent.firevideo.common.base.push.plugin;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.push.PushAccountManager;
import com.tencent.firevideo.common.base.push.PushUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.push.xiaomi.XiaomiPushPlugin;

public class MiPushPluginHelper extends BasePushPluginHelper implements PushPluginHelper {

    @Override
    public void onReceiveMessage(String message) {
        LogUtils.logDebug("zmh_push_" + MiPushPluginHelper.class.getSimpleName(), "onReceiveMessage" + message);
        // The raw message is turned into an action URL by PushUtils; an empty result means nothing
        // is opened.
        String pushActionUrl = PushUtils.makeMiPushActionUrl(message);
        if (!TextUtils.isEmpty(pushActionUrl)) {
            PushAccountManager.openPushUrl(pushActionUrl);
        }
    }

    @Override
    public Object getHostFactory() {
        return XiaomiPushPlugin.create();
    }

    @Override
    protected void installPlugin() {
        setPluginInstalled(true);
    }

    @Override
    String getFactoryClassName() {
        return "com.tencent.firevideo.push.xiaomi.MiPushFactory";
    }

    @Override
    PluginConfig.PLUGIN getPluginType() {
        // Not used on this helper's install path, because the overridden installPlugin never calls
        // PluginManager2.
        return null;
    }

    @Override
    public String getPluginName() {
        return "plugin_xiaomi_push";
    }
}
