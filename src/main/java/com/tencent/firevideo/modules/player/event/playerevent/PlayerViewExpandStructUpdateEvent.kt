package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig

/**
 * 播放器容器的额外结构更新了
 */
class PlayerViewExpandStructUpdateEvent(var newStruct: PlayerLayoutConfig)
