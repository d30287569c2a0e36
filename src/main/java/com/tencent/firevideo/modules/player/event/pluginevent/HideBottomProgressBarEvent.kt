package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 隐藏底部进度条事件
 */
class HideBottomProgressBarEvent
