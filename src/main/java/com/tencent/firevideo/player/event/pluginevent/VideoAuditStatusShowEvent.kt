package com.tencent.firevideo.player.event.pluginevent

/**
 * 播放器显示审核状态
 */
class VideoAuditStatusShowEvent(val auditStatus: Int)
