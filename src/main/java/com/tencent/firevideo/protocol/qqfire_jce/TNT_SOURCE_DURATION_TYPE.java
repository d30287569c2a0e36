/*
 * Int codes for a video source's duration rule: 0 takes the longest resource, 1 a fixed duration.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TNT_SOURCE_DURATION_TYPE implements Serializable {
    // 视频素材类型
    // 最长视频资源
    public static final int _SOURCE_DURATION_TYPE_MAX_DURATION = 0;

    // 固定时长
    public static final int _SOURCE_DURATION_TYPE_FIX_DURATION = 1;

}
