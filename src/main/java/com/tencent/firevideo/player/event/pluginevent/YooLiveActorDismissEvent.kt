package com.tencent.firevideo.player.event.pluginevent

import com.tencent.firevideo.live.parser.model.YooLiveActorDismissInfo

/**
 * 隐藏YooLive主播信息
 */
class YooLiveActorDismissEvent(val yooLiveActorDismissInfo: YooLiveActorDismissInfo)
