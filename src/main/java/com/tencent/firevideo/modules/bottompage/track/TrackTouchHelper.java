/*
 * Installs a dispatch-touch listener on a recycler list that posts SlideBackEvent over the event
 * bus. On press it unlocks slide-back only if the list is at the top; on release or cancel it
 * always unlocks. The activity that subscribes to this event turns its drag-to-close gesture on or
 * off to match.
 */
package com.tencent.firevideo.modules.bottompage.track;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.tencent.firevideo.common.global.appinfo.ViewUtils;
import com.tencent.firevideo.modules.bottompage.track.model.SlideBackEvent;
import com.tencent.firevideo.modules.bottompage.track.manager.EventBusHelper;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class TrackTouchHelper {
    public static void attachTouchTracker(@NonNull ONARecyclerView recyclerView) {
        recyclerView.setOnDispatchTouchEventListener((whichView, event) -> {
            // Events with no source view are ignored, so they post neither a lock nor an unlock.
            if (whichView != null) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时根据列表是否在顶部决定是否允许滑动返回
                        boolean isAtTop = ViewUtils.isListAtTop(whichView);
                        EventBusHelper.post(new SlideBackEvent(isAtTop));
                        break;
                    // UP and CANCEL share one branch, so an interrupted gesture cannot leave
                    // slide-back locked.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 抬起或取消时恢复滑动返回
                        EventBusHelper.post(new SlideBackEvent(true));
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
