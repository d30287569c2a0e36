package com.tencent.firevideo.player.event.pluginevent

import com.tencent.firevideo.protocol.qqfire_jce.DMComment

/**
 * 自己发送的弹幕信息
 */
class PostBarrageEvent(val barrageInfo: DMComment)
