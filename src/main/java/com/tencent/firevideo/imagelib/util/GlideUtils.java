/*
 * Helpers that pick a Context for Glide and turn plain strings into Uris. The context checks
 * unwrap ContextWrapper layers down to an Activity or Application. An Activity that is destroyed
 * or finishing is treated as invalid, and with() then logs a stack trace and falls back to the
 * application context. Any other context is treated as valid. toUri maps absolute paths to file
 * Uris and strings with no scheme to http Uris.
 */
package com.tencent.firevideo.imagelib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

public class GlideUtils {

    private static final String TAG = "GlideUtils";

    /**
     * 返回一个安全的with
     */
    public static RequestManager with(@NonNull Context context) {
        if (isValidContextForGlide(context)) {
            return Glide.with(context);
        } else {
            Throwable throwable = new RuntimeException();
            Log.e(TAG, context.getClass().getSimpleName() + " called Gilde.with() when destroyed\n" + Log.getStackTraceString(throwable));
            // Glide rejects loads for a destroyed Activity, so the application context is used
            // instead.
            return Glide.with(context.getApplicationContext());
        }
    }

    /**
     * Recursion stops at the first Application or Activity, or at a context that is not a
     * ContextWrapper; that context is returned as is.
     */
    private static Context getBaseContext(@NonNull Context context) {
        if (context instanceof Application || context instanceof Activity) {
            return context;
        } else if (context instanceof ContextWrapper) {
            return getBaseContext(((ContextWrapper) context).getBaseContext());
        }
        return context;
    }

    /**
     * 获取baseActivity的Base context ui,未获取到返回null
     */
    public static Activity getBaseActivity(Context context) {
        if (context == null) {
            return null;
        }
        context = getBaseContext(context);
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean isActivityDestroyed(@NonNull Context context) {
        if (!isValidContextForGlide(context)) {
            return true;
        }
        return false;
    }

    public static RequestManager with(@NonNull View view) {
        return with(view.getContext());
    }

    private static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        boolean ret = true;
        Context baseContext = getBaseContext(context);
        if (baseContext instanceof Activity) {
            final Activity activity = (Activity) baseContext;
            ret = !activity.isDestroyed() && !activity.isFinishing();
        }
        return ret;
    }

    public static Uri toUri(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        // A leading slash means a local path, so "/sdcard/a.jpg" becomes a file Uri.
        if (source.charAt(0) == '/') {
            return toFileUri(source);
        }

        Uri ret = Uri.parse(source);
        if (ret.getScheme() == null) {
            return toHttpUri(source);
        }
        return ret;
    }

    private static Uri toHttpUri(String source) {
        return Uri.parse("http://" + source);
    }

    private static Uri toFileUri(String source) {
        return Uri.fromFile(new File(source));
    }
}
