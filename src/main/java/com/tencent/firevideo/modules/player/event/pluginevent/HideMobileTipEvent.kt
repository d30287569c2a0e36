package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 隐藏移动网络时候的提示
 */
class HideMobileTipEvent
