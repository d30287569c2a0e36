/*
 * Pairs a MotionEvent with a consumed flag, false until set.
 */
package com.tencent.firevideo.player.event.guestureevent

import android.view.MotionEvent

/**
 * 移动屏幕事件
 */
class ViewActionMoveEvent(val event: MotionEvent) {
    var consumed = false
}
