/*
 * Keeps at most one named drawable behind a weak reference, so the garbage collector can reclaim
 * the cached image once nothing else holds it.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.manager;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * 弱引用缓存一个带名称的drawable
 */

public class DrawableCache {
    private static boolean needsPlaceholder = true;
    private static WeakReference<CachedDrawable> imageRef;

    private static class CachedDrawable {
        Drawable drawable;
        String name;

        CachedDrawable(Drawable drawable, String name) {
            this.drawable = drawable;
            this.name = name;
        }
    }

    /**
     * Clears the referent but keeps the reference object, so imageRef stays non-null after the
     * first cacheImage call.
     */
    public static void clearCache() {
        if (imageRef != null) {
            imageRef.clear();
        }
    }

    public static void cacheImage(String name, Drawable drawable, boolean needsPlaceholder) {
        // The placeholder flag is forced to true whenever no drawable is given, whatever the
        // caller passed. Each call replaces the previous entry.
        DrawableCache.needsPlaceholder = (drawable == null) || needsPlaceholder;
        imageRef = new WeakReference<>(new CachedDrawable(drawable, name));
    }
}
