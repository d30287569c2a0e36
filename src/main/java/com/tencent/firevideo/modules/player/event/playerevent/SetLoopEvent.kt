/*
 * Carries one immutable flag stating whether playback should loop.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class SetLoopEvent constructor(val isLoop: Boolean)
