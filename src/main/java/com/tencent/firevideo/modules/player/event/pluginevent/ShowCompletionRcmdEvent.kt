package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 完播推荐
 */
class ShowCompletionRcmdEvent(val rcmdData: Any?)
