/*
 * Carries a volume level together with its maximum value.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

class SeekVolumeEvent(val volume: Int, val maxVolume: Int)
