package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 开始缓存
 */
class BufferingEvent
