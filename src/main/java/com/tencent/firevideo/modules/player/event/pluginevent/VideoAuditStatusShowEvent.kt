/*
 * Event object carrying an integer audit status; its value is not checked here.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class VideoAuditStatusShowEvent(val auditStatus: Int)
