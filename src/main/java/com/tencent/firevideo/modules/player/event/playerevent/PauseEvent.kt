package com.tencent.firevideo.modules.player.event.playerevent

/**
 * OnPause
 */
class PauseEvent(val showPauseIcon: Boolean = true)
