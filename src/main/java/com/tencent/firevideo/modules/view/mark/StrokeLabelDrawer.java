/*
 * Draws a rounded, transparent-filled outline around the whole view, in the color given by a
 * position 8 label's bgColor. The static block configures one GradientDrawable once, and all
 * instances share it; each draw resets its stroke and bounds.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

/**
 * Label + 框标签
 *
 */

public class StrokeLabelDrawer {
    // 描边处理
    private static final int strokeWidth = MarkDimens.paddingMini; // 描边宽度
    private static final int cornerRadius = MarkDimens.bgRadiusSmall; // 圆角弧度
    private static final GradientDrawable strokeDrawable = new GradientDrawable(); // 描边背景处理
    static {
        strokeDrawable.setColor(Color.TRANSPARENT);
        strokeDrawable.setCornerRadius(cornerRadius);
        strokeDrawable.setFilterBitmap(true);
    }
    public void draw(Canvas canvas, MarkLabel markLabel, int width, int height) throws Exception {
        // Any position other than 8 throws, which MarkLabelView logs before skipping the label.
        switch (markLabel.position) {
            case 8: // 仅支持位置 8
                break;
            default:
                throw new Exception("Un-support, style = " + getClass().getSimpleName() + ", position = " + markLabel.position);
        }
        if (TextUtils.isEmpty(markLabel.bgColor)) {
            return;
        }
        int strokeColor = ColorUtils2.parseColor(markLabel.bgColor); // 描边色值
        // Stroke and bounds are set again on every call because the drawable is shared, so the
        // color from the previous call never carries over.
        strokeDrawable.setStroke(strokeWidth, strokeColor);
        strokeDrawable.setBounds(0, 0, width, height);
        strokeDrawable.draw(canvas);
    }
}
