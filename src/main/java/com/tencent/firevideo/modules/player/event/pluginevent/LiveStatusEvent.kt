package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 直播状态
 */
class LiveStatusEvent @JvmOverloads constructor(val status: Int, val showLiveEndTips: Boolean = false) {
}
