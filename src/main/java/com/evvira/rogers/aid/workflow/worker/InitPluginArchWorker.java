package com.evvira.rogers.aid.workflow.worker;

import android.os.Handler;
import android.os.Looper;

import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.vplugin.IVPluginEventCallback;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.VPluginSimpleEventCallback;
import com.evvira.rogers.vplugin.fwk.PluginInfo;

/**
 * description： 初始化插件框架
 */

public class InitPluginArchWorker extends VPluginWorker {

    /**
     * Posts to the main looper, so the recheck and the callback registration run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InitPluginArchWorker() {
        super(3);
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        super.attachContext(context);
        getWorkerContext().updateStatus(4);
    }

    @Override
    protected void doWork() {
        final String pluginName = getPluginName();
        final VPluginWorkerContext pluginWorkerContext = getWorkerContext();

        // A false result fails the flow at once with -1.
        if (VPlugin.initPluginArch(getPluginName())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If initialization already finished by the time the post runs, finish now;
                    // otherwise wait for the framework event.
                    if (VPlugin.isPluginArchInited(pluginName)) {
                        onWorkFinish(4, pluginWorkerContext);
                    } else {
                        VPluginLauncher.getConfig().registerEventCallback(callback);
                    }
                }
            });
        } else {
            pluginWorkerContext.updateStatus(-1, 3);
            onWorkFinish(-1, pluginWorkerContext);
        }
    }

    private final IVPluginEventCallback callback = new VPluginSimpleEventCallback() {
        @Override
        public void onPluginArchComplete(PluginInfo info) {
            // Events are shared across plugins; only one whose name matches this worker's plugin
            // is acted on.
            if (getPluginName().equals(info.getName())) {
                VPluginLauncher.getConfig().unregisterEventCallback(this);
                onWorkFinish(4, getWorkerContext());
            }
        }

        @Override
        public void onPluginArchFailed(PluginInfo info) {
            if (getPluginName().equals(info.getName())) {
                VPluginLauncher.getConfig().unregisterEventCallback(this);
                getWorkerContext().updateStatus(-1, 3);
                onWorkFinish(-1, getWorkerContext());
            }
        }
    };
}
