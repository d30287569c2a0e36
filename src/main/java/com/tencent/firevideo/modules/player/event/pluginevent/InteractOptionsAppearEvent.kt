package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 互动模式选项已经展示
 */
class InteractOptionsAppearEvent
