package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 显示更新 ROM 的提示
 */
class ShowUpdateEvent
