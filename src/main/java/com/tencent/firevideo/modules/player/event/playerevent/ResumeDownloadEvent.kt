package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 切画质开始，当前画质预加载恢复
 */
class ResumeDownloadEvent
