package com.tencent.firevideo.player.event.pluginevent

/**
 * 用户确认流量播放
 */
class MobilePlayConfirmedEvent()
