/*
 * Receives the request and response file lists from a PluginListRequest, hands them to the
 * subclass's handleLists, and then marks the check as done. findUpdates and needsUpdate compare
 * server nodes against local nodes, using the subclass's isSameFile to pair entries.
 */
package com.tencent.firevideo.common.global.plugin;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本文件列表比较的结果回调
 *
 */
public abstract class PluginUpdateChecker implements PluginListListener {


    private volatile boolean checked = false;


    /**
     * 插件业务处理的统一分配
     *
     * @param requestList  请求的远端文件列表
     * @param responseList 返回的远端文件列表
     */
    @Override
    public final void onListsReceived(FileListNode requestList, FileListNode responseList) {
        handleLists(requestList, responseList);
        // Set only after handleLists returns, so isChecked stays false if handleLists throws.
        checked = true;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 根据业务逻辑更新文件列表，并根据需要调用更新器和下载器
     *
     * @param request  请求的远端文件列表
     * @param response 返回的远端文件列表信息
     */
    protected abstract void handleLists(FileListNode request, FileListNode response);

    /**
     * 找出升级列表中需要更新的文件（本地不存在或版本、MD5不一致）
     *
     * @param fileList    升级文件列表
     * @param compareList 本地文件列表
     * @return
     */
    protected synchronized List<FileNode> findUpdates(List<FileNode> fileList, List<FileNode> compareList) {
        List<FileNode> lst = new ArrayList<>();
        // A null or empty server list yields a new empty list. An empty local list returns the
        // caller's fileList itself, not a copy.
        if (fileList == null || fileList.size() == 0) {
            PluginLog.info("PLUGIN_FRAMEWORK", "升级列表为空");
            return lst;
        } else if (compareList == null || compareList.size() == 0) {  //本地没有文件，整体升级
            PluginLog.info("PLUGIN_FRAMEWORK", "本地文件为空，需整体升级");
            return fileList;
        }
        for (int i = 0; i < fileList.size(); i++) {
            FileNode node = fileList.get(i);
            if (needsUpdate(compareList, node)) {
                PluginLog.info("PLUGIN_FRAMEWORK", "文件需要更新："
                        + node.name + "|" + node.version + "|" + node.url + "|" + node.md5 + "|" + node.bid);
                lst.add(node);
            }
        }
        return lst;
    }

    /**
     * Returns false only when the first local entry paired by isSameFile has the same version and
     * the same MD5, ignoring case. A differing version or MD5 on that entry, or no paired entry at
     * all, means an update is needed. For example, local version 1.0 against server 1.1 returns
     * true. The version and MD5 fields of both paired nodes must be non-null, or
     * compareToIgnoreCase throws.
     */
    protected boolean needsUpdate(List<FileNode> compareList, FileNode upgradeFile) {
        for (int j = 0; j < compareList.size(); j++) {
            FileNode compareFile = compareList.get(j);
            if (isSameFile(upgradeFile, compareFile)) {
                //版本不匹配
                if (compareFile.version.compareToIgnoreCase(upgradeFile.version) != 0) {
                    PluginLog.info("PLUGIN_FRAMEWORK", compareFile.name
                            + "版本不匹配，需升级（当前版本|服务器版本）："
                            + compareFile.version + "|" + upgradeFile.version);
                    break;
                }
                //MD5不匹配
                else if (compareFile.md5.compareToIgnoreCase(upgradeFile.md5) != 0) {
                    PluginLog.info("PLUGIN_FRAMEWORK", compareFile.name
                            + "版本不匹配，需升级（当前MD5|服务器md5）："
                            + compareFile.md5 + "|" + upgradeFile.md5);
                    break;
                }
                //都匹配
                else {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * 判断一个文件是否是另一个文件
     *
     * @param nodeL
     * @param nodel
     * @return
     */
    protected abstract boolean isSameFile(FileNode nodeL, FileNode nodel);

    @Override
    public void onResponse(int errCode, JceStruct response) {
        // Forwards to PluginResponseDispatcher.dispatchResponse, whose body is empty.
        PluginResponseDispatcher.dispatchResponse(this, errCode, response);
    }
}
