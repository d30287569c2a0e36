package com.tencent.firevideo.publish.data;

import com.tencent.firevideo.publish.composition.TVK_IMediaTrackClip;

/**
 *
 * 音视频轨 和 音频轨（非空视频轨）中的在线，下载片段的类
 */
public class DownloadingMediaTrackClip implements TVK_IMediaTrackClip {
}
