/*
 * Holds one read-only Boolean, isLoop, set at construction.
 */
package com.tencent.firevideo.player.event.playerevent

class SetLoopEvent(val isLoop: Boolean)
