/*
 * Keeps the top activity's window brightness in step with a cached 0–255 level, and drops the
 * app's override once the system brightness setting changes. getScreenBrightness fills the static
 * cache from the window's own brightness. If the window follows the system, it reads the system
 * setting instead. applyBrightness writes a clamped level into the top window, updates the cache
 * and lazily registers one ContentObserver on the system brightness URI. When that observer fires,
 * every unfinished activity's window is set back to following the system, and the cache is cleared
 * so the next read reloads it.
 */
package com.tencent.firevideo.common.utils.brightness;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.action.lifecycle.IActivity;

public class ScreenBrightnessManager {
    /**
     * -1 means not yet read. Any other value is a 0–255 level that getScreenBrightness returns
     * until the observer clears it.
     */
    private static int cachedBrightness = -1;
    /**
     * Stays null until the first applyBrightness that finds a top activity and a context, then is
     * created once.
     */
    private static ContentObserver brightnessObserver;

    static void onBrightnessSettingChanged() {
        resetAllActivityBrightness();
    }

    public static int getScreenBrightness() {
        Context context = FireApplication.getInstance();
        Activity activity = ActivityListManager.getTopActivity();
        if (cachedBrightness == -1 && context != null && activity != null) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // -1 means the window follows the system setting, and 0 is handled the same way. In
            // both cases the system value is used, with 125 as the default when the setting is
            // missing or unreadable.
            if (localLayoutParams.screenBrightness == -1.0F || localLayoutParams.screenBrightness == 0.0F) {
                try {
                    cachedBrightness = android.provider.Settings.System
                            .getInt(context.getContentResolver(), "screen_brightness", 125);
                } catch (Exception localException) {
                    cachedBrightness = 125;
                }
            } else {
                // Window brightness is a 0–1 float, so 0.5 becomes (int)(0.5 * 255) = 127.
                cachedBrightness = (int) (localLayoutParams.screenBrightness * MAX_BRIGHTNESS);
            }
        }
        return cachedBrightness;
    }

    public static void setScreenBrightness(int target) {
        applyBrightness(target);
    }

    private static void applyBrightness(int target) {
        // 设置亮度范围
        int convertedBrightness = target > getMaxBrightness() ? getMaxBrightness() :
                (target < 0 ? 0 : target);

        Activity activity = ActivityListManager.getTopActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // This is float division because MAX_BRIGHTNESS is a float. A target of 300 is clamped
            // to 255 and written as 1.0, and -5 becomes 0 and is written as 0.0.
            layoutParams.screenBrightness = convertedBrightness / MAX_BRIGHTNESS;
            window.setAttributes(layoutParams);
            cachedBrightness = convertedBrightness;
            // Registered only once an override has been applied, so system setting changes are
            // watched only after the app changes brightness.
            registerBrightnessObserver();
        }
    }

    private static void registerBrightnessObserver() {
        Context context = FireApplication.getInstance();
        if (brightnessObserver == null && context != null) {
            brightnessObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Only a known cached value triggers the reset of every window. The cache is
                    // cleared either way, so the next getScreenBrightness reads it again.
                    if (cachedBrightness != -1) {
                        onBrightnessSettingChanged();
                    }
                    cachedBrightness = -1;
                }
            };
            context.getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                            true, brightnessObserver);
        }
    }

    private static void resetAllActivityBrightness() {
        SparseArray<IActivity> activityList = ActivityListManager.getActivityList();
        // Walks the list from the end. Setting -1 hands each live window back to the system
        // brightness.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            IActivity cActivity = activityList.valueAt(i);
            if (cActivity != null && !cActivity.isFinishing()) {
                Window cWindow = cActivity.getWindow();
                WindowManager.LayoutParams cLayoutParams = cWindow.getAttributes();
                cLayoutParams.screenBrightness = -1.0f;
                cWindow.setAttributes(cLayoutParams);
            }
        }
    }

    public static int getMaxBrightness() {
        return (int) MAX_BRIGHTNESS;
    }

    private static final float MAX_BRIGHTNESS = 255.0f;
}
