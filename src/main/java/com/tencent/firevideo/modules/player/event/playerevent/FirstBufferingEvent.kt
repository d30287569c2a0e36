/*
 * An empty event with no fields, no methods and no state.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class FirstBufferingEvent
