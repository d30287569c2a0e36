package com.tencent.firevideo.modules.player.event.guestureevent

/**
 * preview seek event
 */
class SeekPreviewEvent(val currentTime: Long, val totalTime: Long, val isForward: Boolean)
