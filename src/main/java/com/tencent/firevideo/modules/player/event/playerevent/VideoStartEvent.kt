package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 视频开始播放
 */
class VideoStartEvent(val reportParams: Map<String, Any>)
