package com.tencent.firevideo.player.event.playerevent

/**
 * 循环播放中一轮循环结束
 */
class OneLoopCompleteEvent
