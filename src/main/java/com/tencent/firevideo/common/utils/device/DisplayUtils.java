/*
 * Reads screen density, size and layout class from Android resources and the window manager. The
 * size class and the real display size are cached in static fields after the first successful
 * read. The other getters read the current display metrics on every call.
 */
package com.tencent.firevideo.common.utils.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.firevideo.common.utils.helper.MiscUtils;

/**
 * Display
 */

public class DisplayUtils {
    /**
     * 取得屏幕DensityDpi
     *
     * @param context 上下文
     * @return 屏幕的dpi
     */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Width is read through the given context and height through MiscUtils.getResources(). The
     * smaller of the two is returned, so the result is the same in portrait and landscape.
     */
    public static int getShortSide(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = MiscUtils.getResources().getDisplayMetrics().heightPixels;
        return Math.min(width, height);
    }

    /**
     * Returns 0 instead of failing when resources or metrics are unavailable; getHeightPixels
     * follows the same rule.
     */
    public static int getWidthPixels(Context context) {
        Resources res = context.getResources();
        if (res == null) return 0;
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        if (displayMetrics == null) return 0;
        return displayMetrics.widthPixels;
    }

    public static int getHeightPixels(Context context) {
        Resources res = context.getResources();
        if (res == null) return 0;
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        if (displayMetrics == null) return 0;
        return displayMetrics.heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Holds only the size bits of the screen layout; 0 means not read yet.
     */
    private static int cachedScreenLayout;

    public static int getScreenLayout(Context context) {
        try {
            // SCREENLAYOUT_SIZE_UNDEFINED is 0, so an undefined size is never cached and is read
            // again on the next call.
            if (cachedScreenLayout == 0) {
                Resources res = context.getResources();
                if (res == null) return Configuration.SCREENLAYOUT_SIZE_NORMAL;
                Configuration cfg = res.getConfiguration();
                if (cfg == null) return Configuration.SCREENLAYOUT_SIZE_NORMAL;
                cachedScreenLayout = (cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            }
            return cachedScreenLayout;
        } catch (Throwable e) {
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        }
    }

    public static boolean isLargeScreen(Context context) {
        // Both large and xlarge pass, since the size constants grow with screen size.
        return getScreenLayout(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * These stay -1, and the resolution stays null, until loadMetrics succeeds.
     */
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;
    private static String cachedResolution;
    private static final Object lock = new Object();
    /**
     * Volatile, so the unlocked check in ensureMetrics sees the flag only after the cached values
     * were written.
     */
    private static volatile boolean metricsLoaded;

    public static String getResolution(Context context) {
        ensureMetrics(context);
        return cachedResolution;
    }

    public static int getCachedWidth(Context context) {
        ensureMetrics(context);
        return cachedWidth;
    }

    public static int getCachedHeight(Context context) {
        ensureMetrics(context);
        return cachedHeight;
    }

    private static void ensureMetrics(Context context) {
        // Double-checked: the lock is taken only while nothing is loaded, and the inner check
        // keeps two threads from loading twice.
        if (!metricsLoaded) {
            synchronized (lock) {
                if (!metricsLoaded) {
                    loadMetrics(context);
                }
            }
        }
    }

    private static void loadMetrics(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Each early return leaves metricsLoaded false, so the next call tries again. Until then
        // the getters return -1 or null.
        if (wm == null) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        if (display == null) return;
        // Real metrics cover the whole physical display, including areas the resource metrics used
        // by getWidthPixels may leave out.
        display.getRealMetrics(displayMetrics);
        if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) return;
        cachedWidth = displayMetrics.widthPixels;
        cachedHeight = displayMetrics.heightPixels;
        // For a 1080 by 2340 display this gives "1080*2340".
        cachedResolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        // Set last, after all three values, so a reader that sees true also finds them filled.
        metricsLoaded = true;
    }
}
