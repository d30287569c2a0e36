/*
 * Configures Huawei push, which is downloaded through the base install path under the Huawei
 * plugin type. With no host instance, its object is created by reflection from the named factory
 * class, and incoming messages are ignored.
 */
package com.tencent.firevideo.common.base.push.plugin;

import com.tencent.firevideo.modules.plugin.PluginConfig;

public class HuaWeiPushPluginHelper extends BasePushPluginHelper implements PushPluginHelper {
    public final String logTag = "zmh_push_" + HuaWeiPushPluginHelper.class.getSimpleName();

    @Override
    PluginConfig.PLUGIN getPluginType() {
        return PluginConfig.PLUGIN.enum_huawei_push_plugin;
    }

    @Override
    public void onReceiveMessage(String msg) {

    }

    @Override
    String getFactoryClassName() {
        return "com.tencent.firevideo.huawei.push.HuaWeiPushFactory";
    }

    @Override
    public String getPluginName() {
        return "plugin_huawei_push";
    }
}
