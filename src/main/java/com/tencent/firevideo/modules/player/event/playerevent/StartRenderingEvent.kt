package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 视频渲染上屏幕了
 */
class StartRenderingEvent
