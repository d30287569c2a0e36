package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.firevideo.modules.player.PlayerInfo

/**
 * 请求了视频地址
 */
class LoadVideoEvent(val fireVideoInfo: PlayerInfo)
