/*
 * Marker event with no data; receivers can tell it apart only by type.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

class PullToUpRefreshFinishEvent
