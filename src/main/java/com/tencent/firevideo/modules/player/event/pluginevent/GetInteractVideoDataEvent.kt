package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.player.interact.InteractVideoData

/**
 * 通过此事件，将互动视频数据传递给互动视频插件
 */
class GetInteractVideoDataEvent(val videoData: InteractVideoData)
