/*
 * Sticker drawable that starts as a transparent placeholder and asks Glide to load the image from
 * a URL, then swaps the image in through ResourceTarget. Because the placeholder already holds the
 * span's bounds, the loaded image is given those same bounds and appears at the laid-out size.
 * OnLoadListener lets a span know when the swap happened, so it can trigger layout or redraw.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.imagelib.util.GlideUtils;

public class StickerDrawable extends DrawableWrapper {
    private OnLoadListener listener;

    OnLoadListener getListener() {
        return listener;
    }

    public void setListener(OnLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Copies the previous inner drawable's bounds to the new one, so an image that arrives
        // after measurement is drawn at the size already chosen instead of its default bounds.
        if (drawable != null) { // use last time's bound
            Drawable oldDrawable = getDrawable();
            if (oldDrawable != null) {
                Rect bounds = oldDrawable.getBounds();
                drawable.setBounds(bounds);
            }
        }
        super.setDrawable(drawable);
    }

    /**
     * Pushes the bounds to the inner drawable on every call; Drawable only calls onBoundsChange
     * when the bounds differ, so this also covers repeated equal values.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setBounds(new Rect(left, top, right, bottom));
        }
    }

    public StickerDrawable(@NonNull View view, String url) {
        // A transparent placeholder gives the wrapper a non-null inner drawable to measure and
        // draw until the image arrives.
        super(new ColorDrawable(Color.TRANSPARENT));
        // If GlideUtils reports the view's activity destroyed, no load is started: the placeholder
        // stays and the listener is never called.
        if (!GlideUtils.isActivityDestroyed(view.getContext())) {
            GlideUtils.with(view).load(url).into(new ResourceTarget(this));
        }
    }

    public interface OnLoadListener {

        void onLoaded();
    }

}
