/*
 * Turns the per-view loading settings held in Params into an image-library request and hands it to
 * ImageDownloadManager. A builder fills Params through apply, while shape, border and corner
 * radius are written straight into Params by the owning view from XML attributes or setters.
 * loadPicture is the single entry point: it builds the request options from the current Params and
 * passes the URL and loading flags on. Params is shared mutable state, so each load reflects
 * whatever values were set last.
 */
package com.tencent.firevideo.imagelib.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.firevideo.imagelib.imagecache.CircleBorderTransform;
import com.tencent.firevideo.imagelib.imagecache.FocusCropTransform;
import com.tencent.firevideo.imagelib.imagecache.RoundCorner;
import com.tencent.firevideo.imagelib.listener.LoadListener;
import com.tencent.firevideo.imagelib.manager.ImageDownloadManager;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.sharp.SharpOptions;

public class ImageController  {

    /**
     * Holds every setting for one image view; it is reused across loads rather than created per
     * request.
     */
    public static class Params {

        private Boolean loadFirstFrame;
        protected String url;
        private Bitmap.Config config;
        private ObjectKey customSignature;
        /**
         * Shape, border and radius are public and are not touched by apply, so they persist across
         * builder updates.
         */
        public TXImageView.TXImageShape imageShape = TXImageView.TXImageShape.Default;
        public int borderWidth = 0;
        public int borderColor = 0;
        public float rounderDimen = 0;
        private PointF pointF;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        protected boolean exposurePlay;
        private Drawable defaultDrawable;
        private int defaultDrawableId;
        private boolean unUseSharp;
        private LoadListener loadListener;
        private boolean allowDemotion;

        /**
         * Overwrites only the builder-backed fields; unset builder values such as a null URL or
         * listener replace earlier ones rather than being merged.
         */
        public void apply(TXImageViewBuilder builder) {
            url = builder.mUrl;
            config = builder.mConfig;
            pointF = builder.mPointF;
            scaleType = builder.mScaleType;
            unUseSharp = builder.mUnUseSharp;
            exposurePlay = builder.mExposurePlay;
            allowDemotion = builder.mAllowDemotion;
            loadFirstFrame = builder.mLoadFirstFrame;
            loadListener = builder.mLoadListener;
            customSignature = builder.customSignature;
            defaultDrawable = builder.mDefaultDrawable;
            defaultDrawableId = builder.mDefaultDrawableId;
        }
    }

    /**
     * One Params per controller, which the owning view mutates before each load.
     */
    public Params params = new Params();

    public String getUrl() {
        return params.url;
    }

    /**
     * Options are rebuilt on every call, so changes to Params since the last load take effect
     * here.
     */
    void loadPicture(TXImageView txImageView) {
        RequestOptions options = createRequestOptions(params);
        ImageDownloadManager.loadPicture(txImageView, params.url, options, params.exposurePlay, params.loadFirstFrame, params.loadListener, params.unUseSharp, params.allowDemotion);
    }

    /**
     * Picks a scale transformation from scaleType, combines it with a shape transformation, then
     * adds the signature, placeholder and decode format.
     */
    @SuppressLint("CheckResult")
    private RequestOptions createRequestOptions(@NonNull Params params) {
        RequestOptions options = new RequestOptionsWrapper();
        BitmapTransformation transformation;
        // Scale types other than the three listed fall back to center crop.
        switch (params.scaleType) {
            case FIT_CENTER:{
                transformation = new FitCenter();
            }
            break;
            case CENTER_CROP:{
                transformation = new CenterCrop();
            }
            break;
            case CENTER_INSIDE:{
                transformation = new CenterInside();
            }
            break;
            default:{
                transformation = new CenterCrop();
            }
        }
        switch (params.imageShape) {
            case Circle:{
                // A positive border width selects the bordered circle transform; zero or negative
                // gives a plain circle crop.
                if (params.borderWidth > 0) {
                    options.transforms(transformation, new CircleBorderTransform(params.borderWidth, params.borderColor));
                } else {
                    options.transforms(transformation, new CircleCrop());
                }
            }
            break;
            case ROUND_CORNER:{
                // The float radius is truncated to int, e.g. 12.7 becomes 12.
                options.transforms(transformation, new RoundCorner((int) params.rounderDimen));
            }
            break;
            case FOCUS_CROP:{
                // Focus crop replaces the scale transformation entirely and crops around pointF.
                options.transforms(new FocusCropTransform(params.pointF));
            }
            break;
            default:{
                // Default and ROUND_RIGHT both land here and get only the scale transformation.
                options.transform(transformation);
            }
        }

        if (params.customSignature != null) {
            options.signature(params.customSignature);
        }
        // A drawable placeholder wins over a resource id; when neither was set the id stays at its
        // default of 0.
        if (params.defaultDrawable != null) {
            options.placeholder(params.defaultDrawable);
        } else {
            options.placeholder(params.defaultDrawableId);
        }

        // 指定Bitmap的颜色格式RGB_565
        if (params.config == Bitmap.Config.RGB_565) {
            // Any other config, including null, leaves the decode format unset.
            options.set(SharpOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
        }
        return options;
    }

}
