/*
 * Wraps one FireVideoInfo as the read-only property videoInfo.
 */
package com.tencent.firevideo.player.event.playerevent

import com.tencent.firevideo.player.model.FireVideoInfo

class InitUIEvent(val videoInfo: FireVideoInfo)
