/*
 * Keeps the record of downloaded plugins: a name-to-FileNode map backed by config.json in the
 * plugin directory, plus one file named after each plugin and a matching <name>_version file. The
 * map is filled from config.json when the singleton is created. updatePlugins deletes removed
 * plugins, checks each new file's MD5, copies it in and writes its version, then rebuilds the
 * cached list and rewrites config.json. getPluginInfo pairs a map entry with its file on disk for
 * PluginManager2 to install. updateLock serializes updates and list builds, while mapLock covers
 * reads and writes that pair a file with its map entry.
 */
package com.tencent.firevideo.modules.plugin.loader;

import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import oicq.wlogin_sdk.tools.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件管理类
 * 负责存储插件各种状态，插件管理
 */
public class PluginStorage {

    private static PluginStorage instance;

    /**
     * Keyed by FileNode.name; an entry comes either from config.json or from an update whose file
     * passed the MD5 check and was copied in.
     */
    private Map<String, FileNode> pluginMap = new ConcurrentHashMap<>();

    /**
     * Cached plugin list: null until the first update or list build, then rebuilt from pluginMap
     * after every update.
     */
    private List<FileNode> loadedList = null;

    /**
     * Held while a plugin's file and map entry are read or written together, so getPluginInfo
     * never sees a file in the middle of its copy.
     */
    private Lock mapLock = new ReentrantLock(true);

    /**
     * Serializes updatePlugins against getPluginList, so the cached list is not built during an
     * update.
     */
    private Lock updateLock = new ReentrantLock(true);

    private PluginStorage() {
        initConfig();
    }

    public static PluginStorage getInstance() {
        if (instance == null) {
            instance = new PluginStorage();
        }
        return instance;
    }

    private synchronized void initConfig() {
        mapLock.lock();
        try {
            loadConfigFile();
        } finally {
            mapLock.unlock();
        }
    }

    /**
     * 加载插件配置文件
     */
    private synchronized void loadConfigFile() {
        PluginLog.info("PLUGIN_FRAMEWORK", "本地插件初始化配置");

        File configFile = new File(FileUtil.getPluginDir() + "config.json");
        // Without a config file the map starts empty.
        if (!configFile.exists()) {
            return;
        }

        parseConfigJson();

        PluginLog.info("PLUGIN_FRAMEWORK", "本地插件初始化完成");
    }

    /**
     * 内部类，定义插件加载时所需的数据
     */
    public class PluginInfo2 {
        public File file;

        public FileNode node;

        public PluginInfo2(File f, FileNode n) {
            file = f;
            node = n;
        }

        @Override
        public int hashCode() {
            // Identity-based like Object, so two infos built from the same file and node are not
            // equal.
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

    }

    /**
     * Lets code outside this class create the inner-class instance without the instance.new
     * syntax.
     */
    public PluginInfo2 newPluginInfo(File f, FileNode n) {
        return new PluginInfo2(f, n);
    }

    /**
     * 获取指定插件信息
     *
     * @param pluginName 插件名
     * @return 插件信息
     */
    public PluginInfo2 getPluginInfo(String pluginName) {
        // Returns null for an unknown name or when the stored file no longer exists.
        if (pluginName == null) {
            return null;
        }

        mapLock.lock();
        try {
            File f = findPluginFile(pluginName);
            FileNode n = pluginMap.get(pluginName);
            if (f == null || n == null) {
                return null;
            }
            return new PluginInfo2(f, n);
        } finally {
            mapLock.unlock();
        }
    }

    /**
     * 处理单个插件下载完成
     *
     * @param n：下载的新插件配置文件
     * @param f：下载的新插件本地文件
     */
    public void addPlugin(final FileNode n, final File f) {
        // Wraps one node and file into the parallel lists updatePlugins expects, with nothing to
        // delete.
        if (n == null || f == null) {
            return;
        }

        List<FileNode> add = new ArrayList<FileNode>();
        List<File> addFile = new ArrayList<File>();
        add.add(n);
        addFile.add(f);
        updatePlugins(add, addFile, null);
    }

    /**
     * 更新最新的插件本地文件
     *
     * @param add       : 待使用的所有新插件
     * @param addFiles: 新插件对应的本地文件
     * @param del：待删除的所有旧插件
     */
    public void updatePlugins(final List<FileNode> add, final List<File> addFiles, final List<FileNode> del) {
        // Only one update runs at a time; the completion log runs after the lock is released.
        updateLock.lock();
        try {
            applyUpdates(add, addFiles, del);
        } finally {
            updateLock.unlock();
        }
        PluginLog.info("PLUGIN_FRAMEWORK", "插件更新完毕");
    }

    public ArrayList<FileNode> getPluginList() {
        updateLock.lock();
        try {
            return buildPluginList();
        } finally {
            updateLock.unlock();
        }
    }

    private File findPluginFile(String pluginName) {
        if (pluginName == null) {
            return null;
        }

        FileNode n = pluginMap.get(pluginName);
        if (n == null) {
            return null;
        }

        // The file sits directly in the plugin directory under the plugin name, with no extension
        // added.
        File f = new File(FileUtil.getPluginDir() + n.name);
        if (!f.exists()) {
            return null;
        }

        return f;
    }

    private void applyUpdates(final List<FileNode> add, final List<File> addFiles, final List<FileNode> del) {
        // Deletion removes the map entry, the plugin file and its _version file without checking
        // MD5 or existence.
        if (del != null) {
            for (int i = 0; i < del.size(); ++i) {
                PluginLog.info("PLUGIN_FRAMEWORK", "删除插件：" + del.get(i).name);
                pluginMap.remove(del.get(i).name);
                FileUtil.deleteFile(FileUtil.getPluginDir() + del.get(i).name);
                FileUtil.deleteFile(FileUtil.getPluginDir() + del.get(i).name + "_version");
            }
        }

        // add and addFiles are parallel lists; if either is null or their sizes differ, nothing is
        // added, but deletions and the config rewrite still happen.
        boolean canAdd = !((add == null || addFiles == null) || (add.size() != addFiles.size()));

        for (int i = 0; canAdd && i < add.size(); ++i) {
            final FileNode n = add.get(i);

            File f_new = addFiles.get(i);
            if (!f_new.exists()) {
                PluginLog.info("PLUGIN_FRAMEWORK_ERROR", "下载的文件不存在，跳过更新：" + n.name);
                continue;
            }

            String fileMd5 = MD5.getFileMD5(f_new);
            // The comparison ignores case, so a lowercase hex value in the node matches an
            // uppercase file digest.
            if (n.md5.compareToIgnoreCase(fileMd5) != 0) {
                PluginLog.info("PLUGIN_FRAMEWORK_ERROR", "文件MD5不匹配，跳过更新：" + n.name + "(node_md5:" + n.md5 + "|file_md5:" + fileMd5 + ")");
                continue;
            }

            // Skips a node that the map already holds as an equal value, as judged by
            // FileNode.equals.
            if (pluginMap.containsValue(n)) {
                PluginLog.info("PLUGIN_FRAMEWORK_ERROR", "文件信息相同，跳过更新：" + n.name + "(node_md5:" + n.md5 + "|file_md5:" + fileMd5 + ")");
                continue;
            }

            File f_orgi = new File(FileUtil.getPluginDir() + n.name);
            if (f_orgi.exists()) {
                f_orgi.delete();
            }

            File f_version = new File(FileUtil.getPluginDir() + n.name + "_version");
            // If creating the version file fails, this is logged and the plugin is still copied;
            // only the version write is skipped.
            if (!f_version.exists()) {
                try {
                    f_version.createNewFile();
                } catch (Exception e) {
                    PluginLog.info("PLUGIN_FRAMEWORK_ERROR", "创建版本文件失败" + n.name + "_version");
                    e.printStackTrace();
                }
            }

            // The copy, version write and map update happen together under mapLock, so readers see
            // the new entry only with its copied file.
            mapLock.lock();
            try {
                FileUtil.copyFile(f_new, f_orgi);
                if (f_version.exists()) {
                    FileUtil.writeBytes(f_version, n.version.getBytes());
                }

                pluginMap.put(n.name, n);
            } finally {
                mapLock.unlock();
            }

            PluginLog.info("PLUGIN_FRAMEWORK", "插件apk文件更新成功：" + n.name);
        }

        // After every update the cached list is rebuilt from the whole map, without re-checking
        // files or MD5.
        if (loadedList == null) {
            loadedList = new ArrayList<FileNode>();
        }
        loadedList.clear();
        for (Map.Entry<String, FileNode> e : pluginMap.entrySet()) {
            loadedList.add(e.getValue());
        }

        // config.json mirrors loadedList, which is why loadedList must be set before this call.
        saveConfigFile();
    }

    private ArrayList<FileNode> buildPluginList() {
        ArrayList<FileNode> list = new ArrayList<FileNode>();

        // Returns a copy of the cache when one exists, so callers can modify the result.
        if (loadedList != null) {
            list.addAll(loadedList);
            return list;
        }

        // The first build filters the map: entries whose file is missing or whose MD5 differs are
        // left out of the cache.
        loadedList = new ArrayList<FileNode>();

        for (Map.Entry<String, FileNode> e : pluginMap.entrySet()) {
            FileNode n = e.getValue();

            File f = new File(FileUtil.getPluginDir() + n.name);
            if (!f.exists()) {
                continue;
            }

            String fileMd5 = MD5.getFileMD5(f);
            if (n.md5.compareToIgnoreCase(fileMd5) != 0) {
                continue;
            }

            loadedList.add(n);
        }

        list.addAll(loadedList);
        return list;
    }

    /*
     * 解析本地插件配置Json文件
     */
    private void parseConfigJson() {
        JSONObject root = null;

        String content;
        try {
            content = FileUtil.readText(FileUtil.getPluginDir() + "config.json");
            root = new JSONObject(content);
            // Each entry needs name, version, url, md5 and an integer strategy; a missing key
            // throws and stops parsing, while entries already put stay in the map.
            JSONArray cfgList = root.getJSONArray("plugin_list");
            if (cfgList == null) {
                return;
            }

            for (int i = 0; i < cfgList.length(); i++) {
                JSONObject cfg = cfgList.getJSONObject(i);

                FileNode node = new FileNode();
                KVItem kv = new KVItem();
                node.extra = new ArrayList<>();

                node.name = cfg.getString("name");
                node.version = cfg.getString("version");
                node.url = cfg.getString("url");
                node.md5 = cfg.getString("md5");

                // strategy is kept in node.extra as a string KVItem, e.g. strategy 2 becomes
                // itemValue "2".
                kv.itemKey = "strategy";
                kv.itemValue = Integer.toString(cfg.getInt("strategy"));
                node.extra.add(kv);

                pluginMap.put(node.name, node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存config文件，保存内容为当前插件列表
     */
    private void saveConfigFile() {
        JSONObject globalJson;
        try {
            globalJson = new JSONObject();
            JSONArray cfgList = new JSONArray();
            JSONObject node;
            FileNode fileNode;

            for (int i = 0; i < loadedList.size(); i++) {
                node = new JSONObject();
                fileNode = loadedList.get(i);

                node.put("name", fileNode.name);
                node.put("version", fileNode.version);
                node.put("url", fileNode.url);
                node.put("md5", fileNode.md5);
                // strategy is taken from PluginUpgradeManager at save time, not from node.extra.
                node.put("strategy", PluginUpgradeManager.getInstance().getStrategy(fileNode));

                cfgList.put(node);
            }

            globalJson.put("plugin_list", cfgList);

            byte[] data = globalJson.toString().getBytes();
            // Overwrites config.json with the full list on each save.
            FileUtil.saveBytes(data, FileUtil.getPluginDir() + "config.json");

            PluginLog.info("PLUGIN_FRAMEWORK", "【重要】已更新插件本地配置：" + globalJson.toString());
        } catch (Exception e) {
            // Any failure is logged and swallowed, and the in-memory map and list keep the update.
            PluginLog.info("PLUGIN_FRAMEWORK_ERROR", "本地插件配置更新异常");
            e.printStackTrace();
        }
    }
}
