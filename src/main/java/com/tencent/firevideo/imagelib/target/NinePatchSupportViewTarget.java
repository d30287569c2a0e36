/*
 * An ImageView target that stretches nine-patch placeholder, clear and error drawables with FIT_XY
 * and restores the normal scale type once the real image arrives. It also forwards every load
 * event to an optional LoadListener and reports the load time. Each callback does its own work
 * before calling the parent, so the scale type is set before the parent puts the drawable in the
 * view. The load start time and the scale type to restore are captured in the constructor and
 * again on each onLoadStarted. Local or empty URIs are stored as an empty string, which makes
 * doReport skip them.
 */
package com.tencent.firevideo.imagelib.target;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.imagelib.config.ImageLoaderConfig;
import com.tencent.firevideo.imagelib.listener.IReportCallback;
import com.tencent.firevideo.imagelib.listener.LoadListener;
import com.tencent.firevideo.imagelib.util.SharpUtil;
import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * 自定义 target
 * 1、对 NinePatchDrawable 的支持
 * 2、上报耗时
 */
public class NinePatchSupportViewTarget extends AbstractImageViewTarget {

    /**
     * The scale type restored after a load for views other than TXImageView. It is set in the
     * constructor and refreshed on each load start unless the view is FIT_XY at that moment.
     */
    private ImageView.ScaleType defaultTargetScaleType;

    private String uri;
    private long startLoadTime; // 开始加载的时间点

    private LoadListener mLoadListener;

    public NinePatchSupportViewTarget(ImageView view, String uri) {
        this(view, uri, false, null);
    }

    public NinePatchSupportViewTarget(ImageView view, String uri, LoadListener loadListener) {
        this(view, uri, false, loadListener);
    }

    public NinePatchSupportViewTarget(ImageView view, String uri, boolean exposurePlay, LoadListener loadListener) {
        super(exposurePlay, view);
        defaultTargetScaleType = view.getScaleType();
        startLoadTime = System.currentTimeMillis();
        // Blanking local URIs means only remote loads are timed and reported.
        this.uri = SharpUtil.isLocalUri(uri) ? "" : uri;
        mLoadListener = loadListener;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        if (drawable instanceof NinePatchDrawable) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // TXImageView is told of the failure with the stored URI, which is empty for local
        // sources.
        if (getView() instanceof TXImageView) {
            ((TXImageView) getView()).onLoadFailed(uri);
        }
        if (mLoadListener != null) {
            mLoadListener.onLoadFailed(drawable);
        }
        super.onLoadFailed(drawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // The target may be reused, so timing and the scale type to restore are captured again on
        // every load. A FIT_XY left by an earlier nine-patch is not captured, so resetScaleType gets
        // the original back.
        startLoadTime = System.currentTimeMillis();
        if (getView().getScaleType() != ImageView.ScaleType.FIT_XY) {
            defaultTargetScaleType = getView().getScaleType();
        }
        if (placeholder instanceof NinePatchDrawable) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if (mLoadListener != null) {
            mLoadListener.onLoadStarted(placeholder);
        }
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (placeholder instanceof NinePatchDrawable) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (mLoadListener != null) {
            mLoadListener.onLoadCleared(placeholder);
        }
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        doReport();
        // Restores the scale type before the parent shows the resource, undoing any FIT_XY left by
        // a nine-patch placeholder.
        resetScaleType();
        if (mLoadListener != null) {
            mLoadListener.onResourceReady(drawable);
        }
        super.onResourceReady(drawable, transition);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 重置 scaleType
     */
    public void resetScaleType() {
        // A TXImageView supplies its own scale type; other views get the one captured at load
        // start.
        if (getView() instanceof TXImageView) {
            getView().setScaleType(((TXImageView) getView()).getTargetScaleType());
        } else {
            getView().setScaleType(defaultTargetScaleType);
        }
    }

    /**
     * 上报加载耗时
     */
    private void doReport() {

        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // 只上报 1/10 的耗时上报
        IReportCallback reporter = ImageLoaderConfig.getReportCallback();
        if (reporter == null) {
            return;
        }
        long timeCost = System.currentTimeMillis() - startLoadTime;
        // A zero duration is not reported.
        if (timeCost == 0) {
            return;
        }

        // A report is kept only when the current millisecond count is a multiple of 10.
        if (System.currentTimeMillis() % 10 != 0) {
            return;
        }
        reporter.doReport(uri, timeCost);
    }

    @Override
    public void setResource(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
    }
}
