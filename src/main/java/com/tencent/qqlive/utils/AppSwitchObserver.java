/*
 * Broadcasts the app's foreground and background switches to registered listeners. It also offers
 * a one-off check of whether this app's package owns the top running task. Listeners are kept in a
 * static ListenerMgr: register and unregister change that set. onSwitchFront and
 * onSwitchBackground pass startNotify a callback that calls the matching listener method. The
 * public isBeenBackground flag is neither read nor written here.
 */
package com.tencent.qqlive.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppSwitchObserver {
    public interface IFrontBackgroundSwitchListener {
        void onSwitchFront();

        void onSwitchBackground();
    }

    /**
     * Shared by all the static methods, so registrations last as long as the class stays loaded.
     */
    private static ListenerMgr<IFrontBackgroundSwitchListener> sListenerMgr = new ListenerMgr<IFrontBackgroundSwitchListener>();

    public static void register(IFrontBackgroundSwitchListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unregister(IFrontBackgroundSwitchListener listener) {
        sListenerMgr.unregister(listener);
    }


    public static void onSwitchFront() {

        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<IFrontBackgroundSwitchListener>() {

            @Override
            public void onNotify(IFrontBackgroundSwitchListener listener) {
                listener.onSwitchFront();
            }
        });
    }

    public static void onSwitchBackground() {
        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<IFrontBackgroundSwitchListener>() {

            @Override
            public void onNotify(IFrontBackgroundSwitchListener listener) {
                listener.onSwitchBackground();
            }
        });
    }

    public static boolean isBeenBackground = false;

    public static boolean isAppOnForeground(Context context) {
        boolean isInForeground = false;
        if (context == null) {
            return isInForeground;
        }

        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                String packageName = context.getPackageName();
                // Only the first of up to 10 tasks is examined. Its top activity's package must
                // start with this app's package name, so a longer name such as com.a.b also counts
                // as foreground for com.a.
                List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(10);
                String topActivity = null;
                if (appProcesses != null && appProcesses.size() > 0) {
                    topActivity = appProcesses.get(0).topActivity.getPackageName();
                    if (topActivity != null && topActivity.startsWith(packageName)) {
                        isInForeground = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null context, no ActivityManager, no tasks or any exception all give false.
        return isInForeground;
    }
}
