package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 播放速率改变
 */
class SpeedRatioChangeEvent(val speedRatio: Float)
