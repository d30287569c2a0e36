package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 切画质，当前画质预加载暂停
 */
class PauseDownloadEvent
