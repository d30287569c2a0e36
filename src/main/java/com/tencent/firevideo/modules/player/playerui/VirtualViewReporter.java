/*
 * Reports gesture events that have no on-screen control. It attaches one hidden View per known
 * gesture name to a parent and tags each view with that name as its report element id. reportEvent
 * looks up the view for a name and sends a click report through it. Unknown names, or calls made
 * before attachViews, are logged with a stack trace instead.
 */
package com.tencent.firevideo.modules.player.playerui;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import java.util.Map;

/**
 * 上报虚拟控件事件
 *
 */
public class VirtualViewReporter {

    private static final String[] gestureEvents = {
            "slide_next", "slide_prev", "volume", "light"
    };

    // key is eventName, value is a invisible helper view
    private Map<String, View> eventViews;

    public VirtualViewReporter() {
        eventViews = new ArrayMap<>(gestureEvents.length);
    }

    /**
     * Calling this twice adds a second set of views and replaces the map entries, leaving the
     * first set in the parent.
     */
    public void attachViews(ViewGroup parent) {
        for (String eventName : gestureEvents) {
            View view = new View(parent.getContext());
            view.setVisibility(View.GONE);
            eventViews.put(eventName, view);
            ReportUtil2.reportElementId(view, eventName);
            parent.addView(view);
        }
    }

    public void reportEvent(String eventName) {
        View view = eventViews.get(eventName);
        if (view != null) {
            // Reporting through the tagged view makes the click carry that gesture's element id.
            ReportUtil2.reportViewIf("clck", view, null, false);
        } else {
            LogUtils.logErrorWithThrowable("ReportVirtualViewHelper", "reportGestureEvent event:" + eventName + " is invalid!", new Throwable());
        }
    }
}
