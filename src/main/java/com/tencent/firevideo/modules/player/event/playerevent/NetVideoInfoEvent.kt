package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo

/**
 * TVK返回的网络视频信息
 */
class NetVideoInfoEvent(val netVideoInfo: TVKNetVideoInfo)
