package com.tencent.firevideo.player.event.pluginevent

import com.tencent.firevideo.live.parser.model.YooLiveActorShowInfo

/**
 * 显示YooLive主播信息
 */
class YooLiveActorShowEvent(val yooLiveActorShowInfo: YooLiveActorShowInfo)
