/*
 * Makes sure one plugin reaches at least minVersion and reports the outcome to the caller's
 * callback. start succeeds at once if the installed version is high enough. Otherwise it loads a
 * stored local file if that file is new enough, or else downloads the server upgrade entry if that
 * is new enough. A loading dialog is shown during a load or download. Cancelling the dialog drops
 * the callback and allows the task to be started again.
 */
package com.tencent.firevideo.common.global.plugin;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.plugin.PluginManager2.LoadCallback;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage.PluginInfo2;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.lang.ref.WeakReference;

/**
 * 触发插件升级事件，负责插件加载结果展示
 */
public class PluginUpgradeTask implements UpdateLoadingDialog.CancelListener {

    private String pluginName;
    private int minVersion;
    private LoadCallback callback;
    private WeakReference<UpdateLoadingDialog> dialogRef;
    /**
     * Set by start. It is cleared on success, on failure and on cancel, so a second start is
     * refused only while a request is in progress.
     */
    private boolean upgrading = false;

    public PluginUpgradeTask(String pluginName, int minVersion, LoadCallback callback) {
        this.pluginName = pluginName;
        this.minVersion = minVersion;
        this.callback = callback;
    }

    public void start() {
        if (upgrading) {
            PluginLog.info("PLUGIN_FRAMEWORK", "有插件正在升级，返回重复请求");
            return;
        }
        upgrading = true;
        // 已安装版本满足要求，直接回调成功
        if (isVersionSatisfied()) {
            notifySucceed();
            return;
        }
        LoadCallback proxy = new LoadCallback() {
            @Override
            public void onLoadSucceed() {
                PluginLog.info("PLUGIN_FRAMEWORK", "插件安装成功");
                notifySucceed();
                dismissLoading();
            }

            @Override
            public void onLoadFailed() {
                PluginLog.info("PLUGIN_FRAMEWORK", "插件安装失败");
                notifyFailed();
                dismissLoading();
            }

            @Override
            public void onCancelled() {
            }
        };
        // A stored local file that already meets minVersion is loaded rather than downloading the
        // server entry.
        if (hasLocalNewer()) {
            showLoading();
            PluginInfo2 pluginInfo = PluginStorage.getInstance().getPluginInfo(pluginName);
            PluginManager2.getInstance().loadPluginFile(pluginInfo, proxy);
        } else if (checkVersion()) {
            showLoading();
            FileNode node = PluginUpgradeManager.getInstance().findByName(pluginName);
            // checkVersion has confirmed that the upgrade entry meets minVersion.
            PluginManager2.getInstance().downloadPlugin(node, true, true, proxy);
        } else {
            notifyFailed();
            PluginLog.info("PLUGIN_FRAMEWORK", "插件已是最新，没有最新插件，升级失败");
        }
    }

    /**
     * Reads the version of the upgrade entry. A missing entry or an unparsable version counts as
     * -1. For example, version "12" with minVersion 10 passes, and "abc" with minVersion 10 fails.
     */
    private boolean checkVersion() {
        FileNode node = PluginUpgradeManager.getInstance().findByName(pluginName);
        int version = -1;
        if (node != null) {
            try {
                version = Integer.parseInt(node.version);
            } catch (NumberFormatException e) {
            }
        }
        if (version < minVersion) {
            PluginLog.info("PLUGIN_FRAMEWORK", "升级列表中版本较低,升级失败  "
                    + version + " 最低版本： " + minVersion);
            return false;
        }
        PluginLog.info("PLUGIN_FRAMEWORK", "升级列表中版本匹配，可升级  "
                + version + " 最低版本： " + minVersion);
        return true;
    }

    /**
     * Clearing the callback means a load result that arrives later is not delivered to the caller.
     * Resetting upgrading allows start to run again.
     */
    private void cancel() {
        PluginLog.info("PLUGIN_FRAMEWORK", "取消升级插件");
        callback = null;
        upgrading = false;
        dismissLoading();
    }

    @SuppressWarnings("all")
    private boolean isVersionSatisfied() {
        int currentVersion = VPlugin.getPluginVersion(pluginName);
        if (currentVersion >= minVersion) {
            PluginLog.info("PLUGIN_FRAMEWORK", "当前插件已经符合要求，不需要升级");
            return true;
        }
        PluginLog.info("PLUGIN_FRAMEWORK", "当前已安装插件版本较低，需要升级");
        return false;
    }

    /**
     * Parses the version of the stored plugin file. An unparsable value stays -1 and fails any
     * minVersion of 0 or more.
     */
    private boolean hasLocalNewer() {
        PluginInfo2 pluginInfo = PluginStorage.getInstance().getPluginInfo(pluginName);
        if (pluginInfo == null) {
            PluginLog.info("PLUGIN_FRAMEWORK", "检查插件，本地没有插件，检查失败 " + pluginName);
            return false;
        }
        int newVersion = -1;
        try {
            newVersion = Integer.valueOf(pluginInfo.node.version);
        } catch (Exception e) {
        }
        PluginLog.info("PLUGIN_FRAMEWORK",
                " 最低版本：" + minVersion + " 本地最新文件版本：" + newVersion);
        return newVersion >= minVersion;
    }

    /**
     * Runs on the UI thread. It reuses the existing dialog while its weak reference is still
     * alive, otherwise it creates one that reports cancels back to this task.
     */
    private void showLoading() {
        MiscUtils.runOnUiThread(() -> {
            if (dialogRef == null || dialogRef.get() == null) {
                dialogRef = new WeakReference<>(new UpdateLoadingDialog(this));
            }
            UpdateLoadingDialog dialog = dialogRef.get();
            dialog.show();
        });
    }

    private void dismissLoading() {
        MiscUtils.runOnUiThread(()->{
            if (dialogRef != null) {
                UpdateLoadingDialog dialog = dialogRef.get();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });
    }

    /**
     * upgrading is cleared before the callback, so the callback itself can call start again.
     */
    private void notifySucceed() {
        upgrading = false;
        if (callback != null) {
            callback.onLoadSucceed();
        }
    }

    private void notifyFailed() {
        upgrading = false;
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    @Override
    public void onCancel() {
        cancel();
    }
}
