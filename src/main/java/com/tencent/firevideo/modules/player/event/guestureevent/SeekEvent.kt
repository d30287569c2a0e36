/*
 * Carries the target time of a seek as a Long.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

class SeekEvent(val time: Long)
