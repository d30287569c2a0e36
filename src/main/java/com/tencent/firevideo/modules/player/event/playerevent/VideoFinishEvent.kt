package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 视频播放结束（手动停止或者播放结束）视频停止播放
 */
class VideoFinishEvent(val reportParams: Map<String, Any>)
