package com.tencent.firevideo.player.event.pluginevent

/**
 * 隐藏播放器控制栏
 */
class HideControllerEvent()
