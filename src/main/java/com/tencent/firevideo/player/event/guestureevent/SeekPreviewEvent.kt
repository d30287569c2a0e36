/*
 * Bundles Long current and total times with an isForward direction flag.
 */
package com.tencent.firevideo.player.event.guestureevent

class SeekPreviewEvent(val currentTime: Long, val totalTime: Long, val isForward: Boolean)
