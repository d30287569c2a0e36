/*
 * Exposes a writable nullable PlayerInfo, null until assigned after construction.
 */
package com.tencent.firevideo.player.event.playerevent

import com.tencent.firevideo.player.PlayerInfo

class RefreshEvent {
    var playerInfo: PlayerInfo? = null
}
