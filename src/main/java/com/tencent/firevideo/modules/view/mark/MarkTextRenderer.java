/*
 * Draws a mark label's image through ImageLabelDrawer, then writes the label's prime HTML text in
 * white inside the rectangle returned for the image. The text is inset by an eighth of the image
 * height. Only labels at the position from getPosition() (0 here) are accepted. Subclasses can
 * change the position, text size, image height and text y.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

public class MarkTextRenderer {

    private final DrawTextHelper textBuilder;
    private final ImageLabelDrawer imageView;
    protected final TextPaint paint;
    protected final int padding;
    private final Rect bounds;

    public MarkTextRenderer(View view, boolean full) {
        textBuilder = new DrawTextHelper(full);
        paint = new TextPaint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize(full));

        final int imageHeight = getImageHeight(full);
        // Used for the text when the drawer returns no rectangle: a square the size of the image
        // height at the origin.
        bounds = new Rect(0, 0, imageHeight, imageHeight);
        // With an image height of 48, the padding is 6. The text is inset 6 from the left and 3
        // from the top (see getTextY).
        padding = imageHeight / 8;
        imageView = new ImageLabelDrawer(view);
        imageView.setCornerSize(imageHeight);
    }

    protected int getTextSize(boolean full) {
        return full ? MarkDimens.textSizeTiny : MarkDimens.textSizeSmall;
    }

    protected int getImageHeight(boolean full) {
        return full ? MarkDimens.leftPadding : MarkDimens.bottomPadding;
    }

    public void draw(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) throws Exception {
        if (markLabel.position != getPosition()) {
            throw new Exception("Un-support, style = " + getClass().getSimpleName()
                    + ", position = " + markLabel.position);
        }

        // A non-null return gives the area for the text; otherwise the default square at the
        // origin is used.
        Rect textBounds = imageView.drawLabel(canvas, markLabel, viewWidth, viewHeight);
        if (textBounds == null) {
            textBounds = bounds;
        }
        drawText(canvas, markLabel, textBounds);
    }

    private void drawText(Canvas canvas, MarkLabel markLabel, Rect textBounds) {
        if (TextUtils.isEmpty(markLabel.primeHtmlText)) {
            return;
        }
        final int textWidth = textBounds.width();
        // Text wider than the bounds is limited to the bounds width before the layout is built.
        final int maxTextWidth = DrawTextHelper.measureTextWidth(markLabel.primeHtmlText, paint, textWidth);
        canvas.translate(textBounds.left + padding, getTextY(textBounds));
        Layout textLayout = textBuilder.createLayout(markLabel.primeHtmlText, paint, maxTextWidth);
        textLayout.draw(canvas);
    }

    protected int getTextY(Rect textBounds) {
        // Subclasses override this to move the text. For example, top 10 with padding 6 gives y
        // 13.
        return textBounds.top + padding / 2;
    }

    protected int getPosition() {
        return 0;
    }
}
