/*
 * Forwards the outcome of a Glide poster-background load to the owning ShareCardPreview's
 * PosterLoadTracker. On success it also saves the poster URL in preferences and writes the bitmap
 * to cacheFilePath as a JPEG, off the calling thread. The three fields are read inside the
 * callbacks, so they must be set before the request completes.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.qqlive.utils.ThreadManager;

class PosterBackgroundListener implements RequestListener {
    String posterUrl;
    ShareCardPreview owner;
    String cacheFilePath;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e,
                                Object model, Target target, boolean isFirstResource) {
        // The nulls are ignored by the tracker, which only logs the exception and counts one
        // failure.
        owner.posterLoadTracker.onLoadFailed(e, null, null, false);
        // Returning false leaves the failure unhandled, so Glide still runs the target's own
        // failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        // The cast assumes the request loads a Drawable; any other resource type throws
        // ClassCastException here.
        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource,
                                       boolean isFirstResource) {
        Bitmap bitmap = ImageCacheUtil.getBitmap(resource);
        // A null or recycled bitmap counts as a failure, so the tracker's failure total rises and
        // nothing is written to disk.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Success is counted before the disk write, so a failed save is only logged and never
            // reaches the tracker.
            owner.posterLoadTracker.onResourceReady(resource, null, null, null, false);
            // The preference and file writes both block, so they run on the IO thread. The URL and
            // the image are written at quality 100.
            ThreadManager.getInstance().execIo(() -> {
                // The URL is stored even if the JPEG save below fails.
                PrefsHelper.putString("user_share_poster_bg", posterUrl);
                boolean ok = ExternalStorageUtil.saveBitmapAsJpeg(bitmap, cacheFilePath, 100);
                if (!ok) {
                    LogUtils.logError("ShareCardPreview", "save poster background to cache file failed! " + "url:"
                            + posterUrl + " cacheFilePath:" + cacheFilePath);
                }
            });
        } else {
            owner.posterLoadTracker.onLoadFailed(null, null, null, false);
        }
        // False lets Glide still deliver the drawable to its target.
        return false;
    }
}
