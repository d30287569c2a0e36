package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 画质数据拉取下来了
 */
class DefinitionFetchedEvent
