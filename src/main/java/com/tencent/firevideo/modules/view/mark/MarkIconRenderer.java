/*
 * Draws only a mark label's image, with no corner rounding, by passing the whole label to one
 * ImageLabelDrawer built on the host view.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

public class MarkIconRenderer {

    /**
     * Public copies of the protected MarkDimens.iconSize, readable from outside this package. All
     * three hold the same value.
     */
    public static final int paddingSmall = MarkDimens.iconSize;
    public static final int paddingMedium = MarkDimens.iconSize;
    public static final int paddingLarge = MarkDimens.iconSize;
    /** A label's position and alignment before one is set: 0, as in a new MarkLabel. */
    public static final int DEFAULT_POSITION = 0;
    public static final int DEFAULT_ALIGN = 0;
    private ImageLabelDrawer imageView;

    public MarkIconRenderer(View view) {
        imageView = new ImageLabelDrawer(view);
    }

    /**
     * The corner size is reset to 0 before every draw, so the image keeps square corners. Any
     * exception from the drawer passes to the caller.
     */
    public void draw(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) throws Exception {
        imageView.setCornerSize(0);
        imageView.drawLabel(canvas, markLabel, viewWidth, viewHeight);
    }
}
