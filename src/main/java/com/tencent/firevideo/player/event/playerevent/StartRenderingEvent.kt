/*
 * No constructor parameters or members; its type is its content.
 */
package com.tencent.firevideo.player.event.playerevent

class StartRenderingEvent
