package com.tencent.firevideo.player.event.pluginevent

/**
 * 显示流量播放tips
 */
class ShowMobileTipEvent()
