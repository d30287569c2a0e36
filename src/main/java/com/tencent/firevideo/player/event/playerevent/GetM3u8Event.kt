/*
 * Holds one read-only String, m3u8Info, set at construction.
 */
package com.tencent.firevideo.player.event.playerevent

class GetM3u8Event(val m3u8Info: String)
