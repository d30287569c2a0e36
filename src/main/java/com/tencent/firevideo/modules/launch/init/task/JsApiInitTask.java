/*
 * Registers the plugin listener through WebViewPluginHelper when executed; the task itself holds
 * no state and forwards its priority and group.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.jsapi.plugin.WebViewPluginHelper;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 注册JSAPI插件
 */
public class JsApiInitTask extends BaseInitTask {
    public JsApiInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        WebViewPluginHelper.registerPluginListener();
    }
}
