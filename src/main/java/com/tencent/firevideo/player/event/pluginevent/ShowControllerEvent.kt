package com.tencent.firevideo.player.event.pluginevent

/**
 * 显示播放器控制栏
 */
class ShowControllerEvent()
