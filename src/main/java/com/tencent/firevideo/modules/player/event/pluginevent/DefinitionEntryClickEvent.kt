package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 全屏小窗口的切画质入口被点击了
 */
class DefinitionEntryClickEvent
