/*
 * An event carrying the PlayerInfo that was passed in, read back as videoInfo.
 */
package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.firevideo.modules.player.PlayerInfo

class InitEvent(val videoInfo: PlayerInfo)
