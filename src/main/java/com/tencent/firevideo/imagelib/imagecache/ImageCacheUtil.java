/*
 * Helpers for the manager and RequestResult: they class a url as local or remote, wrap remote urls
 * in a GlideUrl with request headers, pull a Bitmap out of Glide drawables and measure bitmap
 * memory.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Util;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.util.SharpUtil;

/**
 * Imagecahce的工具类
 */

public class ImageCacheUtil {

    private static final String TYPE_HTTP = "http";
    private static final String TYPE_HTTPS = "https";

    public static boolean isAnimateDrawable(Drawable drawable) {
        if (drawable instanceof GifDrawable || drawable instanceof SharpDrawable) {
            return true;
        }
        return false;
    }

    public static boolean isLocalUrl(String uri) {
        // A url that cannot be parsed counts as local.
        Uri u = GlideUtils.toUri(uri);
        if (u == null) {
            return true;
        }
        String scheme = u.getScheme();
        // Any scheme other than an exact, case-sensitive "http" or "https" counts as local,
        // including a missing scheme.
        return !(TextUtils.equals(scheme, TYPE_HTTP) || TextUtils.equals(scheme, TYPE_HTTPS));
    }

    public static Object getSharpGlideUrl(String url) {
        // Local urls stay plain strings so Glide loads them by its own string handling.
        if (isLocalUrl(url)) {
            return url;
        }
        // Read from preferences on each call, default true; when on, the Accept header asks for
        // the image/sharpp format.
        boolean testSharpRequest = SharpUtil.getValueFromPreferences("testSharpRequest", true);
        if (testSharpRequest) {
            return new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Accept", "image/sharpp")
                    .build());
        } else {
            return new GlideUrl(url, new LazyHeaders.Builder().build());
        }
    }


    public static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Animated types yield their first frame; drawables of other types give null.
        if (drawable instanceof GifDrawable) {
            return ((GifDrawable) drawable).getFirstFrame();

        } else if (drawable instanceof SharpDrawable) {
            return ((SharpDrawable) drawable).getFirstFrame();
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for a null or recycled bitmap.
     */
    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return Util.getBitmapByteSize(bitmap);
        }
        return 0;
    }
}
