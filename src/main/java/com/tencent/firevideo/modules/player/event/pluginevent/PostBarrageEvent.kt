/*
 * An event wrapping one DMComment, held by reference as barrageInfo.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.protocol.qqfire_jce.DMComment

class PostBarrageEvent(val barrageInfo: DMComment)
