/*
 * Sends a FileRequest carrying the local file list and passes the first request and response
 * FileListNode to a PluginListListener. The requesting flag keeps one request in flight at a time.
 * On a transport error it registers for connectivity changes and also schedules a delayed loadData
 * retry with a growing delay. A non-zero errCode in the response also schedules a retry. Once a
 * usable list arrives, the connectivity listener is removed.
 */
package com.tencent.firevideo.common.global.plugin;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.threadpool.ExecutorManager;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;
import com.tencent.firevideo.protocol.qqfire_jce.FileRequest;
import com.tencent.firevideo.protocol.qqfire_jce.FileResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.util.ArrayList;

/**
 * 更新接口请求类
 *
 */
public class PluginListRequest extends CommonModel<FileRequest> implements NetworkMonitor.ConnectivityChangeListener {

    private FileResponse response = null;
    private FileRequest request = null;
    /**
     * Grows by 2000 ms per retry: the first retry waits 3000 ms, then 5000, and so on.
     */
    private long retryDelay = 1000;
    private volatile boolean requesting = false;
    private PluginListListener listener = null;
    private ArrayList<FileListNode> localList;

    public PluginListRequest(ArrayList<FileListNode> list) {
        this.localList = list;
    }

    /**
     * 设置文件更新数据请求回调
     *
     * @param listener
     */
    public void setListener(PluginListListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized int sendProtocolRequest() {
        LogUtils.logDebug("PLUGIN_FRAMEWORK", "发送文件升级网络请求");
        // Returns -1 without sending while a reply is pending. requesting is cleared only in
        // onProtocolRequestFinish.
        if (requesting) {
            return -1;
        }
        requesting = true;
        FileRequest fileRequest = new FileRequest();
        // A null local list is sent as an empty list rather than as null.
        if (localList == null) {
            fileRequest.list = new ArrayList<>();
        } else {
            fileRequest.list = localList;
        }
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), fileRequest, this);
        return 0;
    }

    @Override
    public synchronized void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response,
                                                     ResponseHead head) {
        if (listener != null) {
            // Called for every reply, successful or not, before any parsing.
            listener.onResponse(errCode, response);
        }
        if (errCode == 0 && response != null) {
            FileResponse fileResponse = (FileResponse) response;
            if (fileResponse.errCode != 0) {
                LogUtils.logDebug("PLUGIN_FRAMEWORK", "文件请求失败，错误码：" + Integer .toString(fileResponse.errCode));
                requesting = false;
                scheduleRetry();
                return;
            }
            LogUtils.logDebug("PLUGIN_FRAMEWORK", "协议请求成功");
            this.response = fileResponse;
            if (this.response.list == null) {
                // A successful reply with no list ends the cycle, with no retry and no
                // onListsReceived call.
                requesting = false;
                return;
            }
            LogUtils.logDebug("PLUGIN_FRAMEWORK", "数据请求成功");
            // The request is kept only if it is a FileRequest; otherwise getRequestNode falls back
            // to an empty node.
            if (request instanceof FileRequest) {
                this.request = (FileRequest) request;
            }
            if (listener != null) {
                listener.onListsReceived(getRequestNode(), getResponseNode());
            }
            NetworkMonitor.getInstance().unregister(this);
            requesting = false;
        } else {
            LogUtils.logDebug("PLUGIN_FRAMEWORK", "文件请求失败，需确认网络环境，错误码：" + Integer .toString(errCode));
            // Registering lets onConnected retry at once when the network comes back, while the
            // scheduled retry below still runs as well.
            NetworkMonitor.getInstance().register(this);
            requesting = false;
            scheduleRetry();
        }
    }

    /**
     * Only the first FileListNode is used. A null request, null list or empty list yields a new
     * empty FileListNode, so the listener never receives null.
     */
    private FileListNode getRequestNode() {
        if (this.request == null || this.request.list == null) {
            return new FileListNode();
        } else {
            return this.request.list.size() > 0 ? this.request.list.get(0) : new FileListNode();
        }
    }

    private FileListNode getResponseNode() {
        if (this.response == null || this.response.list == null) {
            return new FileListNode();
        } else {
            return this.response.list.size() > 0 ? this.response.list.get(0) : new FileListNode();
        }
    }

    private void scheduleRetry() {
        // At 59000 the check still passes and the delay becomes 61000. From then on it is no
        // longer increased.
        if (retryDelay <= 60000) {
            retryDelay += 2000;
        }
        LogUtils.logError("PLUGIN_FRAMEWORK", retryDelay + "ms后重新请求插件信息");
        ExecutorManager.getInstance().schedule(this::loadData, retryDelay);
    }

    private void retryNow() {
        // -2000 makes the next scheduleRetry compute 0 ms. A failure right after reconnecting
        // therefore retries immediately, and the delay then restarts at 2000, 4000 and so on.
        retryDelay = -2000;
        ExecutorManager.getInstance().execute(this::loadData);
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo oldInfo, AppNetworkUtils.NetInfo newInfo) {

    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo connectedNetInfo) {

    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo connectedNetInfo) {
        LogUtils.logDebug("PLUGIN_FRAMEWORK", "网络恢复，立即重新请求插件数据");
        retryNow();
    }
}
