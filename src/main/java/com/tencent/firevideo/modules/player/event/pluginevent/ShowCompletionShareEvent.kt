package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.player.PlayerInfo

/**
 * 完播页点击 了分享
 */
class ShowCompletionShareEvent(val fireVideoInfo: PlayerInfo)
