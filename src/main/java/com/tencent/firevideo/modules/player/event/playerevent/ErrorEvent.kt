package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.firevideo.modules.player.PlayerError

/**
 * 播放器发生错误
 */
class ErrorEvent(val errorData: PlayerError, val showErrorCode: Boolean)
