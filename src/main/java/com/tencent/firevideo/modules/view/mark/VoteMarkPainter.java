/*
 * Draws a vote mark along the bottom of the canvas: a full-width background band, a right-aligned
 * box drawn with a shared drawable, an icon whose resource id is parsed from markImageUrl, and
 * HTML text. draw accepts only position 3, returns null on missing or non-numeric data, lazily
 * loads shared resources, then computes the box size from the icon width, text width (at least
 * minTextWidth) and the box drawable's padding. Drawing runs back to front: band, box, icon, text,
 * each later step reading the box Rect set by drawIconBox. The returned Rect is the instance's
 * reused bounds, so a later draw overwrites it.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

public class VoteMarkPainter {
    // 图标高度
    private static final int iconHeight = MarkDimens.textSizeSmall;
    private static final int horizontalMargin = MarkDimens.paddingSmall;
    // 最小文字宽度
    private static final int minTextWidth = MarkDimens.bottomPadding;

    private static final TextPaint textPaint = new TextPaint();

    static {
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(MarkDimens.textSizeSmall);
    }

    /**
     * Placed after the static block so the paint's text size is already set when the height is
     * measured.
     */
    private static final int textHeight = DrawTextHelper.getTextHeight(textPaint);
    /**
     * voteIcon and iconPadding are static, so they are shared by all instances once
     * ensureResources has loaded them.
     */
    private static Drawable voteIcon;
    private static Rect iconPadding;
    private final DrawTextHelper textLayoutHelper;
    private Rect bounds;

    public VoteMarkPainter(boolean isPortrait) {
        textLayoutHelper = new DrawTextHelper(isPortrait);
    }

    public Rect draw(Canvas canvas, MarkLabel markLabel, int canvasWidth, int canvasHeight) throws Exception {
        if (markLabel.position != 3) {
            // Any position other than 3 throws instead of drawing.
            throw new Exception("Un-support, style = ViewVote, position = " + markLabel.position);
        }

        // 首先检查数据是否合法
        if (TextUtils.isEmpty(markLabel.primeHtmlText)
                || TextUtils.isEmpty(markLabel.markImageUrl)
                || !StringFormatUtils.isDouble(markLabel.markImageUrl)) {
            // Nothing is drawn when the text is empty or markImageUrl is empty or fails isDouble.
            return null;
        }

        // Must run before anything below, since voteIcon, iconPadding and bounds all start null.
        ensureResources();

        // In this style markImageUrl carries a drawable resource id as text, parsed to an integer
        // here.
        Drawable icon = MiscUtils.getResources().getDrawable(Integer.valueOf(markLabel.markImageUrl));
        int markIconWidth = getScaledIconWidth(icon);
        int textWidth = DrawTextHelper.measureTextWidth(markLabel.primeHtmlText, (Paint) textPaint, canvasWidth / 2);
        // 框宽度至少按最小文字宽度计算
        int boxTextWidth = Math.max(minTextWidth, textWidth);

        // Box width adds the drawable's left and right padding around icon, gap and text; e.g. 10
        // + 24 + 8 + 60 + 10 = 112.
        int iconBoxWidth = iconPadding.left + markIconWidth + horizontalMargin + boxTextWidth + iconPadding.right;
        // Height is the larger of one padded text line and the box drawable's intrinsic height.
        int iconBoxHeight = Math.max(iconPadding.top + textHeight + iconPadding.bottom, voteIcon.getIntrinsicHeight());
        // The box bottom sits paddingSmall above the canvas bottom, and the band starts at the box
        // top.
        int iconBoxTop = canvasHeight - MarkDimens.paddingSmall - iconBoxHeight;
        // 画背景矩形
        drawBackground(canvas, canvasWidth, canvasHeight, iconBoxTop);

        // 画图标位置框
        drawIconBox(canvas, canvasWidth, iconBoxWidth, iconBoxHeight, canvasHeight - MarkDimens.paddingSmall);
        // 画组件图标
        drawMarkImage(canvas, icon, markIconWidth);
        // 画组件标题
        drawText(canvas, markLabel, canvasWidth, textWidth, markIconWidth);

        return bounds;
    }

    private int getScaledIconWidth(Drawable image) {
        int width = 0;
        if (image != null) {
            int height = image.getIntrinsicHeight();
            if (height != 0) {
                // Scales width so the icon is iconHeight tall; e.g. intrinsic 48x32 with
                // iconHeight 24 gives 48*24/32 = 36.
                width = image.getIntrinsicWidth() * iconHeight / height;
            }
        }
        return width;
    }

    // 绘背景矩形
    private void drawBackground(Canvas canvas, int canvasWidth, int canvasHeight, int iconBoxTop) {
        Drawable bgDrawable = textLayoutHelper.getBackgroundDrawable();
        // The band spans the full width from the box top to the canvas bottom, so the box is drawn
        // over it.
        bgDrawable.setBounds(0, iconBoxTop, canvasWidth, canvasHeight);
        bgDrawable.draw(canvas);
    }

    // 绘标角标位置框
    private Rect drawIconBox(Canvas canvas, int componentWidth, int iconBoxWidth, int iconBoxHeight, int iconBoxBottom) {
        // 位置框靠右对齐，底部在 iconBoxBottom
        bounds.set(componentWidth - iconBoxWidth,
                iconBoxBottom - iconBoxHeight, componentWidth, iconBoxBottom);
        // The shared Rect written here is what drawMarkImage, drawText and draw's return value
        // read, so this must run before them.
        voteIcon.setBounds(bounds);
        voteIcon.draw(canvas);
        return bounds;
    }

    private void drawMarkImage(Canvas canvas, Drawable markIcon, int markIconWidth) {
        int left = bounds.left + iconPadding.left;
        // Centres the icon vertically within the box.
        int top = bounds.top + (bounds.height() - iconHeight) / 2;
        markIcon.setBounds(left, top, left + markIconWidth, top + iconHeight);
        // Enables bitmap filtering because the icon is drawn at a scaled size.
        markIcon.setFilterBitmap(true);
        markIcon.draw(canvas);
    }

    // 在标角标中绘制标题（白色文字）
    private void drawText(Canvas canvas, MarkLabel markLabel, int desireTextWidth, int textWidth, int markIconWidth) {
        Layout layout = textLayoutHelper.createLayout(markLabel.primeHtmlText, textPaint, textWidth);
        // Centres the text in the space the box has left after its left padding and the icon; e.g.
        // canvas 400, box 112, padding 10, icon 24, text 60 gives 400 - 9 - 60 = 331.
        int canvasLeft = desireTextWidth - (bounds.width() - iconPadding.left - markIconWidth - textWidth) / 2 - textWidth;
        // Vertically centres the text in the box plus paddingMini; this translation stays on the
        // canvas after drawing.
        canvas.translate(canvasLeft, bounds.top + (bounds.height() - textHeight) / 2 + MarkDimens.paddingMini);
        layout.draw(canvas);
    }

    private void ensureResources() {
        if (voteIcon == null) {
            // Loaded only while the static field is null, so every instance shares this drawable.
            voteIcon = MiscUtils.getResources().getDrawable(R.drawable.go);
            voteIcon.setFilterBitmap(true);
        }

        if (iconPadding == null) {
            iconPadding = new Rect();
            // Reads the box drawable's own padding, which fixes how far the icon and text sit from
            // the box edges.
            voteIcon.getPadding(iconPadding);
        }

        if (bounds == null) {
            bounds = new Rect();
        }
    }
}
