/*
 * Declares an empty class carrying no fields or behavior.
 */
package com.tencent.firevideo.player.event.playerevent

class PlayEvent
