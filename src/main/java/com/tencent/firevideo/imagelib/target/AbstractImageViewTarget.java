/*
 * Shows placeholder, error and loaded drawables in an ImageView for Glide, and keeps any
 * Animatable result in the animatable field so it can follow the view's start and stop. Every
 * reset and every direct set in this class goes through setResourceInternal, which replaces or
 * clears that field. An animation starts only through canPlay: always when exposurePlay is false,
 * otherwise only when ExposurePicturePlayManager reports the view as exposed.
 */
package com.tencent.firevideo.imagelib.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.imagelib.manager.ExposurePicturePlayManager;

public abstract class AbstractImageViewTarget extends ViewTarget<ImageView, Drawable> implements Transition.ViewAdapter {

    /**
     * Null when the last resource was not animatable or the load was reset.
     */
    @Nullable private Animatable animatable;

    private boolean exposurePlay;

    AbstractImageViewTarget(boolean exposurePlay, ImageView view) {
        super(view);
        this.exposurePlay = exposurePlay;
    }

    @Override
    @Nullable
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
        // Drops the tracked animation before the placeholder is shown.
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
        // Stops a running animation before setResourceInternal drops the reference.
        if (animatable != null) {
            animatable.stop();
        }

        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // A transition that runs sets the drawable itself through setDrawable, so here only the
        // animation is tracked. With no transition, or one that declines, the resource is set
        // directly.
        if (transition == null || !transition.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            maybeUpdateAnimatable(resource);
        }
    }

    @Override
    public void onStart() {
        // A view gated by exposure that is not reported as exposed stays stopped.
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

    private void setResourceInternal(@Nullable Drawable resource) {
        setResource(resource);
        maybeUpdateAnimatable(resource);
    }

    private void maybeUpdateAnimatable(@Nullable Drawable resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            if (canPlay(getView())) {
                animatable.start();
            }
        } else {
            animatable = null;
        }
    }

    protected void setResource(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
    }

    private boolean canPlay(View view) {
        return !exposurePlay || ExposurePicturePlayManager.isViewExposure(view);
    }
}
