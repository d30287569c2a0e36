package com.tencent.firevideo.player.event.playerevent

/**
 * 缓存
 */
class BufferingEvent
