/*
 * Service event subclass declaring a nested enum of three connection states.
 */
package com.tencent.firevideo.publish.download.core.event;

public class DownloadServiceConnectChangedEvent extends ServiceEvent {
    public enum ConnectStatus {
        connected, disconnected, lost
    }
}
