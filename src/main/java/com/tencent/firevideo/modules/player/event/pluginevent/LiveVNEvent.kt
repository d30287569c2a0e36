/*
 * An event carrying a single url string that is fixed at construction.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class LiveVNEvent(val url:String)
