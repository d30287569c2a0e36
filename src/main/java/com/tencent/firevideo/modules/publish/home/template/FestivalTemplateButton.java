/*
 * Draws the festival style of the template button: a rounded rectangle filled with a vertical
 * four-stop gradient, with the button text centred over it. drawButton works on the paint, rect,
 * radius, style, text, textColor, textSize and enabled members that it inherits from
 * TemplateButton. It builds the paint, rect and gradient on first use and reuses them, so they
 * reflect the view size at the first enabled draw.
 */
package com.tencent.firevideo.modules.publish.home.template;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.drawing.PaintUtils;

public class FestivalTemplateButton extends TemplateButton {

    private LinearGradient gradient;

    public FestivalTemplateButton(Context context) {
        super(context);
    }

    public FestivalTemplateButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FestivalTemplateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawButton(Canvas canvas) {
        // When the button is not enabled, this override draws nothing at all.
        if (enabled) {
            if (paint == null) {
                paint = new Paint();
            }

            // The rect is built once from the size at the first draw, and later draws reuse it, so
            // a change in view size does not rebuild it here.
            if (rect == null) {
                rect = new RectF(0, 0, getWidth(), getHeight());
            }

            if (gradient == null) {
                int color0 = ColorUtils2.parseColor("#F4D664");
                int color1 = ColorUtils2.parseColor("#FDE39B");
                int color2 = ColorUtils2.parseColor("#F4D664");
                int color3 = ColorUtils2.parseColor("#D38307");
                // The gradient runs down the vertical centre line, and its stops fall at 0, 28%,
                // 61% and 100% of the height. For a height of 100 px that is 0, 28, 61 and 100 px.
                // CLAMP repeats the end colours beyond the ends.
                gradient = new LinearGradient(getWidth() / 2, 0, getWidth() /2, getHeight(), new int[]{color0, color1, color2, color3}, new float[]{0f, 0.28f, 0.61f, 1f}, Shader.TileMode.CLAMP);
            }
            paint.setShader(gradient);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(0);

            canvas.drawRoundRect(rect, radius, radius, paint);

            PaintUtils.applyStyle(paint, style);
            // The shader must be cleared before the text is drawn, or the text would be filled
            // with the gradient instead of textColor.
            paint.setShader(null);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;

            // Baseline that centers the text vertically in the rect
            float baseLineY = (rect.bottom + rect.top - bottom - top) / 2.0F;
            // Worked example: for a rect from 0 to 100 with font top -30 and bottom 8, the
            // baseline is (100 + 0 - 8 + 30) / 2 = 61, so the glyphs span 31 to 69 around the
            // centre at 50.
            canvas.drawText(text, rect.centerX(), baseLineY, paint);
        }
    }
}
