package com.tencent.firevideo.player.event.playerevent

/**
 * 表明播放器已释放
 */
class ReleasePlayerEvent
