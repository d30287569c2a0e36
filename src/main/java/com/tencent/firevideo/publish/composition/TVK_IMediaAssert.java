package com.tencent.firevideo.publish.composition;

import java.io.Serializable;

/**
 * 音视频素材接口 这个接口是一个抽象接口，所有音视频素材必须直接或间接的实现此接口。
 *
 */
public interface TVK_IMediaAssert extends Serializable {
}
