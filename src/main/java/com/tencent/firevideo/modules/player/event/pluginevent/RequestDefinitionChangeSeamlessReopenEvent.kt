package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 需要进行画质切换的无缝重新打开
 */
class RequestDefinitionChangeSeamlessReopenEvent
