package com.tencent.firevideo.modules.player.event.pluginevent

import com.tencent.firevideo.modules.player.constants.VideoDefinition

/**
 * 真正请求画质切换
 */
class RequestDefinitionChangeEvent(val definition: VideoDefinition)
