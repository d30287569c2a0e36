package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 视频能否播放检测结束的通知
 */
class VideoSupportCheckEvent(val videoSupported: Boolean)
