/*
 * Immutable progress snapshot for the video at videoPath, with progress measured against max.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public class PublishProgressEvent {
    public final String videoPath;
    public final int progress;
    public final int max;

    public PublishProgressEvent(String path, int progress, int max) {
        this.videoPath = path;
        this.progress = progress;
        this.max = max;
    }
}
