package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.player.PlayerError

/**
 * 展现错误的时候
 */
class ShowErrorEvent(val errorData: PlayerError,val showErrorCode:Boolean)
