/*
 * Declares a field-less class; only its type distinguishes it.
 */
package com.tencent.firevideo.player.event.guestureevent

class StartSeekEvent
