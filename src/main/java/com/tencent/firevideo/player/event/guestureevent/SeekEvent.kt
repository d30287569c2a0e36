/*
 * Holds a single Int time, read-only and fixed at construction.
 */
package com.tencent.firevideo.player.event.guestureevent

class SeekEvent(val time: Int)
