package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 播放器重置事件
 */
class PlayerResetEvent
