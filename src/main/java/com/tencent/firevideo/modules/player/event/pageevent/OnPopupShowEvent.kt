package com.tencent.firevideo.modules.player.event.pageevent

/**
 * 弹出框
 */
class OnPopupShowEvent
