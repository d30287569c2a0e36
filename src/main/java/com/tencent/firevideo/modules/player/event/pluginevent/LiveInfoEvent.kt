/*
 * An event wrapping one LiveRoomInfo, exposed read-only as liveInfo.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.player.constants.LiveRoomInfo

class LiveInfoEvent(val liveInfo: LiveRoomInfo)
