package com.tencent.firevideo.player.event.pluginevent

/**
 * 直播VN地址
 */
class LiveVNEvent(val url: String)
