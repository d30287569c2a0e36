package com.tencent.firevideo.publish.composition;

/**
 * 音视频素材片段接口 <br> 所有的音视频素材片段必须直接或者间接的实现此接口
 *
 */
public interface TVK_IMediaTrackClip extends TVK_IMediaAssert {

}
