package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * disc: AB同看引导气泡显示事件
 */

class ShowABEntryGuideEvent(val interrupt: Boolean)
