/*
 * Event object holding one CommentInfo, fixed when the event is built.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo

class UpdateCommentInfoEvent(val commentInfo: CommentInfo)
