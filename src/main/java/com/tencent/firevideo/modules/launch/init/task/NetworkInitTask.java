/*
 * Configures the network layer: it builds a NetworkRequestBuilder on the application context,
 * attaches a log printer, writer and callback, and hands the builder to EventManager.init. The
 * ProcessStrategy from the constructor goes to BaseInitTask with priority and group.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.network.core.EventManager;
import com.tencent.network.core.NetworkRequestBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.videoconfig.AndroidLogPrinter;
import com.tencent.firevideo.modules.videoconfig.LogCallback;
import com.tencent.firevideo.modules.videoconfig.LogWriter;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.ProcessStrategy;

/**
 * 网络协议初始化
 */
public class NetworkInitTask extends BaseInitTask {
    public NetworkInitTask(ProcessStrategy strategy, int priority, int group) {
        super(strategy, priority, group);
    }

    /**
     * The builder gets its log printer, writer and callback before it is passed to
     * EventManager.init. Debug follows the app's debug switch.
     */
    @Override
    protected void execute() {
        NetworkRequestBuilder builder = new NetworkRequestBuilder(FireApplication.getInstance());
        builder.setLogPrinter(new AndroidLogPrinter())
                .setLogWriter(new LogWriter())
                .setLogCallback(new LogCallback())
                .setDebugEnabled(DebugConfig.isDebugEnabled());
        // NetworkCleanupInitTask calls clear on this same EventManager getInstance result.
        EventManager.getInstance().init(builder);
    }
}
