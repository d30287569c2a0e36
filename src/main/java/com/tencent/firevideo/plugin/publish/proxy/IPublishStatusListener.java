/*
 * Receives publish status changes, upload progress, and status events for removed items.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IPublishStatusListener {
    void onStatus(PublishStatusChangedEvent event);
    void onProgress(PublishProgressEvent event);
    void onRemove(PublishStatusChangedEvent event);
}
