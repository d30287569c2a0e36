package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 播放器释放
 * 播放器自己的播放逻辑做释放
 */
class ReleasePlayerEvent
