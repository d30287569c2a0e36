/*
 * Holds no fields, so receivers can only react to its type.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class BufferingEndEvent
