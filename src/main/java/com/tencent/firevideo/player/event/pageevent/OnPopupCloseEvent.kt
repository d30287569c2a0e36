package com.tencent.firevideo.player.event.pageevent

/**
 * 弹出浮层关闭时触发
 */
class OnPopupCloseEvent
