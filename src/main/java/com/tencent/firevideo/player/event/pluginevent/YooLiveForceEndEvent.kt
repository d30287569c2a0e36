package com.tencent.firevideo.player.event.pluginevent

/**
 * YooLive强制结束直播
 */
class YooLiveForceEndEvent()
