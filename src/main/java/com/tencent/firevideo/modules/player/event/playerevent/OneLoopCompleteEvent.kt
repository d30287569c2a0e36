package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 播一轮了
 */
class OneLoopCompleteEvent
