/*
 * Wraps an inner Drawable and forwards drawing, bounds, state, level, alpha, color filter,
 * opacity, padding and size queries to it. It also registers itself as the inner drawable's
 * callback, so invalidate and schedule requests from the inner drawable are re-raised on the
 * wrapper and reach whatever view or span holds the wrapper. Tint, hotspot and auto-mirroring
 * calls go through DrawableCompat rather than the inner drawable's own methods. setDrawable swaps
 * the inner drawable at any time; the host keeps referring to the same wrapper, which lets a
 * placeholder be replaced by a loaded image.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Inner drawable that the overrides delegate to; most of them dereference it without a null
     * check, so it has to be set whenever the wrapper is drawn, measured or given state.
     */
    private Drawable drawable;


    /**
     * Goes through setDrawable so the callback is registered from the start; a subclass override
     * of setDrawable already runs here, before the subclass's own fields are assigned.
     */
    public DrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    /**
     * Drawable.setBounds calls this when the wrapper's bounds change, which keeps the inner
     * drawable the same size and position as the wrapper.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return drawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public void jumpToCurrentState() {
        // Routed through DrawableCompat like the other newer Drawable calls below, so the inner
        // drawable gets them on older API levels too.
        DrawableCompat.jumpToCurrentState(drawable);
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    /**
     * The inner drawable asks its callback (this wrapper) to redraw; invalidateSelf forwards the
     * request to the wrapper's own callback, so the host redraws the image.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        this.invalidateSelf();
    }

    /**
     * Re-posts animation frames from the inner drawable through the wrapper's own callback, since
     * only the wrapper is attached to a host.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        this.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.unscheduleSelf(what);
    }

    /**
     * Called by setLevel; returning the inner drawable's result tells Drawable whether the level
     * change needs a redraw.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public void setTint(int tint) {
        DrawableCompat.setTint(drawable, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Detaches the old inner drawable first so its later invalidations no longer reach this
     * wrapper, then attaches the new one; a null drawable is stored without a callback.
     */
    public void setDrawable(Drawable drawable) {
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }
}
