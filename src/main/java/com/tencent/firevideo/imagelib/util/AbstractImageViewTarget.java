package com.tencent.firevideo.imagelib.util;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide对ImageView的封装，在onResourceReady中先交由Transition处理，并根据曝光状态控制动图播放
 */
public abstract class AbstractImageViewTarget extends ViewTarget<ImageView, Drawable> implements
        Transition.ViewAdapter {

    /**
     * When true, animated drawables only start while the view is almost fully visible on screen.
     */
    private boolean exposurePlay;
    @Nullable
    private Animatable animatable;

    AbstractImageViewTarget(boolean exposurePlay, ImageView view) {
        super(view);
        this.exposurePlay = exposurePlay;
    }

    @Nullable
    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Clearing first drops any animatable held from an earlier resource, so onStart cannot
        // restart it behind the placeholder.
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The running animation is stopped before its reference is dropped. Once the reference is
        // gone, this target can no longer stop it.
        if (animatable != null) {
            animatable.stop();
        }
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource,
                                @Nullable Transition<? super Drawable> transition) {
        // A transition that returns true has already put the drawable on the view itself. Only the
        // animatable still needs tracking in that case.
        if (transition == null || !transition.transition(resource, this)) {
            //返回true表示不用执行默认动画
            setResourceInternal(resource);
        } else {
            maybeUpdateAnimatable(resource);
        }
    }

    @Override
    public void onStart() {
        // Lifecycle restarts honour the same exposure rule as the first start.
        if (animatable != null && canPlay(getView())) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    /**
     * Sets the resource that will be shown in the {@link android.widget.ImageView} this target
     * wraps and then updates any associated animatable.
     *
     * @see #setResource(Drawable)
     * @see #maybeUpdateAnimatable(Drawable)
     */
    private void setResourceInternal(@Nullable Drawable resource) {
        // Order matters here. Set the resource first to make sure that the Drawable has a valid and
        // non-null Callback before starting it.
        setResource(resource);
        maybeUpdateAnimatable(resource);
    }

    private void maybeUpdateAnimatable(@Nullable Drawable resource) {
        // Any non-animatable resource, null included, clears the reference so that onStart and
        // onStop leave stale drawables alone.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            if (canPlay(getView())) {
                animatable.start();
            }
        } else {
            animatable = null;
        }
    }

    /**
     * Sets the {@link android.graphics.drawable.Drawable} on the view using
     * {@link android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)}.
     *
     * <p>
     * Override this to customize how the drawable is placed in the view.
     * </p>
     *
     * @param resource The drawable to place in the view.
     */
    protected void setResource(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
    }

    private boolean canPlay(View view) {
        // With exposurePlay off, animations may always play.
        return !exposurePlay || ExposurePicturePlayManager.isViewExposure(view);
    }
}
