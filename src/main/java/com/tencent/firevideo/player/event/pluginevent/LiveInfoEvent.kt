package com.tencent.firevideo.player.event.pluginevent

import com.tencent.firevideo.player.model.LiveInfo

/**
 * 直播数据
 */
class LiveInfoEvent(val liveInfo: LiveInfo)
