package com.tencent.firevideo.modules.player.event.guestureevent

/**
 * 手势up和cancelup的Event
 */
class GestureUpOrCancelEvent
