/*
 * Starts a seek of the given type, which pauses refresh ticks in DelayedRefreshPlugin.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

class StartSeekEvent(val seekType: Int)
