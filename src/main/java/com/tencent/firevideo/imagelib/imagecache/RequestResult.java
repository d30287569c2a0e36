/*
 * Holds a loaded drawable, its url and the bitmap taken from it at construction, null when it has
 * none; ImageCacheManager treats null as failure.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestResult {
    public Drawable mDrawable;
    public Bitmap mBitmap;
    public String mUrl;

    public RequestResult(Drawable drawable, String url) {
        mDrawable = drawable;
        mBitmap = ImageCacheUtil.getBitmap(drawable);
        mUrl = url;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getUrl() {
        return mUrl;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

}
