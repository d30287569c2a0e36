package com.tencent.firevideo.publish.composition;

/**
 * 媒体合成接口
 *
 *
 */
public interface TVK_IMediaComposition extends TVK_IMediaAssert {

}
