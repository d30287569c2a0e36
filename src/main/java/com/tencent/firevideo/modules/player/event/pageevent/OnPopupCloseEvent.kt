package com.tencent.firevideo.modules.player.event.pageevent

/**
 * 弹窗关闭事件
 */
class OnPopupCloseEvent
