/*
 * Draws the drawable of an optional sticker span, stretched to fill the view inside its padding.
 * Assigning a new span attaches this view to it and requests a redraw.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws the drawable of a {@link StickerSpan}.
 */
public class StickerItem extends View {
    private StickerSpan stickySpan;

    public StickerItem(Context context) {
        super(context);
    }

    public StickerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStickySpan(StickerSpan stickerSpan) {
        // Reassigning the same span does nothing. Setting null clears the span and still
        // invalidates, so the next draw paints nothing.
        if (stickerSpan != this.stickySpan) {
            this.stickySpan = stickerSpan;
            if (this.stickySpan != null) {
                this.stickySpan.attachView(this);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = null;
        if (stickySpan != null) {
            drawable = stickySpan.getDrawable();
        }
        if (drawable != null) {
            // For a 100x60 canvas with 10 padding on each side, the bounds become (10, 10, 90,
            // 50).
            drawable.setBounds(getPaddingStart(), getPaddingTop(), canvas.getWidth() - getPaddingEnd(), canvas.getHeight() - getPaddingBottom());
            drawable.draw(canvas);
        }
    }
}
