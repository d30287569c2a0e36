/*
 * Moves the activity's first decor child into a new MonitorFrameLayout and puts that layout back
 * at index 0, so the monitor draws over the window content.
 */
package com.tencent.firevideo.common.component.clickmonitor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ClickMonitorInstaller {

    public static void install(Activity activity) {
        wrapDecorView(activity, activity.getWindow());
    }

    private static void wrapDecorView(Context context, Window window) {
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View contentView = decor.getChildAt(0);
        // The child leaves the decor first because a view can have only one parent, and addView on
        // a view that still has a parent throws.
        decor.removeViewAt(0);

        MonitorFrameLayout mfl = new MonitorFrameLayout(context);
        mfl.addView(contentView);
        decor.addView(mfl, 0);
    }

}
