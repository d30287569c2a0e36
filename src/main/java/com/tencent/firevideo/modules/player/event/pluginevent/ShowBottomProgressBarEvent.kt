package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 展示底部进度条事件
 */
class ShowBottomProgressBarEvent
