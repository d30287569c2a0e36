/*
 * An event holding one m3u8Info string that is fixed at construction.
 */
package com.tencent.firevideo.modules.player.event.playerevent

class GetM3u8Event(val m3u8Info: String)
