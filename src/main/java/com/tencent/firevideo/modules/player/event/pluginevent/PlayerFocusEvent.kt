package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 播放器获取焦点事件
 */
class PlayerFocusEvent
