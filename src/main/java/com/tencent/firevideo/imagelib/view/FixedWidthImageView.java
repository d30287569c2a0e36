/*
 * Draws the view's background drawable stretched to the full canvas width, with its height scaled
 * by the same factor so the aspect ratio is kept; the rest of the view is left undrawn.
 */
package com.tencent.firevideo.imagelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class FixedWidthImageView extends View {

    public FixedWidthImageView(Context context) {
        super(context);
    }

    public FixedWidthImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedWidthImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getBackground();
        // Drawables that report no intrinsic width (zero or negative) are skipped, which also
        // keeps the division below from being by zero.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            // Example: a 100x50 background on a 300px-wide canvas gives multiple 3.0, so the
            // bounds become 300x150; the height can overflow or fall short of the view.
            float multiple = (float) canvas.getWidth() / drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, canvas.getWidth(), (int) (drawable.getIntrinsicHeight() * multiple));
            drawable.draw(canvas);
        }
    }
}
