/*
 * Glide view target that loads a drawable into an ImageView and switches the view to FIT_XY
 * whenever a nine-patch placeholder or error drawable is shown. Once the real image arrives, it
 * restores the earlier scale type. The scale type to restore is captured in the constructor and
 * refreshed in onLoadStarted, while a TXImageView supplies its own target scale type instead. Each
 * lifecycle callback first forwards to the optional LoadListener and then delegates to the base
 * class. On success, the elapsed time since the load started is sampled and sent to the configured
 * report callback, keyed by the URL.
 */
package com.tencent.firevideo.imagelib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.imagelib.config.ImageLoaderConfig;
import com.tencent.firevideo.imagelib.config.ReportCallback;
import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * viewTarget
 */
public class NinePatchSupportViewTarget extends AbstractImageViewTarget {
    /**
     * URL kept for reporting and for failure notices to a TXImageView; it is empty for local URIs,
     * which turns reporting off.
     */
    private String url;
    private long startLoadTime;
    private ImageView.ScaleType defaultTargetScaleType;
    private LoadListener mLoadListener;

    public NinePatchSupportViewTarget (ImageView view, String url) {
        this(view, url, false, null);
    }

    public NinePatchSupportViewTarget(ImageView view, String url, LoadListener loadListener) {
        this(view, url, false, loadListener);
    }

    /**
     * Records the view's current scale type and the start time, so both have values before
     * onLoadStarted runs.
     */
    NinePatchSupportViewTarget(ImageView view, String url, boolean waitForLayout, LoadListener loadListener) {
        super(waitForLayout, view);
        defaultTargetScaleType = view.getScaleType();
        startLoadTime = System.currentTimeMillis();
        this.url = SharpUtil.isLocalUri(url) ? "" : url;
        mLoadListener = loadListener;
    }

    /* 加载失败的情况下
     * */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

        // A nine-patch error image is stretched to fill the view; any other error drawable keeps
        // the current scale type.
        if (errorDrawable instanceof NinePatchDrawable) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY); // 设置失败图的ScaleType为FIT_XY
        }
        if (getView() instanceof TXImageView) {
            ((TXImageView) getView()).onLoadFailed(url);
        }
        if (mLoadListener != null) {
            mLoadListener.onLoadFailed(errorDrawable);
        }
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // The start time is captured again on every start, and the scale type unless it is FIT_XY,
        // so a reused target measures from this load and can restore the scale type the view had
        // before any FIT_XY change.
        startLoadTime = System.currentTimeMillis();
        if (getView().getScaleType() != ImageView.ScaleType.FIT_XY) {
            defaultTargetScaleType = getView().getScaleType();
        }

        if (placeholder instanceof NinePatchDrawable) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY); // 设置占位图的ScaleType为FIT_XY
        }
        if (mLoadListener != null) {
            mLoadListener.onLoadStarted(placeholder);
        }
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (placeholder instanceof NinePatchDrawable) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY); // 设置清除后图的ScaleType为FIT_XY
        }
        if (mLoadListener != null) {
            mLoadListener.onLoadCleared(placeholder);
        }
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The time is measured first, and the scale type is restored before the listener and the
        // base class receive the resource.
        doReport();
        resetScaleType();
        if (mLoadListener != null) {
            mLoadListener.onResourceReady(resource);
        }
        super.onResourceReady(resource, transition);
    }

    /* 重新设置ScaleType */
    public void resetScaleType() {
        if (getView() instanceof TXImageView) {
            getView().setScaleType(((TXImageView) getView()).getTargetScaleType());
        } else {
            getView().setScaleType(defaultTargetScaleType);
        }
    }

    private void doReport() {
        // Skipped when url is empty, as it is for local URIs. Example: a load started at 1000 ms
        // and ready at 1350 ms gives loadTime 350, which is sent only if the clock reading at the
        // check is a multiple of ten, so only a sample of loads is reported.
        if (!TextUtils.isEmpty(url)) {
            ReportCallback reportCallback = ImageLoaderConfig.getReportCallback();
            if (reportCallback != null) {
                long loadTime = System.currentTimeMillis() - startLoadTime;
                if (loadTime != 0 && System.currentTimeMillis() % 10 == 0) {
                    reportCallback.doReport(url, loadTime);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets the current {@link android.graphics.drawable.Drawable} on the view.
     *
     * @param resource The {@link android.graphics.drawable.Drawable} to place on the view, or
     *                 {@code null} to remove any current {@link android.graphics.drawable.Drawable} (for example if the new
     *                 {@link android.graphics.drawable.Drawable} failed to load).
     */
    @Override
    public void setResource(@Nullable Drawable resource) {
        // Writes straight to the view without touching the scale type, which the load callbacks
        // above manage.
        view.setImageDrawable(resource);
    }
}
