/*
 * Implements the plugin's image view on top of TXImageView. updateImageView first resets pending
 * state and applies the config's shape, corner radius and scale type. It then either loads the url
 * directly, keeping the current still image as the default drawable, or first fetches a thumbnail
 * through ImageCacheManager and loads the url only when that request finishes. The cacheListener
 * field marks the newest thumbnail request, so callbacks from older requests do nothing.
 * setImageDrawable and onLoadFailed report image sizes, a preview flag and errors to the callback
 * given through setImageViewCallback.
 */
package com.tencent.firevideo.modules.vn;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;

public class VNImageView extends TXImageView implements IVNPlugin.IPluginVNImageView {

    /**
     * Listener of the newest thumbnail request. Each anonymous listener compares itself to this
     * field, so nulling or replacing it makes an older request's result a no-op.
     */
    private ImageCacheRequestListener cacheListener;
    /**
     * Drawable passed as the builder's default while the real image loads; setImageDrawable
     * compares against it by identity to tell the callback whether the shown image is only a
     * preview.
     */
    private Drawable placeholderDrawable;
    /**
     * Receives size and error notifications; null until setImageViewCallback is called, and every
     * report is skipped while it is null.
     */
    private IVNPlugin.IPluginVNImageViewCallback callback;

    public VNImageView(Context context) {
        super(context);
    }

    @Override
    public void updateImageView(String url, String thumbnailUri, IVNPlugin.IPluginImageConfig config) {
        // Clearing both before anything else drops any thumbnail request still running from an
        // earlier call, and stops an old placeholder from being reported as a preview.
        cacheListener = null;
        placeholderDrawable = null;
        TXImageViewBuilder builder = new TXImageViewBuilder();
        // With neither address given, the drawable is cleared and the view is reloaded with an
        // empty url; no config is applied on this path.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(thumbnailUri)) {
            setImageDrawable(null);
            updateImageView(builder.url(""));
            return;
        }
        // A null config leaves the shape, corner radius and scale type from any earlier call in
        // place.
        if (config != null) {
            setImageShape(resolveShape(config));
            setCornersRadius(config.getCornerRadius());
            builder.scaleType(resolveScaleType(config));
        }
        // Only a url and no thumbnail. The else branch below therefore always has a non-empty
        // thumbnailUri, because the case where both are empty has already returned.
        if(!TextUtils.isEmpty(url) && TextUtils.isEmpty(thumbnailUri)) {
            final Drawable drawable = getDrawable();
            // Reusing the current still image as the default keeps the view from going blank while
            // the new url loads; animated drawables are never reused.
            if(drawable != null && !ImageCacheUtil.isAnimateDrawable(drawable)) {
                placeholderDrawable = drawable;
                builder.defaultDrawable(drawable);
            }
            // Any exception from starting the load is swallowed, so the caller gets no signal.
            try {
                updateImageView(builder.url(url));
            } catch (Exception e) {
                // do nothing
            }

        } else {
            if(!thumbnailUri.contains(":/")) {
                thumbnailUri = "file://" + thumbnailUri;
            }
            cacheListener = new ImageCacheRequestListener() {
                @Override
                public void requestCompleted(RequestResult rr) {
                    // Identity check: if updateImageView ran again after this request started,
                    // cacheListener points elsewhere and this result is ignored.
                    if(cacheListener == this) {
                        cacheListener = null;
                        // The thumbnail becomes the placeholder, so when it is set as the default
                        // drawable the callback receives isPreview true.
                        placeholderDrawable = new BitmapDrawable(rr.mBitmap);
                        builder.defaultDrawable(placeholderDrawable);
                        updateImageView(builder.url(url));
                    }
                }

                @Override
                public void requestCancelled(String requestUrl) {
                    // A cancelled request only clears the field; the full url is not loaded.
                    if(cacheListener == this) {
                        cacheListener = null;
                    }
                }

                @Override
                public void requestFailed(String requestUrl) {
                    // On failure the full url is still loaded, just without a thumbnail default.
                    if(cacheListener == this) {
                        cacheListener = null;
                        updateImageView(builder.url(url));
                    }
                }
            };
            ImageCacheManager.getInstance().getThumbnail(thumbnailUri, cacheListener);
        }
    }

    @Override
    public void onLoadFailed(String url) {
        super.onLoadFailed(url);
        // Errors are reported only for a url that StringUtils2.isNullString does not reject, after
        // the base class has handled the failure.
        if (callback != null && !StringUtils2.isNullString(url)) {
            callback.onError();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The base class sets the image first. Drawables without a positive intrinsic size, such
        // as a ColorDrawable whose size is -1, are never reported.
        super.setImageDrawable(drawable);
        if (callback != null && drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w > 0 && h > 0) {
                callback.onSetImage(w, h, placeholderDrawable == drawable);
            }
        }
    }

    /**
     * Shape code 1 gives a circle and 2 a rounded corner; any other value, including 0, gives the
     * default shape.
     */
    @NonNull
    private TXImageView.TXImageShape resolveShape(IVNPlugin.IPluginImageConfig config) {
        int shapeType = config.getShapeType();
        switch (shapeType) {
            case 1:
                return TXImageShape.Circle;
            case 2:
                return TXImageShape.ROUND_CORNER;
            default:
                return TXImageShape.Default;
        }
    }

    /**
     * Codes 0 and 1 both give CENTER_CROP; negative values and values above 6 give FIT_XY.
     */
    private ImageView.ScaleType resolveScaleType(IVNPlugin.IPluginImageConfig config) {
        int scaleType = config.getScaleType();
        switch (scaleType) {
            case 0:
            case 1:
                return ImageView.ScaleType.CENTER_CROP;
            case 2:
                return ImageView.ScaleType.CENTER_INSIDE;
            case 3:
                return ImageView.ScaleType.CENTER;
            case 4:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.FIT_CENTER;
            case 6:
                return ImageView.ScaleType.FIT_START;
            default:
                return ImageView.ScaleType.FIT_XY;
        }
    }

    @Override
    public void setImageViewCallback(IVNPlugin.IPluginVNImageViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return this;
    }
}
