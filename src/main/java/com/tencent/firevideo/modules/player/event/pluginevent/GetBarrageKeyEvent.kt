/*
 * An event wrapping one TextHolder, exposed read-only as barrageKeyInfo.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.player.constants.TextHolder

class GetBarrageKeyEvent(val barrageKeyInfo: TextHolder)
