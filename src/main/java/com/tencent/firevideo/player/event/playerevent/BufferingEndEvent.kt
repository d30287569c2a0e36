package com.tencent.firevideo.player.event.playerevent

/**
 * 结束缓存
 */
class BufferingEndEvent
