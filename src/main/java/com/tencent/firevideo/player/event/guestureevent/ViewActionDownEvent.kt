/*
 * Wraps a MotionEvent with a mutable consumed flag starting false.
 */
package com.tencent.firevideo.player.event.guestureevent

import android.view.MotionEvent

/**
 * 按下屏幕事件
 */
class ViewActionDownEvent(val event: MotionEvent) {
    var consumed = false
}
