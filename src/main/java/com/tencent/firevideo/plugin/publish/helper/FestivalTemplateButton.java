/*
 * Draws a TemplateButton as a rounded rectangle filled with a four-colour vertical gradient, with
 * its text centred on top. It relies on state inherited from TemplateButton: nothing is drawn
 * until mInited is set, and the paint, rect, radius, text, font, colour and size fields all come
 * from the base class.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;

public class FestivalTemplateButton extends TemplateButton {

    /**
     * Cached together with mRectf, and cleared with it whenever the view size changes.
     */
    private LinearGradient mGradient;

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
    protected void drawContent(Canvas canvas) {
        if (!mInited) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
        }

        // The rect and gradient are built from the size at the first draw and built again when
        // the size changes.
        if (mRectf != null && (mRectf.width() != getWidth() || mRectf.height() != getHeight())) {
            mRectf = null;
            mGradient = null;
        }
        if (mRectf == null) {
            mRectf = new RectF(0, 0, getWidth(), getHeight());
        }

        if (mGradient == null) {
            // Runs from the top centre to the bottom centre, so the colour changes only
            // vertically. The four colours sit at 0, 28, 61 and 100 percent of the height.
            mGradient = new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(), new int[]{
                    ColorUtils2.parseColor("#F4D664"),
                    ColorUtils2.parseColor("#FDE39B"),
                    ColorUtils2.parseColor("#F4D664"),
                    ColorUtils2.parseColor("#D38307")
            }, new float[]{0.0f, 0.28f, 0.61f, 1f}, Shader.TileMode.CLAMP);
        }

        mPaint.setShader(mGradient);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(0);
        canvas.drawRoundRect(mRectf, mRadiusSize, mRadiusSize, mPaint);

        AppUiUtils.setFontFamily(mPaint, mTextFont);
        // The shader is cleared so that the text is painted in the solid text colour rather than
        // the gradient.
        mPaint.setShader(null);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Baseline that centers the text vertically in the button
        float baseLine = (mRectf.bottom + mRectf.top - metrics.bottom - metrics.top) / 2;
        canvas.drawText(mTextContent == null ? "" : mTextContent, mRectf.centerX(), baseLine, mPaint);
    }
}
