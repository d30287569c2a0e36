package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 视图开始开始播放
 */
class PlayEvent
