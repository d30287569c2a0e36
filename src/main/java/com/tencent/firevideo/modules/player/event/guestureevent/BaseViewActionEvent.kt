/*
 * Base for touch events that carry the MotionEvent. The consumed flag starts false and can be set
 * by a handler.
 */
package com.tencent.firevideo.modules.player.event.guestureevent

import android.view.MotionEvent

open class BaseViewActionEvent(val event: MotionEvent) {
    var consumed: Boolean = false
}
