/*
 * Decides how a requested plugin gets installed: reuse one already installed, load a debug copy
 * from the temp directory, download it from the server list, or fall back to the last stored file.
 * loadPlugin picks the path using PluginManager, DebugSwitch, PluginUpgradeManager and
 * PluginStorage, then hands off to downloadPlugin or loadPluginFile. downloadPlugin stores a
 * finished download through PluginStorage and then calls loadPluginFile. loadPluginFile queues the
 * install on ExecutorManager, so its callbacks can fire after it returns. A shared one-permit
 * semaphore lets one install run at a time, and each install outcome releases it.
 */
package com.tencent.firevideo.modules.plugin;

import com.evvira.rogers.aid.def.DataSourceUtils;
import com.tencent.firevideo.common.global.debug2.DebugSwitch;
import com.tencent.firevideo.common.global.plugin.PluginDownloader;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.threadpool.ExecutorManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.loader.LoadingTip;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * 插件加载管理者
 * 统一处理插件下载和加载
 */
public class PluginManager2 {

    private static PluginManager2 instance; // 单例

    /**
     * Result sink shared by loadPlugin, loadPluginFile, downloadPlugin and LoadingTip;
     * cancellation reaches it from LoadingTip when the user dismisses the dialog, or from the
     * installer.
     */
    public interface LoadCallback {
        void onLoadSucceed();

        void onLoadFailed();

        void onCancelled();
    }

    /**
     * One fair permit: install jobs queued by loadPluginFile take it in arrival order and hold it
     * until installAndArchPlugin reports back, so a second install waits for the first; an outcome
     * path that skipped release would block every later install.
     */
    private Semaphore loadSemaphore = new Semaphore(1, true);

    public static PluginManager2 getInstance() {
        if (instance == null) {
            instance = new PluginManager2();
        }
        return instance;
    }

    private PluginManager2() {
    }

    /**
     * Counts as loaded only when PluginManager reports the plugin's configured name as installed;
     * a downloaded or stored file alone does not count.
     */
    public boolean isLoaded(PluginConfig.PLUGIN plugin) {
        return PluginManager.getInstance().isPluginInstalled(PluginConfig.getPluginName(plugin));
    }

    /**
     * Tries the installed, debug-flag, server-list and stored-file paths in that order; isForce
     * decides whether a plugin absent from storage is downloaded, and isSlient decides whether
     * that download shows a dialog.
     */
    public synchronized void loadPlugin(PluginConfig.PLUGIN plugin, boolean isForce, boolean isSlient, final LoadCallback callback) {
        if (plugin == null) {
            callback.onLoadFailed();
            return;
        }

        // Wraps callback so that success and failure are also reported through
        // PluginReport.reportLoadResult; cancellation passes through unreported.
        final LoadCallback listener = new LoadCallback() {
            @Override
            public void onLoadSucceed() {
                PluginReport.reportLoadResult(PluginConfig.getPluginName(plugin), true);
                callback.onLoadSucceed();
            }

            @Override
            public void onLoadFailed() {
                PluginReport.reportLoadResult(PluginConfig.getPluginName(plugin), false);
                callback.onLoadFailed();
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }
        };

        PluginLog.info("PLUGIN_FRAMEWORK", "加载插件：" + plugin.toString());

        if (callback == null) {
            // 无监听的请求，无必要进行加载
            return;
        }

        // 如果已成功加载过，直接返回
        if (isLoaded(plugin)) {
            PluginLog.info("PLUGIN_FRAMEWORK", "插件已加载，返回：" + plugin.toString());
            // Goes through listener, so even the already-installed case is reported as a
            // successful load.
            listener.onLoadSucceed();
            return;
        }

        // flag模式为true时，直接加载本地插件
        if (DebugSwitch.getFlag(PluginConfig.getPluginName(plugin))) {
            // Passes the raw callback, so debug-flag loads are not reported through
            // reportLoadResult.
            loadLocalPlugin(plugin, callback);
            return;
        }

        // 线上协议请求成功，插件列表刷新成功
        if (PluginUpgradeManager.getInstance().isChecked()) {
            // node comes from the server list and pluginInfo from local storage; pluginInfo is
            // null unless storage has both a config entry and the file on disk.
            final FileNode node = PluginUpgradeManager.getInstance().findByName(PluginConfig.getPluginName(plugin));
            final PluginStorage.PluginInfo2 pluginInfo = PluginStorage.getInstance().getPluginInfo(PluginConfig.getPluginName(plugin));

            if (node == null) {
                // 当前插件不在后台配置列表中，直接加载本地插件文件
                PluginLog.info("PLUGIN_FRAMEWORK", "已有插件文件，加载本地插件：" + plugin.toString());
                // pluginInfo may be null here; loadPluginFile then reports failure to listener.
                loadPluginFile(pluginInfo, listener);
            } else {
                // 插件列表中存在该插件，需要根据是否安装，是否强制升级等逻辑判断.
                if (pluginInfo == null) {
                    if (isForce) {
                        // 当前没有安装插件，且要求强制升级插件
                        PluginLog.info("PLUGIN_FRAMEWORK", "强制升级插件");
                        // downloadPlugin stores the file and then loads it, so the result still
                        // ends in listener.
                        downloadPlugin(node, isSlient, true, listener);
                    } else {
                        // 当前没有安装，且不要求强制升级插件
                        PluginLog.info("PLUGIN_FRAMEWORK", "本地没有插件，插件下载中或者下载失败，返回");
                        listener.onLoadFailed();
                    }
                } else {
                    // 已有本地插件，直接使用
                    PluginLog.info("PLUGIN_FRAMEWORK", "插件已下载完成，加载本地文件");
                    loadPluginFile(pluginInfo, listener);
                }
            }
        } else {
            // 协议请求失败，尝试加载最后一次下载完成的本地插件
            PluginLog.info("PLUGIN_FRAMEWORK", "协议请求失败，加载本地已下载插件");
            PluginStorage.PluginInfo2 p = PluginStorage.getInstance().getPluginInfo(PluginConfig.getPluginName(plugin));
            if (p == null) {
                PluginLog.info("PLUGIN_FRAMEWORK", "本地没有插件，插件加载失败");
                listener.onLoadFailed();
            } else {
                loadPluginFile(p, listener);
            }
        }

    }

    /**
     * flag模式下加载临时目录中保存的插件
     */
    private void loadLocalPlugin(PluginConfig.PLUGIN plugin, final LoadCallback callback) {
        // Returns without any callback when either argument is null.
        if (plugin == null || callback == null) {
            return;
        }

        PluginLog.info("PLUGIN_FRAMEWORK", "加载本地插件，插件名：" + PluginConfig.getPluginName(plugin));

        FileNode node = new FileNode();
        // The version is one above the value DataSourceUtils returns for this plugin name, e.g. 3
        // becomes "4".
        node.version = String.valueOf(DataSourceUtils.getOldVersion(FireApplication.getInstance(), PluginConfig.getPluginName(plugin)) + 1);
        node.name = PluginConfig.getPluginName(plugin);
        // Expects the debug build at <temp dir>/<plugin name>.apk; the file's existence is not
        // checked here.
        String pluginPath = FileUtil.getPluginTempDir() + "/" + PluginConfig.getPluginName(plugin) + ".apk";
        File file = new File(pluginPath);
        // PluginInfo2 is an inner class, so it is created through the storage instance; this info
        // is not added to storage.
        loadPluginFile(PluginStorage.getInstance().new PluginInfo2(file, node), callback);
    }

    /**
     * 加载存储中的插件
     */
    public synchronized void loadPluginFile(final PluginStorage.PluginInfo2 info, final LoadCallback callback) {
        // A null callback turns the whole load into a no-op, while a null info is reported to
        // callback as a failure.
        if (callback == null) {
            PluginLog.info("PLUGIN_FRAMEWORK", "回调为空，不再执行后续加载逻辑");
            return;
        }

        if (info == null) {
            PluginLog.error("PLUGIN_FRAMEWORK", "插件为空,加载失败");
            callback.onLoadFailed();
            return;
        }

        PluginLog.info("PLUGIN_FRAMEWORK", "加载插件：" + info.file.getAbsolutePath() + " version:" + info.node.version + " md5: " + info.node.md5);

        // The install runs on an ExecutorManager thread, and the method's synchronized lock does
        // not cover it.
        ExecutorManager.getInstance().execute(() -> {

            try {
                // Blocks the worker until earlier installs have released the permit.
                loadSemaphore.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each of the three outcomes forwards to callback first and then releases the permit.
            PluginManager.getInstance().installAndArchPlugin(info, new LoadCallback() {
                @Override
                public void onLoadSucceed() {
                    PluginLog.info("PLUGIN_FRAMEWORK", "加载插件成功：" + info.file.getAbsolutePath());
                    callback.onLoadSucceed();

                    try {
                        loadSemaphore.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadFailed() {
                    PluginLog.info("PLUGIN_FRAMEWORK", "加载插件失败：" + info.file.getAbsolutePath());
                    callback.onLoadFailed();

                    try {
                        loadSemaphore.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled() {
                    PluginLog.info("PLUGIN_FRAMEWORK", "插件框架取消加载" + info.file.getAbsolutePath());
                    callback.onCancelled();

                    try {
                        loadSemaphore.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        });
    }

    /**
     * 下载插件
     *
     * @param isSlient 代表支持后台静默下载
     * @param isForce  代表是否是强制升级
     */
    public synchronized void downloadPlugin(final FileNode node, final boolean isSlient, boolean isForce, final LoadCallback callback) {
        // Without a callback nothing is downloaded.
        if (callback == null) {
            PluginLog.info("PLUGIN_FRAMEWORK", "插件监听为空，返回");
            return;
        }

        // All five server fields are required; name and md5 are used later for storage and for the
        // MD5 check.
        if (node == null || node.name == null || node.url == null || node.md5 == null || node.version == null) {
            PluginLog.info("PLUGIN_FRAMEWORK", "后台下来的插件信息为空，无法下载插件");
            callback.onLoadFailed();
            return;
        }

        // The tip keeps callback so that a user cancel reaches it; the dialog is started only for
        // non-silent downloads.
        final LoadingTip tip = new LoadingTip(node.name, callback);
        if (!isSlient) {
            tip.start();
        }

        PluginLog.info("PLUGIN_FRAMEWORK", "开始下载插件：" + node.name);
        // isForce is only forwarded to PluginDownloader here.
        PluginDownloader.getInstance().download(isForce, node, new DownloadListenerAdapter() {
            @Override
            public void onProgress(long totalSize, long loadedSize, long speed) {
                // Silent downloads skip progress handling entirely, including the adapter's own.
                if(isSlient){
                    return;
                }
                super.onProgress(totalSize, loadedSize, speed);
                // Percentage from byte counts, e.g. 512 of 2048 loaded gives 512*100/2048 = 25;
                // the multiplication is done in long before the int cast.
                int progress = (int) (loadedSize * 100 / totalSize);
                tip.updateProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                PluginLog.info("PLUGIN_FRAMEWORK", "插件下载成功：" + node.name);
                // The storage copy, MD5 check and install are moved off the download callback onto
                // an executor thread.
                ExecutorManager.getInstance().execute(() -> {
                    // addPlugin checks the file's MD5 against node and copies it into the plugin
                    // directory; a mismatch is only logged, so the load below still runs.
                    PluginStorage.getInstance().addPlugin(node, file);
                    // Loads the downloaded file itself, not the copy made in the plugin directory.
                    loadPluginFile(PluginStorage.getInstance().newPluginInfo(file, node), new LoadCallback() {
                        @Override
                        public void onLoadSucceed() {
                            if (!isSlient) {
                                tip.hide();
                            }
                            callback.onLoadSucceed();
                        }

                        @Override
                        public void onLoadFailed() {
                            if (!isSlient) {
                                tip.showFailure();
                            }
                            callback.onLoadFailed();
                        }

                        @Override
                        public void onCancelled() {
                            callback.onCancelled();
                        }
                    });
                });
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                PluginLog.info("PLUGIN_FRAMEWORK", "插件下载失败：" + node.name);
                // Failure is reported to callback before the tip switches to its failure toast.
                callback.onLoadFailed();
                if (!isSlient) {
                    tip.showFailure();
                }
            }
        });
    }
}
