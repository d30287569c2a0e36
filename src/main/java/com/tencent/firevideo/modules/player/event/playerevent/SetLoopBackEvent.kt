package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 是否循环
 */
class SetLoopBackEvent(val loopBack: Boolean)
