package com.tencent.firevideo.player.event.playerevent

/**
 * 视频开始解码
 */
class VideoPreparingEvent
