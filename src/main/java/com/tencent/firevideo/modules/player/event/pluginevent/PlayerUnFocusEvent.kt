package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 播放器取消焦点事件
 */
class PlayerUnFocusEvent
