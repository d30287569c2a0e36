/*
 * Carries a FireVideoInfo in the read-only property fireVideoInfo.
 */
package com.tencent.firevideo.player.event.playerevent

import com.tencent.firevideo.player.model.FireVideoInfo

class LoadVideoEvent(val fireVideoInfo: FireVideoInfo)
