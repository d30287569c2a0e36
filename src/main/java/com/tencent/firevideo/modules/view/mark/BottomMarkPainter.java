/*
 * Supplies bottom-position geometry to MarkTextRenderer: image height and text size are picked by
 * a flag, and text is placed up from the bounds' bottom using a text height measured once from the
 * inherited paint at construction.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Rect;
import android.view.View;

/**
 * 画底部角标的类
 */

public class BottomMarkPainter extends MarkTextRenderer {

    private final int textHeight;


    public BottomMarkPainter(View view, boolean hasBg) {
        super(view, hasBg);
        this.textHeight = DrawTextHelper.getTextHeight(paint);
    }
    @Override
    protected int getImageHeight(boolean hasBg) {
        return hasBg ? MarkDimens.bgHeight : MarkDimens.strokeWidth;
    }
    @Override
    protected int getTextSize(boolean b) {
        return b ? MarkDimens.cornerRadius : MarkDimens.textSizeSmall;
    }
    @Override
    protected int getTextY(Rect bounds) {
        // Text top sits textHeight above the bottom edge, pushed down by paddingTiny; e.g. bottom
        // 100, textHeight 20, paddingTiny 2 gives 82.
        return bounds.bottom - textHeight + MarkDimens.paddingTiny;
    }

    @Override
    protected int getPosition() {
        return 2;
    }
}
