package com.tencent.firevideo.player.event.pluginevent

import com.tencent.firevideo.player.model.BarrageKeyInfo

/**
 * 弹幕key
 */
class GetBarrageKeyEvent(val barrageKeyInfo: BarrageKeyInfo)
