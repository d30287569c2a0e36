package com.tencent.firevideo.player.event.pluginevent

/**
 * 隐藏流量播放tips
 */
class HideMobileTipEvent()
