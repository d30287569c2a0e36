package com.tencent.firevideo.player.event.pluginevent

/**
 * 刷新播放器UI
 */
class PlayerUIRefreshEvent()
