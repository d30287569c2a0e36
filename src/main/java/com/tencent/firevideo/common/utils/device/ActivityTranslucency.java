/*
 * Switches an Activity's window between translucent and opaque by calling hidden Activity methods
 * through reflection. It also checks an Intent's "actionUrl" extra and whether a Context's
 * Activity is finishing. Both reflective paths do nothing below Lollipop and swallow every
 * Throwable, so a failed lookup leaves the window as it was.
 */
package com.tencent.firevideo.common.utils.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ActivityTranslucency {

    public static void exitTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
            m.setAccessible(true);
            m.invoke(activity);
        } catch (Throwable ignored) {
        }
    }

    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        makeTranslucentWithOptions(activity);
    }

    private static void makeTranslucentWithOptions(Activity activity) {
        try {
            // Passes along the activity's own ActivityOptions, read through the hidden getter,
            // rather than new options.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClass = null;
            // The listener type is a nested class found by name. If several match, the last one
            // wins; if none matches, the method lookup below fails into the catch.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClass = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod(
                    "convertToTranslucent",
                    translucentConversionListenerClass, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable ignored) {
        }
    }

    public static boolean isActionUrlMatch(Intent intent, String actionUrl) {
        // A null intent counts as a missing extra. TextUtils.equals treats two nulls as equal, so
        // a null actionUrl matches an intent without the extra.
        String savedActionUrl = intent == null ? null : intent.getStringExtra("actionUrl");
        return TextUtils.equals(actionUrl, savedActionUrl);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean isActivityFinishing(Context context) {
        if (context == null) {
            return false;
        }

        // Wrappers are unwrapped first, so a wrapped Activity is still recognised; any other kind
        // of context yields false.
        Context validContext = unwrapContext(context);
        if (validContext instanceof Activity) {
            Activity activity = (Activity) validContext;
            return activity.isDestroyed() || activity.isFinishing();
        }
        return false;
    }
    
    public static Context unwrapContext(@NonNull Context context) {
        // Activity is itself a ContextWrapper, so this check must come first; without it the
        // Activity would be unwrapped to its base context.
        if (context instanceof Application || context instanceof Activity) {
            return context;
        }
        if (context instanceof ContextWrapper) {
            return unwrapContext(((ContextWrapper) context).getBaseContext());
        }
        return context;
    }
}
