package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 视频加载完成
 */
class VideoPreparedEvent
