package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

/**
 * 视频混合合成接口
 *
 *
 */

public interface TVK_IVideoComposition extends Serializable {
}
