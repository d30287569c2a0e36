/*
 * Handles the server plugin file list once. It works out three lists: stored plugins the server no
 * longer lists, which are deleted; configured server entries that need upgrading; and the subset
 * of those whose plugins are not installed. After the list is handled, it loads already-installed
 * plugins, and on an executor it downloads and loads the preload plugins. startUpgrade later
 * handles the splash plugins and upgrades installed ones. If startUpgrade is called before the
 * list exists, it sets pendingReload and runStartupLoad repeats the call. Loads and upgrades run
 * as chains, where each callback starts the next item. Weakly held listeners hear about each
 * successful auto-load.
 */
package com.tencent.firevideo.common.global.plugin;

import com.tencent.firevideo.common.global.plugin.OrderFileDownloader.BatchDownloadCallback;
import android.os.Looper;
import android.text.TextUtils;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.base.push.plugin.PushPluginManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.threadpool.ExecutorManager;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginConfig.PLUGIN;
import com.tencent.firevideo.modules.plugin.PluginCrashReporter;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.plugin.PluginManager2.LoadCallback;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 插件升级管理，负责协议处理，下载控制，缓存清理
 */
public class PluginUpgradeManager extends PluginUpdateChecker {

    // 需要更新的文件
    private volatile List<FileNode> upgradeList;
    // 废弃的文件
    private volatile List<FileNode> deleteList;
    // 未安装文件
    private volatile List<FileNode> uninstalledList;
    // 升级请求早于协议回包，等待回包后再升级
    private volatile boolean pendingReload;
    // 是否已处理过协议回包
    private volatile boolean hasFetched;
    // 插件加载完成监听
    private List<WeakReference<PluginLoadedListener>> listeners;

    /**
     * Receives each plugin that an auto-load chain loaded successfully.
     */
    public interface PluginLoadedListener {
        void onPluginLoaded(PLUGIN plugin);
    }

    private PluginUpgradeManager() {
        listeners = new ArrayList<>();
        upgradeList = null;
        deleteList = null;
        uninstalledList = null;
        pendingReload = false;
        hasFetched = false;
    }

    public static PluginUpgradeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Listeners are held weakly so registering one does not keep it alive. Cleared references are
     * skipped in notifyListeners but are never removed from the list.
     */
    public synchronized void addListener(PluginLoadedListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void handleLists(FileListNode oldFileList, FileListNode newFileList) {
        // hasFetched makes only the first non-null list count, and any later response is ignored.
        // A null list returns without setting the flag, so a later real list is still processed.
        if (newFileList == null || hasFetched) {
            LogUtils.logDebug("PLUGIN_FRAMEWORK", "有重复协议回包，不处理");
            return;
        }
        hasFetched = true;
        PluginLog.info("PLUGIN_FRAMEWORK", "插件升级数据获取完毕，"
                + "插件总数：" + (newFileList.list == null ? "0" : Integer.toString(newFileList.list.size())));
        logFileList(newFileList);
        // 找到废弃文件和升级文件
        deleteList = getMissingNodes(newFileList.list, PluginStorage.getInstance().getPluginList());
        // findUpdates only sees entries that have a local config, and compares them with the
        // stored plugins.
        upgradeList = findUpdates(filterLocalPlugins(newFileList), PluginStorage.getInstance().getPluginList());
        PluginCrashReporter.reportPlugins(upgradeList);
        // This must come after upgradeList is assigned, because getNotLoadedNodes reads from it.
        uninstalledList = getNotLoadedNodes();
        PluginLog.info("PLUGIN_FRAMEWORK",
                "获得升级文件数：" + Integer.toString(upgradeList.size())
                        + "|需删除文件数：" + Integer.toString(deleteList.size()));
        // 先启动自动加载，在下载插件前加载本地插件
        loadInstalledPlugins();
        // The startup download and load run off the calling thread, after the installed plugins
        // have been queued for loading.
        ExecutorManager.getInstance().execute(this::runStartupLoad);
    }

    /**
     * Returns the entries of set2 whose name matches no entry of set1, ignoring case. For example,
     * set1 [a, B] and set2 [b, c] give [c]. If set1 is null or empty, all of set2 is returned.
     */
    private List<FileNode> getMissingNodes(List<FileNode> set1, List<FileNode> set2) {
        List<FileNode> result = new ArrayList<>();
        // 表1为空，表2全部丢进结果集里
        if (set1 == null || set1.size() == 0) {
            result.addAll(set2);
            return result;
        }
        if (set2 == null || set2.size() == 0) {
            return result;
        }
        for (int i = 0; i < set2.size(); i++) {
            // found stays true only when no entry of set1 has the same name, and that is what
            // marks node2 as missing.
            boolean found = true;
            FileNode node2 = set2.get(i);
            for (int j = 0; j < set1.size(); j++) {
                FileNode node1 = set1.get(j);
                if (isSameFile(node1, node2)) {
                    found = false;
                    break;
                }
            }
            if (found) {
                result.add(node2);
            }
        }
        return result;
    }

    @Override
    protected boolean isSameFile(FileNode older, FileNode newer) {
        // Two nodes count as the same file when their names match ignoring case. Version and md5
        // are not compared.
        return newer.name.compareToIgnoreCase(older.name) == 0;
    }

    @SuppressWarnings("all")
    private void loadInstalledPlugins() {
        // A null upgradeList means no server list has been handled yet.
        if (upgradeList == null) {
            return;
        }
        // 只加载已安装的插件
        List<PLUGIN> installedPlugins = PluginConfig.getInstalledPlugins();
        List<PLUGIN> loadingList = new ArrayList<>();
        // 详细配置并且是已安装过的插件，提前加载
        for (PLUGIN plugin : installedPlugins) {
            // A version of -1 from VPlugin means not installed, so only configured plugins that
            // VPlugin reports a version for are loaded early.
            if (VPlugin.getPluginVersion(PluginConfig.getPluginName(plugin)) > -1) {
                loadingList.add(plugin);
            }
        }
        PluginLog.info("PLUGIN_FRAMEWORK", "第一次自动加载插件：在下载前提前加载插件，数量" + loadingList.size());
        autoLoadPlugins(loadingList);
    }

    @SuppressWarnings("all")
    private void runStartupLoad() {
        // 启动预加载插件
        List<PLUGIN> startupList = PluginConfig.getPreloadPlugins();
        downloadAndLoad(startupList);
        // 升级请求早于协议回包时，此时补做升级
        if (pendingReload) {
            startUpgrade();
        }
    }

    /**
     * Keeps only plugins whose upgrade entry is not installed, then downloads them. The callback
     * updates storage with the downloaded and failed files plus deleteList, then auto-loads the
     * same filtered list.
     */
    private void downloadAndLoad(List<PLUGIN> requestLoadingList) {
        removeLoaded(requestLoadingList);
        downloadPlugins(requestLoadingList, (result, downloaded, downloadFailed) -> {
            // Debug builds fail fast if the download callback arrives on the main thread, because
            // the storage update and the loads that follow are meant to run off it.
            if (DebugConfig.isDebugEnabled()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new RuntimeException("在主线程执行耗时操作");
                }
            }
            PluginLog.debug("PLUGIN_FRAMEWORK",
                    "文件下载结果：" + Boolean.toString(result) + " 线程名字 " + Thread.currentThread().getName());
            PluginStorage.getInstance().updatePlugins(downloaded, downloadFailed, deleteList);
            PluginLog.info("PLUGIN_FRAMEWORK", "第二次自动加载插件：启动时加载新插件，数量" + requestLoadingList.size());
            autoLoadPlugins(requestLoadingList);
        });
    }

    /**
     * Modifies the given list in place, removing every plugin whose name is not in
     * uninstalledList. If uninstalledList is null, isUninstalled is false for all plugins, so the
     * list ends up empty.
     */
    private void removeLoaded(List<PLUGIN> originList) {
        List<PLUGIN> removeList = new ArrayList<>();
        for (PLUGIN plugin : originList) {
            if (!isUninstalled(PluginConfig.getPluginName(plugin))) {
                removeList.add(plugin);
            }
        }
        originList.removeAll(removeList);
    }

    // 下载非本地插件
    private void downloadPlugins(List<PLUGIN> plugins, BatchDownloadCallback callback) {
        List<FileNode> nodes = new ArrayList<>();
        for (PLUGIN plugin : plugins) {
            // Only plugins with an entry in upgradeList are downloaded. A plugin without an entry
            // is skipped here but stays in the list that the caller later auto-loads.
            FileNode node = findByName(PluginConfig.getPluginName(plugin));
            if (node != null) {
                nodes.add(node);
            }
        }
        PluginDownloader downloader = PluginDownloader.getInstance();
        downloader.downloadBatch(nodes, callback);
    }

    @SuppressWarnings("all")
    private ArrayList<FileNode> filterLocalPlugins(FileListNode newFileList) {
        ArrayList<FileNode> result = new ArrayList<>();
        if (newFileList.list == null) {
            return result;
        }
        Map<PLUGIN, String> localPlugins = PluginConfig.getPluginNames();
        for (FileNode node : newFileList.list) {
            // 过滤列表中无本地配置的插件
            if (localPlugins.containsValue(node.name)) {
                if ("plugin_huawei_push".equals(node.name)) {
                    if (PushPluginManager.isVendorRomSupported()) {
                        result.add(node);
                    } else {
                        PluginLog.info("PLUGIN_FRAMEWORK", "非华为手机，不下载华为push插件");
                    }
                } else {
                    result.add(node);
                }
            } else {
                PluginLog.error("PLUGIN_FRAMEWORK", "不在本地插件配置中，从升级列表中移除 " + node.name);
            }
        }
        return result;
    }

    /**
     * Logs name, version, md5 and url for each entry. Exceptions are caught so that logging cannot
     * stop handleLists.
     */
    private void logFileList(FileListNode node) {
        try {
            if (node.list == null) {
                return;
            }
            for (int i = 0; i < node.list.size(); i++) {
                FileNode fn = node.list.get(i);
                PluginLog.info("PLUGIN_FRAMEWORK",
                        fn.name + "|" + fn.version + "|" + fn.md5 + "|" + fn.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the server list has not arrived yet, it records the request and returns. runStartupLoad
     * calls this again once the lists exist.
     */
    public void startUpgrade() {
        if (upgradeList == null) {
            PluginLog.info("PLUGIN_FRAMEWORK", "文件升级列表为空，协议拉成功后再次下载");
            pendingReload = true;
            return;
        }
        pendingReload = false;
        PluginLog.error("PLUGIN_FRAMEWORK", "开始执行HomeIle加载任务");
        loadOnHomeIdle();
        upgradeInstalled();
    }

    /**
     * Splash plugins go through the same filter, download and storage update as the startup list,
     * then are auto-loaded.
     */
    private void loadOnHomeIdle() {
        List<PLUGIN> homeIdleList = PluginConfig.getSplashPlugins();
        removeLoaded(homeIdleList);
        downloadPlugins(homeIdleList, (done, downloaded, downloadFailed) -> {
            PluginStorage.getInstance().updatePlugins(downloaded, downloadFailed, deleteList);
            PluginLog.info("PLUGIN_FRAMEWORK", "第三次自动加载插件：HomeIdle时加载新插件，数量" + homeIdleList.size());
            autoLoadPlugins(homeIdleList);
        });
    }

    // 升级已安装插件
    private void upgradeInstalled() {
        // A copy is used so that removing uninstalled entries leaves upgradeList intact. The
        // uninstalledList entries are the same objects taken from upgradeList.
        List<FileNode> ownedList = new ArrayList<>(upgradeList);
        // 去除未安装插件的升级列表
        ownedList.removeAll(uninstalledList);
        PluginLog.error("PLUGIN_FRAMEWORK",
                "开始升级已安装插件 ," + "插件数量 " + ownedList.size());
        upgradeNext(ownedList, 0);
    }

    /**
     * Upgrades one node at a time. Success or failure both move on to index + 1, and a cancel ends
     * the chain. For three nodes, indexes 0, 1 and 2 run, and index 3 hits the bounds check and
     * stops.
     */
    private void upgradeNext(List<FileNode> nodes, int index) {
        if (nodes == null || nodes.size() == 0) {
            PluginLog.info("PLUGIN_FRAMEWORK", "已安装插件升级列表为空");
            return;
        }
        if (index < 0 || index >= nodes.size()) {
            return;
        }
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onLoadSucceed() {
                PluginLog.info("PLUGIN_FRAMEWORK", "升级插件成功：" + nodes.get(index).toString());
                upgradeNext(nodes, index + 1);
            }

            @Override
            public void onLoadFailed() {
                PluginLog.error("PLUGIN_FRAMEWORK", "升级插件失败：" + nodes.get(index).toString());
                upgradeNext(nodes, index + 1);
            }

            @Override
            public void onCancelled() {
            }
        };
        PluginManager2.getInstance().downloadPlugin(nodes.get(index), true, false, callback);
    }

    /**
     * The whole chain starts on the executor. Each next load starts from the previous load's
     * callback, so plugins load one after another in list order.
     */
    private void autoLoadPlugins(List<PLUGIN> startupList) {
        ExecutorManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                autoLoadNext(startupList, 0);
            }

            private void autoLoadNext(List<PLUGIN> list, int index) {
                if (list == null || list.size() == 0) {
                    return;
                }
                if (index < 0 || list.size() <= index) {
                    return;
                }
                PluginLog.info("PLUGIN_FRAMEWORK", "自动加载插件：" + list.get(index).toString());
                LoadCallback callback = new LoadCallback() {

                    @Override
                    public void onLoadSucceed() {
                        PluginLog.debug("PLUGIN_FRAMEWORK",
                                "自动加载插件成功：" + list.get(index).toString());
                        // The next load is started before listeners are told about this plugin.
                        autoLoadNext(list, index + 1);
                        PluginUpgradeManager.this.notifyListeners(list.get(index));
                    }

                    @Override
                    public void onLoadFailed() {
                        PluginLog.error("PLUGIN_FRAMEWORK",
                                "自动加载插件失败：" + list.get(index).toString());
                        autoLoadNext(list, index + 1);
                    }

                    @Override
                    public void onCancelled() {
                    }
                };
                PluginManager2.getInstance().loadPlugin(list.get(index), false, true, callback);
            }
        });
    }

    @SuppressWarnings("all")
    public int getStrategy(FileNode node) {
        if (node == null || node.extra == null) {
            return 0;
        }
        for (int i = 0; i < node.extra.size(); i++) {
            KVItem item = node.extra.get(i);
            if (item.itemKey.compareToIgnoreCase("strategy") != 0) {
                continue;
            }
            try {
                return Integer.parseInt(item.itemValue);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Looks up a name in upgradeList, ignoring case, and returns the first match. It returns null
     * before any server list is handled, and for names that have no upgrade entry.
     */
    public FileNode findByName(String name) {
        if (name == null) {
            return null;
        }
        if (upgradeList == null) {
            return null;
        }
        for (int i = 0; i < upgradeList.size(); i++) {
            if (name.compareToIgnoreCase(upgradeList.get(i).name) == 0) {
                return upgradeList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns upgradeList entries whose plugin VPlugin reports as version -1, which means not
     * installed.
     */
    private List<FileNode> getNotLoadedNodes() {
        List<FileNode> result = new ArrayList<>();
        if (upgradeList == null) {
            return result;
        }
        for (FileNode FileNode : upgradeList) {
            if (VPlugin.getPluginVersion(FileNode.name) == -1) {
                result.add(FileNode);
            }
        }
        return result;
    }

    /**
     * The name match here uses TextUtils.equals, so it is case-sensitive, unlike findByName.
     */
    private boolean isUninstalled(String pluginName) {
        if (uninstalledList == null) {
            return false;
        }
        for (FileNode FileNode : uninstalledList) {
            if (TextUtils.equals(FileNode.name, pluginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized with addListener so the list is not changed while it is being iterated.
     */
    private synchronized void notifyListeners(PLUGIN plugin) {
        for (int i = 0; i < listeners.size(); i++) {
            PluginLoadedListener pluginLoadedFlag = listeners.get(i).get();
            if (pluginLoadedFlag != null) {
                pluginLoadedFlag.onPluginLoaded(plugin);
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static final class InstanceHolder {
        private static final PluginUpgradeManager instance = new PluginUpgradeManager();
    }

}
