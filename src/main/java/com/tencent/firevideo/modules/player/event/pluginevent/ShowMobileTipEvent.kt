package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 通知用户当前在流量播放，是否要真正开始播放
 */
class ShowMobileTipEvent
