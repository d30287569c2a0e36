/*
 * Carries a brightness level together with its maximum value.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

class SeekBrightnessEvent(val brightness: Int, val maxBrightness: Int)
