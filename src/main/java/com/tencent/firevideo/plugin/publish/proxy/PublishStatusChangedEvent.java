/*
 * Immutable core of a publish status change (status, message, video path, product id), plus
 * auditStrategy, shareItem and vid, which stay public and mutable so they can be filled in after
 * construction.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

public class PublishStatusChangedEvent {
    /**
     * Lint limits this to the eight PublishStatus codes.
     */
    @PublishStatus.Status
    public final int status;
    public final String statusMsg;
    public int auditStrategy;
    public ShareItem shareItem;
    public final String videoPath;
    public final String productId;
    public String vid;

    public PublishStatusChangedEvent(@PublishStatus.Status int status, String statusMsg, String videoId) {
        // Fills productId with an empty string rather than null, and stores the third argument as
        // videoPath.
        this(status, statusMsg, videoId, "");
    }

    /**
     * Leaves auditStrategy at 0 and shareItem and vid null.
     */
    public PublishStatusChangedEvent(@PublishStatus.Status int status, String statusMsg, String videoPath, String productId) {
        this.status = status;
        this.statusMsg = statusMsg;
        this.videoPath = videoPath;
        this.productId = productId;
    }

    public PublishStatusChangedEvent(@PublishStatus.Status int status, String statusMsg, String videoPath, String productId, int auditStrategy, ShareItem shareItem, String vid) {
        this.status = status;
        this.statusMsg = statusMsg;
        this.videoPath = videoPath;
        this.productId = productId;
        this.auditStrategy = auditStrategy;
        this.shareItem = shareItem;
        this.vid = vid;
    }
}
