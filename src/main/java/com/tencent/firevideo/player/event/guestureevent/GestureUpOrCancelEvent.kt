package com.tencent.firevideo.player.event.guestureevent

/**
 * 手势抬手事件
 */
class GestureUpOrCancelEvent
