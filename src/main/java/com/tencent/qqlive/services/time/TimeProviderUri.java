/*
 * Builds and caches the time provider's content URI from the package name, once per process.
 */
package com.tencent.qqlive.services.time;

import android.content.Context;
import android.net.Uri;

public class TimeProviderUri {

    /**
     * Volatile for double-checked locking; the first caller's context fixes the value.
     */
    private static volatile Uri uri;

    public static Uri getTimeUri(Context context) {
        if (uri == null) {
            synchronized (TimeProviderUri.class) {
                if (uri == null) {
                    uri = Uri.parse("content://" + context.getPackageName() + ".TimeProvider");
                }
            }
        }

        return uri;
    }
}
