package com.tencent.firevideo.modules.player.event.playerevent

/**
 * 单循环开始重播
 */
class OneLoopRestartEvent
