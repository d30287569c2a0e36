/*
 * A field-less event; every instance carries the same information.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class StopEvent
