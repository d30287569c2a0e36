/*
 * Prepares offline-package and plugin state, then sends two file-list requests. initWebAndPlugins
 * runs first, so the offline-package config is loaded and PluginStorage exists before either
 * request starts. Each request carries a one-node list from buildFileList; the type 0x1 request
 * reports to the PluginUpgradeManager singleton and the type 0x5 request to
 * OfflinePackageRequestParser.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.plugin.PluginListRequest;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.modules.plugin.loader.PluginStorage;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;
import com.tencent.qqlive.webapp.OfflinePackageManager;
import com.tencent.qqlive.webapp.OfflinePackageRequestParser;

import java.util.ArrayList;

/**
 * 初始化插件相关配置
 */

public class PluginInitTask extends BaseInitTask {
    public PluginInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        initWebAndPlugins();
        PluginLog.info("PLUGIN_FRAMEWORK", "发起文件升级");
        PluginListRequest request = new PluginListRequest(buildFileList(0x1));
        request.setListener(PluginUpgradeManager.getInstance());
        request.loadData();

        //获取离线包文件列表
        PluginListRequest pkgRequest = new PluginListRequest(buildFileList(0x5));
        pkgRequest.setListener(OfflinePackageRequestParser.getInstance());
        pkgRequest.loadData();
    }

    /**
     * 初始化离线包配置、插件
     */
    private void initWebAndPlugins() {
        OfflinePackageManager.getInstance().loadConfig();
        // Called only to create the singleton; the returned instance is ignored.
        PluginStorage.getInstance();
    }

    /**
     * 构建文件列表
     */
    private ArrayList<FileListNode> buildFileList(int type) {
        // Returns a new list holding exactly one node whose type is the argument; no other node
        // field is set here.
        ArrayList<FileListNode> nodes = new ArrayList<>();
        FileListNode node = new FileListNode();
        node.type = type;
        nodes.add(node);
        return nodes;
    }
}
