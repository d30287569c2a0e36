package com.tencent.firevideo.modules.player.event.otherevent

/**
 * disc: 双击时通知业务方事件，请直观理解“Notify”的语义
 */
class DoubleClickNotifyEvent(val vid: String)
