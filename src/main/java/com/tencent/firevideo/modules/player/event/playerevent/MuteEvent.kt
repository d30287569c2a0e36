package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 静音
 */
class MuteEvent(val isMute: Boolean)
