/*
 * Marker event with no data that signals the start of a drag.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

class StartDragEvent
