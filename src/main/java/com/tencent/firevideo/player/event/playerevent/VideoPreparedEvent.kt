package com.tencent.firevideo.player.event.playerevent

/**
 * 视频解码完毕
 */
class VideoPreparedEvent
