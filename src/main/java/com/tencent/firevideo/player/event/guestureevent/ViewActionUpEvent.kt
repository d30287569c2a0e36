/*
 * Carries a MotionEvent plus consumed, initially false and writable.
 */
package com.tencent.firevideo.player.event.guestureevent

import android.view.MotionEvent

/**
 * 抬起手指
 */
class ViewActionUpEvent(val event: MotionEvent) {
    var consumed = false
}
