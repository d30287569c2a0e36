// Stand-in for the status-bar compat helper: sets the window's status-bar colour.
package com.tencent.moka.statusbarcompat;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarHelper {
    public static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
