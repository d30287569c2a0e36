/*
 * Draws a mask-style mark right-aligned at the top of the canvas: a solid background strip, an
 * optional image scaled to a fixed height, then HTML text. draw accepts only position 1 and
 * returns early on empty text or colour. It measures the text, sizes the strip from the text and
 * image widths, and lays out the image and text against the strip's bounds. The paint and text
 * height are static and shared by every instance, while clipRect and imageRect are created lazily
 * and reused by each instance across draws.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

public class MaskMarkPainter {
    private static final int horizontalPadding = MarkDimens.paddingSmall;
    private static final int verticalPadding = MarkDimens.paddingTiny;
    private static final int imageHeight = MarkDimens.textSizeSmall;

    private static final TextPaint textPaint = new TextPaint();

    static {
        textPaint.setColor(MiscUtils.getColorSafe(R.color.bj));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(MarkDimens.textSizeSmall);
    }

    /**
     * Declared after the static block, so static initialisation order guarantees the paint already
     * has its colour and size when the height is measured.
     */
    private static final int textHeight = DrawTextHelper.getTextHeight(textPaint);
    private final ImageLabelDrawer imageLoader;
    private final DrawTextHelper textLayoutHelper;
    // 图片区域
    private Rect imageRect;
    // 背景区域
    private Rect clipRect;

    public MaskMarkPainter(View view) {
        imageLoader = new ImageLabelDrawer(view);
        textLayoutHelper = new DrawTextHelper(false);
    }

    public void draw(Canvas canvas, MarkLabel markLabel, int desireTextWidth) throws Exception {
        // Any position other than 1 is rejected with an exception instead of being drawn.
        if (markLabel.position != 1) {
            throw new Exception("Un-support, style = ViewMask, position = " + markLabel.position);
        }
        if (TextUtils.isEmpty(markLabel.primeHtmlText) || TextUtils.isEmpty(markLabel.bgColor)) {
            // Missing text or background colour draws nothing and raises no error.
            return;
        }
        Bitmap image = imageLoader.loadBitmap(markLabel.markImageUrl);
        // A null bitmap or one with zero height yields width 0, which later leaves the image out
        // of both the layout and the drawing.
        int imageWidth = getScaledImageWidth(image);
        // The measurement is given half of desireTextWidth as its width argument.
        int textWidth = DrawTextHelper.measureTextWidth(markLabel.primeHtmlText, (Paint) textPaint, desireTextWidth / 2);
        // 绘制背景（底色）
        Rect bounds = drawBackground(canvas, markLabel, desireTextWidth, textWidth, imageWidth);
        // 如果需要，绘制图片
        if (imageWidth != 0) {
            drawImage(canvas, image, bounds, imageWidth);
        }
        // 绘制标题（文字）
        drawText(canvas, markLabel, desireTextWidth, textWidth);
    }

    // 获取按比例缩放后的标角标图片区域
    private int getScaledImageWidth(Bitmap image) {
        int width = 0;
        if (image != null) {
            int height = image.getHeight();
            if (height != 0) {
                // Width is scaled to keep the aspect ratio at imageHeight, multiplying before
                // dividing to limit integer truncation; e.g. a 60x30 bitmap with imageHeight 24
                // gives 60*24/30 = 48.
                width = image.getWidth() * imageHeight / height;
            }
        }
        return width;
    }

    // 绘制标角标的底色部分，返回标角标底色的bounds
    private Rect drawBackground(Canvas canvas, MarkLabel markLabel, int desireTextWidth, int textWidth, int imageWidth) {
        if (clipRect == null) {
            clipRect = new Rect();
        }
        // The strip is anchored at the right edge and grows left; e.g. desireTextWidth 300,
        // padding 8, text 100, image 48 gives 300-(16+100+56) = 128, or 184 with no image.
        int startX = desireTextWidth - (horizontalPadding * 2 + textWidth + (imageWidth == 0 ? 0 : imageWidth + horizontalPadding));
        // Strip height is one text line plus vertical padding above and below, starting at the
        // canvas top.
        clipRect.set(startX, 0, desireTextWidth, textHeight + 2 * verticalPadding);
        // The clip is saved and restored around drawColor so the fill covers only the strip and
        // the clip does not limit the image and text drawn afterwards.
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.drawColor(ColorUtils2.parseColor(markLabel.bgColor));
        canvas.restore();
        return clipRect;
    }

    // 在标角标中绘制标角标图片
    private void drawImage(Canvas canvas, Bitmap image, Rect baseBounds, int imageWidth) {
        if (imageRect == null) {
            imageRect = new Rect();
        }

        int left = baseBounds.left + horizontalPadding;
        // Centres the image vertically inside the strip.
        int top = baseBounds.top + (baseBounds.height() - imageHeight) / 2;
        int right = left + imageWidth;
        int bottom = top + imageHeight;
        imageRect.set(left, top, right, bottom);
        canvas.drawBitmap(image, imageLoader.measureBitmapRect(image), imageRect, null);
    }

    // 在标角标中绘制标题
    private void drawText(Canvas canvas, MarkLabel markLabel, int desireTextWidth, int textWidth) {
        Layout layout = textLayoutHelper.createLayout(markLabel.primeHtmlText, textPaint, textWidth);
        // Text is placed so its right edge sits horizontalPadding inside the strip's right edge;
        // this translation is not undone and remains on the canvas after draw returns.
        canvas.translate(desireTextWidth - textWidth - horizontalPadding, verticalPadding);
        layout.draw(canvas);
    }
}
