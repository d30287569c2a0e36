/*
 * Holds a single read-only Boolean, isMute, fixed when constructed.
 */
package com.tencent.firevideo.player.event.playerevent

class MuteEvent(val isMute: Boolean)
