package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo

/**
 * TVK返回的网络视频信息
 */
class NetVideoInfoEvent(val netVideoInfo: TVK_NetVideoInfo)
