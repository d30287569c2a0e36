/*
 * Acts as the singleton listener for package-list requests. onResponse reports the outcome as stat
 * step "1", with the returned bids and versions encoded as JSON. handleLists first hands both
 * lists to OfflinePackageManager.removeObsoletePackages, then passes whatever findUpdates selects
 * from the remote list and the manager's current nodes to downloadPackages. isSameFile matches
 * nodes by bid, ignoring case.
 */
package com.tencent.qqlive.webapp;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.plugin.PluginUpdateChecker;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.firevideo.protocol.qqfire_jce.FileResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePackageRequestParser extends PluginUpdateChecker {
    public static OfflinePackageRequestParser getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final OfflinePackageRequestParser instance = new OfflinePackageRequestParser();
    }

    private OfflinePackageRequestParser() {

    }

    @Override
    protected boolean isSameFile(FileNode requestFile, FileNode localFile) {
        return localFile.bid.compareToIgnoreCase(requestFile.bid) == 0;
    }

    @Override
    public void onResponse(int errCode, JceStruct response) {
        String packageJson = "";
        String errorCode = "1";

        // Counts as success only when errCode is 0 and a response is present; any other case
        // reports "1" with an empty JSON string.
        if(errCode == 0 && response != null) {
            packageJson = toPackageJson((FileResponse) response);
            errorCode = "0";
        }

        OfflineStatReporter.reportEvent("1", packageJson, errorCode, "");
    }

    private String toPackageJson(FileResponse response) {
        JSONObject jsonObject = new JSONObject();
        if(isResponseValid(response)) {
            // Only the first list of the response is read, and its nodes become bid-to-version
            // pairs.
            ArrayList<FileNode> nodes = response.list.get(0).list;
            for (int i = 0; i < nodes.size(); i++) {
                FileNode node = nodes.get(i);
                if(node != null) {
                    try {
                        // putOpt skips a pair whose key or value is null, and a repeated bid keeps
                        // the last version.
                        jsonObject.putOpt(node.bid, node.version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return jsonObject.toString();
    }

    private boolean isResponseValid(FileResponse response) {
        return response.list != null && response.list.size() > 0
                && response.list.get(0) != null && response.list.get(0).list != null;
    }

    @Override
    protected void handleLists(FileListNode localFileList,FileListNode remoteFileList) {
        if (remoteFileList == null || localFileList == null) {
            LogUtils.logDebug("H5OfflinePackageRequestParser", "请求结果中需要下载的离线包数量为null");
            return;
        }
        // Arguments are passed in this order, so the method removes in-memory nodes that appear in
        // localFileList but not in remoteFileList.
        OfflinePackageManager.getInstance().removeObsoletePackages(localFileList,
                remoteFileList);

        List<FileNode> lines = findUpdates(remoteFileList.list,
                OfflinePackageManager.getInstance().getNodes());
        OfflinePackageManager.getInstance().downloadPackages(lines);
    }
}
