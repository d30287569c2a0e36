/*
 * Wraps the plugin framework: it starts the framework, installs or checks plugin files, answers
 * install-status queries and records install failures. Requests that arrive before startup
 * finishes are parked in two maps, one for install-and-arch and one for plain install checks. When
 * the framework reports completion through the event callbacks, the registered init callbacks run
 * first, and then both maps are replayed and cleared. The event callbacks also report download,
 * update and startup-duration outcomes, and keep failure texts that crash reports read later.
 */
package com.tencent.firevideo.modules.plugin;

import android.content.Context;

import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginConfig;
import com.evvira.rogers.vplugin.VPluginEventCallbacks;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;
import com.evvira.rogers.vplugin.VPluginWorkFlowManager;
import com.evvira.rogers.vplugin.fwk.InstallResult;
import com.evvira.rogers.vplugin.fwk.PluginInfo;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件管理类
 */
public class PluginManager {

    /**
     * Invoked from onAveArchComplete, and PluginPreloader uses it to start preloading.
     */
    public interface InitCallback2 {

        void onReady();
    }

    /**
     * Keyed by plugin info, so a second request for the same info before startup replaces the
     * earlier callback.
     */
    private volatile HashMap<PluginStorage.PluginInfo2, PluginManager2.LoadCallback> pendingInstalls = new HashMap<>();
    private volatile HashMap<PluginStorage.PluginInfo2, PluginManager2.LoadCallback> pendingChecks = new HashMap<>();

    private ArrayList<InitCallback2> initCallbacks = new ArrayList<>();
    /**
     * Grows with each failed install and is not trimmed here, and describeFailures joins it.
     */
    private ArrayList<String> errorMessages = new ArrayList<>();
    /**
     * Start time of the latest initAveArch call, where -1 means it was never called and the
     * startup duration is not reported.
     */
    private static long lastInitTime = -1;

    private static class InstanceHolder {
        private static final PluginManager INSTANCE = new PluginManager();
    }

    public static PluginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Inner class so it can reach the manager's init callbacks, pending maps and error messages.
     */
    private class PluginEventCallbacks extends VPluginEventCallbacks {
        private Context context;

        public PluginEventCallbacks(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onInstallPluginSucceed(PluginInfo pluginInfo) {
            if (pluginInfo != null) {
                LogUtils.logInfoFormat("HostEventCallbacks",
                        "onInstallPluginSucceed plugin name=" + pluginInfo.getName()
                                + ", version=" + pluginInfo.getVersion());
                PluginReport.reportDownload(pluginInfo.getName(), true, "");
            }
        }

        @Override
        public void onInstallPluginFailed(String pluginPath, InstallResult result) {
            super.onInstallPluginFailed(pluginPath, result);
            if (StringUtils2.isNullString(pluginPath) || result == null) {
                return;
            }

            // The plugin name is the path's last segment, so "/data/plugins/plugin_lbs" gives
            // "plugin_lbs", and a path without a slash is used whole.
            String pluginName = pluginPath.substring(pluginPath.lastIndexOf("/") + 1);
            String failReason = " state :" + result.getState() + " ,isUpdate" + result.isUpdate();
            PluginReport.reportDownload(pluginName, false, failReason);

            // 插件加载失败记录debug信息
            errorMessages.add("[pluginName = " + pluginName + " ," + failReason + " ,message " + result.getMessage() + "]\n");

            LogUtils.logInfoFormat("HostEventCallbacks",
                    "onInstallPluginFailed plugin name=" + pluginName
                            + ", reason=" + failReason);
        }

        @Override
        public void onPluginArchFailed(PluginInfo pluginInfo) {
            super.onPluginArchFailed(pluginInfo);
            if (pluginInfo != null) {
                String pluginName = pluginInfo.getName();
                LogUtils.logInfoFormat("HostEventCallbacks", "onPluginArchFailed pluginName = " + pluginName);
                PluginReport.reportUpdate(pluginName, false, "");
            }
        }

        @Override
        public void onPluginArchComplete(PluginInfo pluginInfo) {
            if (pluginInfo != null) {
                String pluginName = pluginInfo.getName();
                LogUtils.logInfoFormat("HostEventCallbacks", "onPluginArchComplete pluginName = " + pluginName + " version = " + VPlugin.getPluginVersion(pluginName));
                PluginReport.reportUpdate(pluginName, true, "");
            }

        }

        @Override
        public void onStartActivityCompleted(String pluginName, String activityName, boolean success) {
            super.onStartActivityCompleted(pluginName, activityName, success);
        }

        @Override
        public void onAveArchComplete() {
            PluginLog.info("PLUGIN_FRAMEWORK", "初始化插件框架完成");
            reportArchDuration();
            long beginTime = System.currentTimeMillis();
            // Init callbacks run before the queued requests are replayed, so requests they make
            // are issued ahead of the queued ones.
            for (int i = 0; i < initCallbacks.size(); i++) {
                initCallbacks.get(i).onReady();
            }

            flushPendingInstalls();
            flushPendingChecks();

            long endInitTime = System.currentTimeMillis();
            // Logs how many milliseconds the callbacks and both replays took.
            PluginLog.logFormatted("HostEventCallbacks", "the interval time = " + (endInitTime - beginTime));
        }

        /**
         * Buckets the time since initAveArch by upper bound: 150 ms reports "0.2", 450 ms reports
         * "0.6", 2500 ms reports "3", and 8000 ms or more reports "8+".
         */
        private void reportArchDuration() {
            if (lastInitTime == -1) {
                return;
            }
            long costTime = System.currentTimeMillis() - lastInitTime;
            if (costTime < 200L) {
                PluginReport.reportLocalLoad("0.2");
            } else if (costTime < 400L) {
                PluginReport.reportLocalLoad("0.4");
            } else if (costTime < 600L) {
                PluginReport.reportLocalLoad("0.6");
            } else if (costTime < 800L) {
                PluginReport.reportLocalLoad("0.8");
            } else if (costTime < 1000L) {
                PluginReport.reportLocalLoad("1");
            } else if (costTime < 3000L) {
                PluginReport.reportLocalLoad("3");
            } else if (costTime < 8000L) {
                PluginReport.reportLocalLoad("8");
            } else {
                PluginReport.reportLocalLoad("8+");
            }
        }

    }

    /**
     * The config uses the host class loader, leaves dex files in place, turns framework logging
     * off and routes events to PluginEventCallbacks.
     */
    private VPluginConfig buildConfig() {
        PluginEventCallbacks callbacks = new PluginEventCallbacks(FireApplication.getInstance());
        VPluginConfig config = new VPluginConfig();
        config.setUseHostClassLoader(true).setMoveDexToInstallDir(false).setPrintLog(false).
                setCallbacks(callbacks);
        return config;
    }

    public void initWorkFlow() {
        VPluginWorkFlowConfig config =
                VPluginWorkFlowConfig.newBuilder(FireApplication.getInstance())
                        .build();
        VPluginWorkFlowManager.initialize(config);
    }

    /**
     * Records the start time for the duration report and registers the callback before launching,
     * so the completion event can reach it; callbacks accumulate across calls.
     */
    public void initAveArch(InitCallback2 callback) {
        lastInitTime = System.currentTimeMillis();
        initCallbacks.add(callback);
        VPluginConfig config = getInstance().buildConfig();
        VPluginLauncher.initAveArch(FireApplication.getInstance(), config);
    }

    /**
     * Installs a plugin file and brings it up through checkUpdate. A null info or file returns
     * without calling the callback, a request made before framework startup is queued, and a
     * non-integer version fails at once.
     */
    public void installAndArchPlugin(PluginStorage.PluginInfo2 pluginInfo, PluginManager2.LoadCallback callback) {
        if (pluginInfo == null || pluginInfo.file == null) {
            LogUtils.logError("PluginHelper", "Install And Arch plugin fail, plugin is null");
            return;
        }

        if (!VPluginLauncher.isAveArchInited()) {
            LogUtils.logError("PluginHelper", "插件框架ave还没有初始化，插件延迟安装");
            pendingInstalls.put(pluginInfo, callback);
            return;
        }

        if (!StringFormatUtils.isInteger(pluginInfo.node.version)) {
            LogUtils.logError("PluginHelper", "Install plugin fail, plugin version is not integer");
            callback.onLoadFailed();
            return;
        }

        VPluginDataSource dataSource = VPluginDataSource.newInstance(pluginInfo.file, Integer.parseInt(pluginInfo.node.version));
        // Only a successful check reaches the host callback, which is posted to the main thread:
        // code 4 means loaded, -1 means failed, and any other code calls neither.
        VPluginWorkFlowManager.getInstance().checkUpdate(pluginInfo.node.name, dataSource, (success, resultCode, context) -> {
            if (!success) {
                return;
            }
            FireApplication.postToMainThread(() -> {
                if (resultCode == 4) {
                    callback.onLoadSucceed();
                } else if (resultCode == -1) {
                    callback.onLoadFailed();
                }
            });
        });
    }

    /**
     * Uses the same guards as installAndArchPlugin, but queues into the check map and reports
     * through pluginInstalled.
     */
    public void installPlugin(PluginStorage.PluginInfo2 pluginInfo2, PluginManager2.LoadCallback callback) {
        if (pluginInfo2 == null || pluginInfo2.file == null) {
            LogUtils.logError("PluginHelper", "Install plugin fail, plugin is null");
            return;
        }

        if (!VPluginLauncher.isAveArchInited()) {
            pendingChecks.put(pluginInfo2, callback);
            return;
        }

        if (!StringFormatUtils.isInteger(pluginInfo2.node.version)) {
            LogUtils.logError("PluginHelper", "Install plugin fail, plugin version is not integer");
            callback.onLoadFailed();
            return;
        }
        VPluginDataSource dataSource = VPluginDataSource.newInstance(pluginInfo2.file, Integer.parseInt(pluginInfo2.node.version));
        VPluginWorkFlowManager.getInstance().pluginInstalled(pluginInfo2.node.name, dataSource, (success, resultCode, context) -> {
            // Code 3 with success reports loaded, and code -1 reports failure whatever the success
            // flag says; this callback is not posted to the main thread here.
            if (success && resultCode == 3) {
                callback.onLoadSucceed();
            } else if (resultCode == -1) {
                callback.onLoadFailed();
            }
        });
    }

    /**
     * Returns false for a null name or before framework startup, so an early caller cannot tell
     * "not installed" from "not ready".
     */
    boolean isPluginInstalled(String pluginName) {
        if (pluginName == null) {
            LogUtils.logError("PluginHelper", "PLUGIN名字为空，认为未安装");
            return false;
        }

        if (!VPluginLauncher.isAveArchInited()) {
            LogUtils.logError("PluginHelper", "插件框架ave还没有初始化，获取插件状态失败");
            return false;
        }

        // 只有状态为5才认为已安装
        return VPluginWorkFlowManager.getInstance().getPluginStatus(pluginName).getState() == 5;
    }

    /**
     * Replays each queued request through installAndArchPlugin, then empties the map.
     */
    private void flushPendingInstalls() {
        for (Map.Entry<PluginStorage.PluginInfo2, PluginManager2.LoadCallback> entry : pendingInstalls.entrySet()) {
            installAndArchPlugin(entry.getKey(), entry.getValue());
        }

        pendingInstalls.clear();
    }

    private void flushPendingChecks() {
        for (Map.Entry<PluginStorage.PluginInfo2, PluginManager2.LoadCallback> entry : pendingChecks.entrySet()) {
            installPlugin(entry.getKey(), entry.getValue());
        }

        pendingChecks.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getErrorMessages() {
        return errorMessages;
    }

}
