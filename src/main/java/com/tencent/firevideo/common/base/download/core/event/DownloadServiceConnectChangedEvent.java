/*
 * Event reporting that the download service connection changed, with three connection states.
 */
package com.tencent.firevideo.common.base.download.core.event;

/**
 * 下载服务连接状态改变事件
 */
public class DownloadServiceConnectChangedEvent extends BaseDownloadEvent {
    public static enum ConnectStatus {
        connected,
        disconnected,
        lost,
    }
}
