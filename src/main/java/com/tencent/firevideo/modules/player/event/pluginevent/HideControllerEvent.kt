package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 隐藏控制层事件
 */
class HideControllerEvent
