package com.tencent.firevideo.modules.player.event.guestureevent

import android.view.MotionEvent

/**
 * Play View的动作事件
 *
 */
class ViewActionDownEvent(event: MotionEvent) : BaseViewActionEvent(event) {
}
