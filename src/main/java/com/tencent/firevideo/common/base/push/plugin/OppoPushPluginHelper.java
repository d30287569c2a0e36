/*
 * Configures Oppo push as a host-bundled plugin: installPlugin marks it installed without
 * downloading, and getHostFactory returns the instance that the base class stores after its type
 * check. The plugin type is null and unused on this path, and incoming messages are ignored.
 */
package com.tencent.firevideo.common.base.push.plugin;

import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.push.oppo.OemPushPlugin;

public class OppoPushPluginHelper extends BasePushPluginHelper implements PushPluginHelper {

    public final String logTag = "zmh_push_" + OppoPushPluginHelper.class.getSimpleName();

    @Override
    public Object getHostFactory() {
        return OemPushPlugin.create();
    }

    @Override
    protected void installPlugin() {
        setPluginInstalled(true);
    }

    @Override
    public void onReceiveMessage(String msg) {

    }

    @Override
    String getFactoryClassName() {
        return "com.tencent.firevideo.push.oppo.OppoPushFactory";
    }

    @Override
    PluginConfig.PLUGIN getPluginType() {
        return null;
    }

    @Override
    public String getPluginName() {
        return "plugin_oppo_push";
    }

}
