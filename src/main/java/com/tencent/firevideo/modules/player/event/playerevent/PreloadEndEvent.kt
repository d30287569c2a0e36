package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 预加载结束
 */
class PreloadEndEvent
