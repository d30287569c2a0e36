package com.tencent.firevideo.player.event.pluginevent

/**
 * 显示底部进度条
 */
class ShowBottomProgressBarEvent()
