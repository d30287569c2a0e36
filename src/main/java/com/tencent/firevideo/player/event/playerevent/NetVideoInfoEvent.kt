/*
 * Wraps one TVK_NetVideoInfo as the read-only netVideoInfo property.
 */
package com.tencent.firevideo.player.event.playerevent

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo

class NetVideoInfoEvent(val netVideoInfo: TVK_NetVideoInfo)
