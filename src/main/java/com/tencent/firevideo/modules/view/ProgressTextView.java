/*
 * A text view that draws its own content string centered on top of whatever the superclass draws.
 * When enabled, the text is drawn in defaultColor into an offscreen bitmap, and the left progress
 * percent of it is repainted in progressColor using SRC_IN, so only glyph pixels change color.
 * When disabled, plain text is drawn in color n. Progress is a percentage from 0 to 100 of the
 * view width.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;

public class ProgressTextView extends AppCompatTextView {
    private boolean enabled = true;
    private String content = "";
    private int defaultColor = ColorUtils2.getColor(R.color.d);
    private int progressColor = ColorUtils2.getColor(R.color.n);

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private Rect textBounds;
    private RectF progressRect;
    private float progress;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are measured from the custom paint, whose text size is set in initPaint, not from
        // the TextView's own paint.
        paint.getTextBounds(content, 0, content.length(), textBounds);

        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Centers the ink box: width 200 with bounds centerX 40 gives x 60; height 50 with bounds
        // top -20 and bottom 0 gives centerY -10 and baseline y 35. The halves use integer
        // division.
        float x = getWidth() / 2 - textBounds.centerX();
        float y = getHeight() / 2 - textBounds.centerY();
        if (enabled) {
            paint.setColor(defaultColor);
            drawTextWithProgress(canvas, x, y);
        } else {
            // The disabled state uses resource color n directly, so setProgressColor has no effect
            // here.
            paint.setColor(ColorUtils2.getColor(R.color.n));
            canvas.drawText(content, x, y, paint);
        }
    }

    /**
     * 设置进度按钮是否可用
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    /**
     * This setter and setProgressColor do not invalidate, so the new color shows on the next
     * redraw.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setContent(String content) {
        this.content = content;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Changing text size or typeface here changes both measurement and drawing; the color is
     * overwritten on every draw.
     */
    public Paint getCustomPaint() {
        return paint;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(AppUiUtils.getDimenPixelSize(R.dimen.ct));
        // SRC_IN keeps only the parts of the source that fall inside existing destination alpha,
        // so the progress rectangle tints the glyphs only.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        textBounds = new Rect();
    }

    private void drawTextWithProgress(Canvas canvas, float x, float y) {
        // A view-sized ARGB bitmap is allocated and recycled on every enabled draw.
        Bitmap textBitmap =
                Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(textBitmap);
        c.drawText(content, x, y, paint);
        paint.setXfermode(xfermode);
        paint.setColor(progressColor);
        // With width 200 and progress 30, the tinted area spans x 0 to 60.
        progressRect = new RectF(0, 0, getWidth() * progress / 100, getHeight());
        c.drawRect(progressRect, paint);
        canvas.drawBitmap(textBitmap, 0, 0, null);
        // Resets the shared paint so the next text draw is not composited with SRC_IN.
        paint.setXfermode(null);
        paint.setColor(defaultColor);
        if (!textBitmap.isRecycled()) {
            textBitmap.recycle();
        }
    }
}
