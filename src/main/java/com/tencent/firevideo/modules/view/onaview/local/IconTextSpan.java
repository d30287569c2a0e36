/*
 * Inline span that draws a run of text as a tag: the text is drawn at a fixed tag size, cut with
 * "..." past a width limit, and preceded by a reserved icon slot, a gap and horizontal padding.
 * getSize and draw both switch the shared Paint to tagTextSize, run the same ellipsizeText and
 * measureTagWidth steps, and then restore the size, so the width reported for layout matches what
 * is drawn. Setters return this for chaining and should be called before the span is measured,
 * since getSize reads padding and iconGap.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 图文组合标签
 */
public class IconTextSpan extends ReplacementSpan {
    private Drawable leftIcon;
    private Drawable rightIcon;
    private int iconGap;
    private Rect padding = new Rect();
    private int iconSize = DensityUtils.dipToPx(FireApplication.getInstance(), 12); //图标大小
    private int textPaddingEnd = DensityUtils.dipToPx(FireApplication.getInstance(), 6); //文本结束的padding;
    private int tagTextSize = DensityUtils.dipToPx(FireApplication.getInstance(), 14);    //labelView tag文本大小
    private int tagHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 22); //tag高度
    /**
     * Text width cap in pixels, computed once per instance: 75% of screen width minus the icon,
     * end padding and one tag text size; e.g. a 1080px screen with 36, 18 and 42px gives 810 - 96
     * = 714.
     */
    private int maxTextWidth = (int) (DisplayUtils.getWidthPixels(FireApplication.getInstance()) * 0.75f) - iconSize - textPaddingEnd - tagTextSize;

    public IconTextSpan setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        return this;
    }

    public IconTextSpan setIconGap(int iconGap) {
        this.iconGap = iconGap;
        return this;
    }

    public IconTextSpan setLeftIcon(Drawable icon) {
        this.leftIcon = icon;
        return this;
    }

    public IconTextSpan setRightIcon(Drawable icon) {
        this.rightIcon = icon;
        return this;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Text size is swapped and restored because the Paint is shared with the surrounding text
        // layout.
        float originSize = paint.getTextSize();
        paint.setTextSize(tagTextSize);
        // Width is padding.left + iconSize + iconGap + ellipsized text width + padding.right, plus
        // textPaddingEnd as trailing space; null text gives 0.
        int width = text == null ? 0 : measureTagWidth(paint, ellipsizeText(text, start, end, paint)) + textPaddingEnd;
        paint.setTextSize(originSize);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        canvas.translate(x, 0);
        float originalTextSize = paint.getTextSize();

        //计算span的绘制坐标
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Sum of a negative ascent and a positive descent; half of it added to y gives the line's
        // vertical text centre, e.g. ascent -40 and descent 10 give -30, so the centre is y - 15.
        int spanBaseline = fontMetricsInt.descent + fontMetricsInt.ascent;

        paint.setTextSize(tagTextSize);
        String tagText = ellipsizeText(text, start, end, paint);
        if (leftIcon != null) {
            int width = measureTagWidth(paint, tagText);
            // Top of a tagHeight box centred on that line centre: with y 100, spanBaseline -30 and
            // height 60, -15 + 100 - 30 = 55, so the box spans 55 to 115.
            int topOffset = centerVertically(y, spanBaseline, tagHeight);
            // The left icon is stretched over the full measured tag width, so it sits behind the
            // text drawn next.
            leftIcon.setBounds(0, topOffset, width, topOffset + tagHeight);
            leftIcon.draw(canvas);
        }

        canvas.translate(padding.left, 0); //左侧padding
        //标签文字绘制坐标
        canvas.save();
        Paint.FontMetricsInt tagFontMetricsInt = paint.getFontMetricsInt();
        // Skips the iconSize slot plus iconGap before the text; the inner save/restore undoes only
        // this shift.
        canvas.translate(iconSize + iconGap, 0);  //在文字左边还有个空白
        int textBaseline = tagFontMetricsInt.descent + tagFontMetricsInt.ascent;
        int textTopOffset = spanBaseline - textBaseline;
        if (tagText != null) {
            // Baseline moved by half the difference between the line's and the tag font's
            // ascent+descent, so the tag text is centred on the same line centre whatever its
            // size.
            canvas.drawText(tagText, 0, y + textTopOffset / 2, paint);
        }
        paint.setTextSize(originalTextSize);
        canvas.restore();

        if (rightIcon != null) {
            // The origin is back at padding.left here, so this icon fills the iconSize slot that
            // the text skipped, centred the same way as the left icon.
            int topOffset = centerVertically(y, spanBaseline, iconSize);
            rightIcon.setBounds(0, topOffset, iconSize, iconSize + topOffset);
            rightIcon.draw(canvas);
        }

        canvas.restore();
    }

    private int centerVertically(int y, int spanBaseline, int targetBaseline) {
        // The third argument is a height: returns the top of a box of that height centred on y +
        // spanBaseline/2.
        return spanBaseline / 2 + y - targetBaseline / 2;
    }

    private String ellipsizeText(CharSequence text, int start, int end, Paint paint) {
        if (text != null) {
            // E.g. with maxTextWidth 700 and an ellipsis measuring 30, breakText keeps as many
            // leading characters as fit in 670 and "..." is appended.
            if (paint.measureText(text, start, end) > maxTextWidth) {
                String ellipsis = "...";
                int measure = paint.breakText(text, start, end, true, maxTextWidth - paint.measureText(ellipsis),
                        null);
                return text.subSequence(start, start + measure) + ellipsis;
            } else {
                return text.subSequence(start, end).toString();
            }

        } else {
            return null;
        }
    }

    //标签文本长度以及padding长度的宽度
    private int measureTagWidth(Paint paint, @NonNull CharSequence tagText) {
        // The same formula feeds getSize and the left icon bounds, keeping the layout width and
        // the drawn background equal.
        return padding.left + iconSize + iconGap + (int) paint.measureText(tagText, 0, tagText.length()) + padding.right;
    }
}
