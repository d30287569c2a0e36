/*
 * Draws a centered string over the TextView's own content. When disabled the string is plain
 * black; when enabled it is two-toned, black to the left of the progress point and the normal fill
 * color to the right. Callers set the string and the enabled flag, while setProgress takes a
 * percentage and redraws. onDraw measures the string every frame, and drawClipped composes the
 * two-tone text in an offscreen bitmap.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.ViewUtils;

public class ProgressTextView extends AppCompatTextView {

    private Rect textBounds;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private RectF progressRect;
    private boolean enabled = true;
    /**
     * Percentage, expected as 0..100; drawClipped turns it into a width as width * progress / 100.
     */
    private float progress;

    private String content = "";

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

        // Bounds are measured relative to the baseline origin, so top is negative for glyphs above
        // the baseline.
        paint.getTextBounds(content, 0, content.length(), textBounds);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Centers the string. Example: width 200, height 80 and bounds 0..80 wide, -30..0 tall
        // give centerX 40 and centerY -15, so x = 60 and y = 55.
        float x = getWidth() / 2 - textBounds.centerX();
        float y = getHeight() / 2 - textBounds.centerY();
        if (enabled) {
            paint.setColor(ColorUtils.getColor(R.color.m));
            drawClipped(canvas, x, y);
        } else {
            paint.setColor(Color.BLACK);
            canvas.drawText(content, x, y, paint);
        }
    }

    /**
     * Neither setter requests a redraw; the change appears on the next draw.
     */
    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void setContent(String str) {
        content = str;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(ViewUtils.getDimensionPx(R.dimen.cq));
        paint.setFakeBoldText(true);

        ViewUtils.setupPaint(paint, "TENCENT");
        // SRC_IN keeps only the destination's shape: a shape drawn with it colors only pixels
        // where something is already drawn.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        textBounds = new Rect();
    }

    private void drawClipped(Canvas canvas, float x, float y) {
        // A view-sized bitmap is created on every draw so the blend touches only the text, not
        // what lies beneath; it is recycled at the end.
        Bitmap fill = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas fillCanvas = new Canvas(fill);
        fillCanvas.drawText(content, x, y, paint);

        paint.setXfermode(xfermode);
        paint.setColor(Color.BLACK);
        // Example: width 200 and progress 40 give a rect 80 px wide, turning text in the left 80
        // px black while the rest keeps its color.
        progressRect = new RectF(0, 0, (getWidth() * progress / 100), getHeight());
        fillCanvas.drawRect(progressRect, paint);
        canvas.drawBitmap(fill, 0, 0, null);
        // Resetting xfermode and color leaves the paint ready for the next onDraw.
        paint.setXfermode(null);
        paint.setColor(ColorUtils.getColor(R.color.m));

        if (!fill.isRecycled()) {
            fill.recycle();
        }
    }
}
