/*
 * Collects one image request's settings through chained setters and applies them to a TXImageView
 * in build. Fields are package-private so ImageController.Params.apply can copy them directly;
 * build passes the builder to the view, which copies it into its controller and starts or defers
 * the load. A builder is therefore a one-shot snapshot: later changes to it have no effect until
 * build or updateImageView is called again.
 */
package com.tencent.firevideo.imagelib.view;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.signature.ObjectKey;
import com.tencent.firevideo.imagelib.listener.LoadListener;
import android.util.Size;

public class TXImageViewBuilder {

    /**
     * A null or empty URL still goes through a load, leaving only the placeholder.
     */
    String mUrl;
    PointF mPointF;
    ObjectKey customSignature;
    Drawable mDefaultDrawable;
    int mDefaultDrawableId;
    boolean mExposurePlay;
    boolean mSkipWarningBitmapConfig;
    boolean mUnUseSharp;
    boolean mAllowDemotion;
    /**
     * A boxed Boolean, so null (never set) is passed on as distinct from false.
     */
    Boolean mLoadFirstFrame;
    /**
     * Defaults to center crop, matching the scale type ImageController falls back to.
     */
    ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    Bitmap.Config mConfig;
    Size mSize;
    LoadListener mLoadListener;

    /**
     * Demotion is the only flag that starts true; every other boolean starts false.
     */
    public TXImageViewBuilder() {
        mAllowDemotion = true;
    }

    public TXImageViewBuilder scaleType(ImageView.ScaleType type) {
        mScaleType = type;
        return this;
    }

    public TXImageViewBuilder url(String uri) {
        mUrl = uri;
        return this;
    }

    public TXImageViewBuilder defaultDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
        return this;
    }

    public TXImageViewBuilder defaultDrawableId(int id) {
        mDefaultDrawableId = id;
        return this;
    }

    public TXImageViewBuilder size(Size size) {
        mSize = size;
        return this;
    }

    public TXImageViewBuilder pointF(PointF pointF) {
        this.mPointF = pointF;
        return this;
    }

    /**
     * A null view is ignored; otherwise the view copies the fields, so later builder changes do
     * not affect it.
     */
    public void build(TXImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.updateImageView(this);
    }


    public TXImageViewBuilder signature(ObjectKey key) {
        customSignature = key;
        return this;
    }

    public TXImageViewBuilder config(Bitmap.Config config) {
        mConfig = config;
        return this;
    }

    // 选择是否跳过Bitmap Config格式的警告
    public TXImageViewBuilder skipWarningBitmapConfig(boolean skip) {
        this.mSkipWarningBitmapConfig = skip;
        return this;
    }

    // 是否需要曝光播放动态图
    public TXImageViewBuilder exposurePlay(boolean exposurePlay) {
        this.mExposurePlay = exposurePlay;
        return this;
    }

    // 是否需要加载视频的第一帧
    public TXImageViewBuilder loadFirstFrame(Boolean loadFirstFrame) {
        this.mLoadFirstFrame = loadFirstFrame;
        return this;
    }

    /**
     * Returns 0 when no placeholder id was set.
     */
    public int getDefaultDrawableId() {
        return mDefaultDrawableId;
    }

    public TXImageViewBuilder listener(LoadListener loadListener) {
        this.mLoadListener = loadListener;
        return this;
    }

    /**
     * @param unUse 不使用SharpP
     * @return TXImageViewBuilder
     */
    public TXImageViewBuilder unUseSharp(boolean unUse) {
        this.mUnUseSharp = unUse;
        return this;
    }

    /**
     * 允许加载失败时降级加载，默认允许
     *
     * @param allowDemotion
     * @return
     */
    public TXImageViewBuilder allowDemotion(boolean allowDemotion) {
        this.mAllowDemotion = allowDemotion;
        return this;
    }
}
