/*
 * Empty class; it holds no data beyond its own type.
 */
package com.tencent.firevideo.player.event.playerevent

class ReleaseEvent
